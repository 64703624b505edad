/*
 * Carries a VIP member reply of two user ids and a seat byte, read and written in the same order;
 * the size 17 is 8 + 8 + 1 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRoomVipMember extends MsgBase {
	public static final short type = 8411;
	public static final int size = 17;
	public long userId;
	public long sourceUserId;
	public byte seatId;

	public MsgRespRoomVipMember(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userId = instream.readLong();
		sourceUserId = instream.readLong();
		seatId = instream.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userId);
		outstream.writeLong(sourceUserId);
		outstream.writeByte(seatId);
		return true;
	}

}
