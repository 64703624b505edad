/*
 * Wire message pairing a user id with an 8-byte location field, giving a 16-byte body (8+8).
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAreaLocalRoom  extends MsgBase {
	public long userID;
	/**
	 * Its length is part of the 16-byte body size, so the two must change together.
	 */
	public byte[] szLocation = new byte[8];

	public final static short type = 0x2115;
	public final static short size = 16;
	
	public MsgAreaLocalRoom(byte[] buff){
		super(type, size);
		fromBytes(buff);
	}
	
	@Override
	public boolean unpack(RawDataInputStream stream) {
		userID = stream.readLong();
		stream.readBytes(szLocation);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userID);
		stream.writeBytes(szLocation);
		return true;
	}

}
