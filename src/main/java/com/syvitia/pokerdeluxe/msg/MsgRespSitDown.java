/*
 * Holds a sit-down reply: user, room and seat, three padding bytes, then a counter, with pack
 * mirroring unpack. The 24-byte size is 8 + 4 + 1 + 3 + 8.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespSitDown extends MsgBase {
	public static final short type = 2008;
	public static final short size = 24;
	public long userID;
	public int roomID;
	public byte seatID;
	public byte[] _dummy = new byte[3];
	public long counter;

	public MsgRespSitDown(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userID);
		outstream.writeInt(roomID);
		outstream.writeByte(seatID);
		outstream.writeBytes(_dummy);
		outstream.writeLong(counter);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {

		userID = instream.readLong();
		roomID = instream.readInt();
		seatID = instream.readByte();
		// The three padding bytes are consumed so that counter is read from offset 16.
		instream.readBytes(_dummy);
		counter = instream.readLong();
		return true;
	}

}
