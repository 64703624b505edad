/*
 * Login request with seqID, userID and three fixed byte fields of 24, 128 and 32 bytes, giving a
 * 196-byte body (4+8+24+128+32).
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgClientLoginToG extends MsgBase {
	public int seqID;
	public long userID;
	public byte[] checkoutText = new byte[24];
	public byte[] sessionKey = new byte[128];
	public byte[] signInLocale = new byte[32];

	public static final short type = 0x3eb;
	public static final short size = 196;

	public MsgClientLoginToG() {
		super(type, size);
	}

	/**
	 * Writes into the existing 128-byte array, so the packed width does not change.
	 */
	public void setSession(String session) {
		StringUtil.convertStringToBytes(sessionKey, session);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeInt(seqID);
		stream.writeLong(userID);
		stream.writeBytes(checkoutText);
		stream.writeBytes(sessionKey);
		stream.writeBytes(signInLocale);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		seqID = stream.readInt();
		userID = stream.readLong();
		stream.readBytes(checkoutText);
		stream.readBytes(sessionKey);
		return true;
	}
	
	public void setCountry(final String country){
		// A null or empty country is ignored, leaving signInLocale as it was, zero-filled if it
		// was never set.
		if(country == null || country.length()==0)	return;
		StringUtil.convertStringToBytes(signInLocale, country);
	}

}
