/*
 * Holds a user detail reply: ids, sex, device and sub type, platform id, a 32-byte nick name, a
 * 255-byte platform account, and a picture URL with its length. It is built either from bytes or
 * from an MsgInGameInfo, and the MsgInGameInfo constructor copies only userId, iggId, platId and
 * nickName. After unpack, the platform account bytes are also kept as a String for
 * getPlatAccountId.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRespUserDetail extends MsgBase {
	public static final short type = 2181;
	public static final short size = 315;

	public static final int PLAT_ID_FACEBOOK = 1;
	public static final int PLAT_ID_GOOGLE = 2;
	public static final int PLAT_ID_IGG = 3;
	public static final int PLAT_ID_MSN = 4;
	public static final int PLAT_ID_TWITTER = 5;
	public static final int PLAT_ID_YAHOO = 6;
	public static final int PLAT_ID_GUEST = 7;
	public long userId;
	public long iggId;
	public int platId;
	public byte sex;
	public byte deviceType;// 设备平台（iOS、Android）
	public byte subType;
	public byte[] nickName = new byte[32];
	public byte[] platAccount = new byte[255];// 平台id
	public int picUrlLen;
	public byte[] picUrl = new byte[255];
	private String platAccountId;

	public MsgRespUserDetail(MsgInGameInfo infoData) {
		super(type, size);
		// Starts empty so that getPlatAccountId returns an empty String rather than null until
		// unpack fills it.
		platAccountId = "";
		userId = infoData.getUserId();
		iggId = infoData.getIggid();
		platId = infoData.getFlatId();
		// nickName takes the array returned by getNickNameBytes in place of the 32-byte default,
		// so its length follows that array.
		nickName = infoData.getNickNameBytes();

	}

	public MsgRespUserDetail(byte[] data) {
		super(type, size);
		platAccountId = "";
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userId = instream.readLong();
		sex = instream.readByte();
		deviceType = instream.readByte();
		subType = instream.readByte();

		iggId = instream.readLong();
		platId = instream.readInt();
		instream.readBytes(nickName);

		instream.readBytes(platAccount);
		picUrlLen = instream.readInt();
		instream.readBytes(picUrl);
		// The String is built only after the platform account bytes are read, so it reflects this
		// message's bytes.
		platAccountId = StringUtil.convertBytesToString(platAccount);

		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userId);
		outstream.writeByte(sex);
		outstream.writeByte(deviceType);
		outstream.writeByte(subType);
		outstream.writeLong(iggId);
		outstream.writeInt(platId);
		outstream.writeBytes(nickName);

		outstream.writeInt(picUrlLen);
		outstream.writeBytes(picUrl);
		outstream.writeBytes(platAccount);

		return true;
	}

	public boolean isFacebookAccount() {
		return platId == PLAT_ID_FACEBOOK;
	}

	public String getPlatAccountId() {
		return platAccountId;
	}

}
