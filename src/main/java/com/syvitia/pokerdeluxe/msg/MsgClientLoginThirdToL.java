/*
 * Third-party login request made of groupId, userID, a 32-byte key field and a 128-byte session
 * field. That is 172 bytes in total (4+8+32+128), written and read in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginThirdToL extends MsgBase {
	public int groupId = 1;
	public long userID;
	public byte[] szIGGKey = new byte[32];
	public byte[] sessionKey = new byte[128];

	public static final short type = 0x46e;
	public static final short size = 172;

	public MsgClientLoginThirdToL() {
		super(type, size);
	}

	/**
	 * Fills the existing 32-byte array through StringUtil rather than replacing it, keeping the
	 * body width fixed.
	 */
	public void setSzIGGKey(String igg) {
		StringUtil.convertStringToBytes(szIGGKey, igg);
	}
	public void setSessionKey(String session) {
		StringUtil.convertStringToBytes(sessionKey, session);
	}


	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeInt(groupId);
		stream.writeLong(userID);
		stream.writeBytes(szIGGKey);
		stream.writeBytes(sessionKey);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		groupId = stream.readInt();
		userID = stream.readLong();
		stream.readBytes(szIGGKey);
		stream.readBytes(sessionKey);

		return true;
	}
}
