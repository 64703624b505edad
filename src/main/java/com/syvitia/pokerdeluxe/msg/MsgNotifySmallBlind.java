/*
 * Carries a small blind amount for a user as two longs. pack and unpack move these 16 bytes in the
 * same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifySmallBlind extends MsgBase {
	public static final short size = 8 + 8;
	public static final short type = (short) 0x82b;
	
	public long userId;
	public long smallBlind;
	
	public MsgNotifySmallBlind(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		userId = sr.readLong();
		smallBlind = sr.readLong();
		
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
        sw.writeLong(userId);
        sw.writeLong(smallBlind);

        return true;
	}
}
