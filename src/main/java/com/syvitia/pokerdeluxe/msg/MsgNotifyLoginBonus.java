/*
 * Carries a user's current and previous continuous-login counts as single bytes after the user id.
 * Padding follows, which pack writes and unpack reads back unchanged.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyLoginBonus extends MsgBase {

	/**
	 * 8 for the user id, 4 for the two count bytes and two padding bytes, and 2 * 8 for the two
	 * padding longs, which gives 28 bytes.
	 */
	public static final short size = 8 + 4 * 1 + 2 * 8;
	public static final short type = 2064;
	
	public long userID;
	public byte continuousLogin;
	public byte lastContinuousLogin;
	public byte[] _dummy = new byte[2];
	public long[] _dummy1 = new long[2];

	public MsgNotifyLoginBonus(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(continuousLogin);
		sw.writeByte(lastContinuousLogin);
		sw.writeBytes(_dummy);
		sw.writeLongs(_dummy1);
		
		return true;
	}
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		continuousLogin = sr.readByte();
		lastContinuousLogin = sr.readByte();
		sr.readBytes(_dummy);
		sr.readLongs(_dummy1);
		
		return true;
	}
}
