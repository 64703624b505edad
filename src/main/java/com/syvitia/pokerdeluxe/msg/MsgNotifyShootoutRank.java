/*
 * Carries a user id followed by one shootout rank byte and two padding bytes, written and read in
 * the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyShootoutRank extends MsgBase {

	public static final short size = 4 + 8;
	public static final short type = 2056;
	
	public long userID;
	public byte shootoutRank;
	public byte[] _dummy = new byte[2];

	public MsgNotifyShootoutRank(byte[] data) {
		super(type, size);
		fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(shootoutRank);
		sw.writeBytes(_dummy);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		// shootoutRank is a signed byte, so a rank above 127 reads back negative.
		shootoutRank = sr.readByte();
		sr.readBytes(_dummy);

		return true;
	}
}
