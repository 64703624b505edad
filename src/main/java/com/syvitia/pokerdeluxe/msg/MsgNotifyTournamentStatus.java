/*
 * Carries a room status byte for a user, padded with three bytes to 12 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyTournamentStatus extends MsgBase {

	public static final short size = 8 + 1 + 3;
	public static final short type = 2102;
	
	public long userID;
	public byte roomStatus;
	public byte[] dummy = new byte[3];

	public MsgNotifyTournamentStatus(byte[] data) {
		super(type, size);
        fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {

        userID = sr.readLong();
        roomStatus = sr.readByte();
        // Reading the three padding bytes leaves the read position at the end of the 12-byte body.
        sr.readBytes(dummy);
        
        return true;
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeByte(roomStatus);
		sw.writeBytes(dummy);

		return true;
	}
}
