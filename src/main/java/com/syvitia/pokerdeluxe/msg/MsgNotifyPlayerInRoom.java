/*
 * Carries a user id, a source user id and a room id. pack and unpack move these 20 bytes (8 + 8 +
 * 4) in that order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyPlayerInRoom extends MsgBase {
	public static final int size = 8 + 8 + 4;
	public static final int type = 2095;

	public long userID;
	public long sourceUserId;
	public int roomID;

	public MsgNotifyPlayerInRoom(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeLong(sourceUserId);
		sw.writeInt(roomID);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {
		userID = sr.readLong();
		sourceUserId = sr.readLong();
		roomID = sr.readInt();

		return true;
	}
}
