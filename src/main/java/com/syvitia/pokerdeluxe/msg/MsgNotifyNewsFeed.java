/*
 * Carries a news feed id for a user with four generic arguments: a byte, a short and two longs.
 * pack and unpack move these 28 bytes in one fixed order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyNewsFeed extends MsgBase {
	public static final short size = 8 + 1 + 1 + 2 + 8 + 8;
	public static final short type = (short) 0x819;
	
	public long userId;
	public byte newsFeedId;
	public byte arg1;
	public short arg2;
	public long arg3;
	public long arg4;
	
	public MsgNotifyNewsFeed(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		userId = sr.readLong();
		newsFeedId = sr.readByte();
		arg1 = sr.readByte();
		// arg2 is 2 bytes at offset 10, after the two single bytes (8 + 1 + 1), so arg3 starts at
		// offset 12.
		arg2 = sr.readShort();
		arg3 = sr.readLong();
		arg4 = sr.readLong();
		
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userId);
		sw.writeByte(newsFeedId);
		sw.writeByte(arg1);
		sw.writeShort(arg2);
		sw.writeLong(arg3);
		sw.writeLong(arg4);
		
		return true;
	}
}
