/*
 * Login request built through setters and serialized by pack. The body holds seqID, userID, a
 * 32-byte key, a 128-byte session field, a 128-byte password field and groupId. That makes 304
 * bytes in all (4+8+32+128+128+4), and unpack reads the same layout back.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginToL extends MsgBase {
	public int seqID;
	public long userID;
	public byte[] szIGGKey = new byte[32];
	public byte[] sessionKey = new byte[128];
	public byte[] loginPassWord = new byte[128];
	/**
	 * Defaults to 1 and is the last field in the body.
	 */
	public int groupId = 1;
	
	private String session = null;
	
	public static final short type = 0x46e;
	public static final short size = 304;

	public MsgClientLoginToL() {
		super(type, size);
	}
	
	public String getSession() {
		return session;
	}
	/**
	 * The setters write into the existing fixed arrays rather than replacing them, so the array
	 * lengths and the 304-byte size stay in step.
	 */
	public void setSzIGGKey(String igg) {
		StringUtil.convertStringToBytes(szIGGKey, igg);
	}
	public void setSessionKey(String session) {
		StringUtil.convertStringToBytes(sessionKey, session);
	}
	public void setLoginPassWord(String passWord) {
		StringUtil.convertStringToBytes(loginPassWord, passWord);
	}

	
	@Override
	public boolean pack(RawDataOutputStream stream) {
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
		seqID = stream.readInt();
		userID = stream.readLong();
		stream.readBytes(szIGGKey);
		stream.readBytes(sessionKey);
		stream.readBytes(loginPassWord);
		groupId = stream.readInt();
		return true;
	}
}
