/*
 * Carries a user id with a source seat byte and a destination seat byte, padded to 12 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMakeFriend extends MsgBase {

	/**
	 * 4 + 8 = 12 bytes: the 8-byte user id, then the two seat bytes and two padding bytes that
	 * fill the last 4.
	 */
	public static final short size = 4 + 8;
	public static final short type = 2019;
	
	public long userID;
	public byte sourceSeatID;
	public byte destSeatID;
	public byte[] dummy = new byte[2];

	public MsgNotifyMakeFriend(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeByte(sourceSeatID);
		sw.writeByte(destSeatID);
		sw.writeBytes(dummy);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		sourceSeatID = sr.readByte();
		destSeatID = sr.readByte();
		sr.readBytes(dummy);
		
		return true;
	}
}
