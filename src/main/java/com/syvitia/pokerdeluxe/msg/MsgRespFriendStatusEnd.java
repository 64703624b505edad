/*
 * Carries a single user ID as its whole payload; pack and unpack handle only that long, and the
 * declared size 8 equals its width.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespFriendStatusEnd extends MsgBase {
	public static final short type = 2026;
	public static final short size = 8;
	public long userId;
	public MsgRespFriendStatusEnd(byte[] bytes) {
		super(MsgRespFriendStatusEnd.type, MsgRespFriendStatusEnd.size);
		this.fromBytes(bytes);
	}
	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userId);
		return true;
	}
	@Override
	public boolean unpack(RawDataInputStream stream) {
		userId = stream.readLong();
		return true;
	}

}
