/*
 * Reports a win: a user id, a pool id byte, a seatIDs short, a padding byte and the bonus long, 20
 * bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyWin extends MsgBase {

	public static final short size = 8 + 1 * 2 + 2 + 8;
	public static final short type = 2016;
	
	public long userID;
	public byte poolID;
	public short seatIDs;
	public byte _dummy;
	public long bonus;

	public MsgNotifyWin(byte[] data) {
		super(type, size);
		fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(poolID);
		// seatIDs is 2 bytes at offset 9, between the pool byte and the padding byte. This places
		// bonus at offset 12 (8 + 1 + 2 + 1).
		sw.writeShort(seatIDs);
		sw.writeByte(_dummy);
		sw.writeLong(bonus);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		poolID = sr.readByte();
		seatIDs = sr.readShort();
		_dummy = sr.readByte();
		bonus = sr.readLong();
		
		return true;
	}
}
