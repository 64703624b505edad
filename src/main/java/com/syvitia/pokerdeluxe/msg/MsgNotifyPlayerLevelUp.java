/*
 * Reports a level and an exp value for a seat, each a single byte after the user id. One padding
 * byte brings the total to 12 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerLevelUp extends MsgBase {
	public static final short size = 8 + 4 * 1;
	public static final short type = 2076;
	
	public long userId;
	/**
	 * level and exp are signed bytes, so values above 127 read back negative.
	 */
	public byte level;
	public byte exp;
	public byte seatId;
	public byte dummy;
	
	public MsgNotifyPlayerLevelUp(byte[] data) {
		super(type, size);
        fromBytes(data);
	}	

	@Override
	public boolean unpack(RawDataInputStream sr) {
		userId = sr.readLong();
		level = sr.readByte();
		exp = sr.readByte();
		seatId = sr.readByte();
		dummy = sr.readByte();
        
        return true;
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userId);
		sw.writeByte(level);
		sw.writeByte(exp);
		sw.writeByte(seatId);
		sw.writeByte(dummy);
		
		return true;
	}
}
