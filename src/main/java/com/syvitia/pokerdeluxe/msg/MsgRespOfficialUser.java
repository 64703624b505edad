/*
 * Carries a user ID, a result code, a fixed 15-byte nickname and a portrait byte, and keeps a
 * string copy of the nickname in step with the raw bytes. The declared size 28 equals 8 + 4 + 15 +
 * 1.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRespOfficialUser extends MsgBase {
	public static final short type = 2508;
	public static final short size = 28;
	
	public long userID;
	public int res;
	public byte[] nickName = new byte[15];
	public byte portrait;
	
	private String strNickName = "";
	public MsgRespOfficialUser(byte[] bytes) {
		super(MsgRespOfficialUser.type, MsgRespOfficialUser.size);

		this.fromBytes(bytes);
	}
	@Override
	public boolean unpack(RawDataInputStream stream) {
		userID = stream.readLong();
		res = stream.readInt();
		stream.readBytes(nickName);
		portrait = stream.readByte();
		
		// The string copy is rebuilt from the raw bytes after they are read, so getStrNickName
		// reflects the latest unpack.
		strNickName = StringUtil.convertBytesToString(nickName);
		
		return true;
	}
	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userID);
		stream.writeInt(res);
		stream.writeBytes(nickName);
		stream.writeByte(portrait);
		return true;
	}

	
	public String getStrNickName() {
		return strNickName;
	}
	/**
	 * Updates both the string and the byte array, so a later pack sends the new name.
	 */
	public void setStrNickName(String strNickName) {
		this.strNickName = strNickName;
		StringUtil.convertStringToBytes(nickName, strNickName);
	}
	
	
}
