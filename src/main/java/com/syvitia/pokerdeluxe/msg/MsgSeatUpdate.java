/*
 * Carries an update for one seat: user id, seat id, three padding bytes, then a NetSeatInfo that
 * packs and unpacks itself.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgSeatUpdate extends MsgBase {
	public static final short type = 2009;
	public static final short size = 44;
	public long userID;
	public byte seatID;
	public byte[] _dummy = new byte[3];
	public NetSeatInfo seatInfo;

	public MsgSeatUpdate(byte[] data) {
		super(type, size);
		// seatInfo is created before fromBytes because unpack reads into the existing object
		// rather than creating one.
		seatInfo = new NetSeatInfo();
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userID);
		outstream.writeByte(seatID);
		outstream.writeBytes(_dummy);
		seatInfo.pack(outstream);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userID = instream.readLong();
		seatID = instream.readByte();
		instream.readBytes(_dummy);
		seatInfo.unpack(instream);
		return true;
	}

}
