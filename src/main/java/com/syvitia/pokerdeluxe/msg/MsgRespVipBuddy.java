/*
 * Carries a VIP buddy reply of a user id and a limitSec value, read and written in that order; the
 * size 12 is 8 + 4.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespVipBuddy extends MsgBase {
	public static final short type = 8412;
	public static final int size = 12;
	public long userId;
	public int limitSec;

	public MsgRespVipBuddy(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userId = instream.readLong();
		limitSec = instream.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userId);
		outstream.writeInt(limitSec);
		return true;
	}

}
