/*
 * Carries two trinket ints for a user, together with a source user id and a seat byte, in 28
 * bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerTrinket extends MsgBase {

	public static final short size = 28;
	public static final short type = 2112;
	
	public long userID;
	public int trinket;
	public long sourceUserId;
	public byte seatId;
	public int weekTournamentTrinket;
	public byte[] dummy = new byte[3];

	public MsgNotifyPlayerTrinket(byte[] data) {
		super(type, size);
		fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeInt(trinket);
		sw.writeLong(sourceUserId);
		sw.writeByte(seatId);
		// The wire order differs from the field order: the three padding bytes follow seatId, so
		// weekTournamentTrinket starts at offset 24 (8 + 4 + 8 + 1 + 3). unpack has to keep the
		// same sequence.
		sw.writeBytes(dummy);
		sw.writeInt(weekTournamentTrinket);
		
		return true;
	}
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		trinket = sr.readInt();
		sourceUserId = sr.readLong();
		seatId = sr.readByte();
		sr.readBytes(dummy);
		weekTournamentTrinket = sr.readInt();

		return true;
	}
}
