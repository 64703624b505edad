/*
 * Carries an old record and a new record, each as a user id and a counter, together with the small
 * blind and a count. The body is 52 bytes of six longs and one int, written and read in the same
 * order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMaxCounterRecord extends MsgBase {

	public static final short size = 8 * 6 + 4;
	public static final short type = 2103;
	
	public long userID;
	public long oldRecordUserId;
	public long oldRecordCounter;
	public long newRecordUserId;
	public long newRecordCounter;
	public long smallBlind;
	public int count;

	public MsgNotifyMaxCounterRecord(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeLong(userID);
		sw.writeLong(oldRecordUserId);
		sw.writeLong(oldRecordCounter);
		sw.writeLong(newRecordUserId);
		sw.writeLong(newRecordCounter);
		sw.writeLong(smallBlind);
		// The int comes last, so the six longs stay at 8-byte steps from offset 0.
		sw.writeInt(count);
		
		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		oldRecordUserId = sr.readLong();
		oldRecordCounter = sr.readLong();
		newRecordUserId = sr.readLong();
		newRecordCounter = sr.readLong();
		smallBlind = sr.readLong();
		count = sr.readInt();
		
		return true;
	}
}
