/*
 * Guest login request filled through fields and string setters, then serialized by pack. The
 * 305-byte body is a flag byte, seqID, userID, three fixed-width byte fields of 32, 128 and 128
 * bytes, and groupId (1+4+8+32+128+128+4). unpack reads the same layout back.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginGuestToL extends MsgBase {
	public byte guestFlag;
	public int seqID;
	public long userID;
	public byte[] szIGGKey = new byte[32];
	public byte[] sessionKey = new byte[128];
	public byte[] loginPassWord = new byte[128];
	/**
	 * Defaults to 1 unless the caller changes it, and it is written last.
	 */
	public int groupId = 1;

	private String session = null;

	public static final short type = 0x47c;
	public static final short size = 305;

	public MsgClientLoginGuestToL() {
		super(type, size);
	}

	public String getSession() {
		return session;
	}
	/**
	 * The setters write into the existing arrays rather than replacing them, so their lengths, and
	 * thus the 305-byte body, stay fixed.
	 */
	public void setSzIGGKey(String igg) {
		StringUtil.convertStringToBytes(szIGGKey, igg);
	}
	public void setLoginPassWord(String passWord) {
		StringUtil.convertStringToBytes(loginPassWord, passWord);
	}
	public void setSessionKey(String session) {
		StringUtil.convertStringToBytes(sessionKey, session);
	}


	@Override
	public boolean pack(RawDataOutputStream stream) {

		stream.writeByte(guestFlag);
		stream.writeInt(seqID);
		stream.writeLong(userID);
		stream.writeBytes(szIGGKey);
		stream.writeBytes(sessionKey);
		stream.writeBytes(loginPassWord);
		stream.writeInt(groupId);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {

		guestFlag = stream.readByte();
		seqID = stream.readInt();
		userID = stream.readLong();
		stream.readBytes(szIGGKey);
		stream.readBytes(sessionKey);
		stream.readBytes(loginPassWord);
		groupId = stream.readInt();

		return true;
	}
}
