/*
 * Carries a user id, a count byte, a fixed five-slot card array and two padding bytes, 16 bytes in
 * all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPublicCards extends MsgBase {

	public static final short size = 8 + 8 * 1;
	public static final short type = 2015;
	
	public long userID;
	public byte count;
	public byte[] cards = new byte[5];
	public byte[] _dummy = new byte[2];

	public MsgNotifyPublicCards(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(count);
		sw.writeBytes(cards);
		sw.writeBytes(_dummy);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		// count is read on its own. All five card bytes are read whatever its value, so unused
		// slots come through as they were sent.
		count = sr.readByte();
        sr.readBytes(cards);
        sr.readBytes(_dummy);
        
		return true;
	}
}
