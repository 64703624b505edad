/*
 * Reports the two hand cards for one seat. It is packed as an 8-byte user id, a seat byte, two
 * card bytes and one padding byte.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyHandCards extends MsgBase {

	/**
	 * 8 + 1 + 2 + 1 = 12 bytes, which matches the four writes in pack.
	 */
	public static final short size = 12;
	public static final short type = 2014;
	
	public long userID;
	public byte seatID;
	public byte[] cards = new byte[2];
	public byte _dummy;

	public MsgNotifyHandCards(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(seatID);
		sw.writeBytes(cards);
		sw.writeByte(_dummy);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		seatID = sr.readByte();
		sr.readBytes(cards);
		_dummy = sr.readByte();
		
		return true;
	}
}
