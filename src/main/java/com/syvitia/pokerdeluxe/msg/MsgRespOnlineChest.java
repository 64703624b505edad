/*
 * Carries a user ID, the next chip amount, a short lastTime and a step byte, written in that
 * order. The declared size 15 equals 8 + 4 + 2 + 1, and pack mirrors unpack exactly.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespOnlineChest extends MsgBase {
	public static final short type = 2115;
	public static final short size = 15;

	public long userId;
	public int nextChips;
	public short lastTime;
	public byte step;

	public MsgRespOnlineChest(byte[] bytes) {
		super(MsgRespOnlineChest.type, MsgRespOnlineChest.size);
		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		userId = stream.readLong();
		nextChips = stream.readInt();
		lastTime = stream.readShort();
		step = stream.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userId);
		stream.writeInt(nextChips);
		stream.writeShort(lastTime);
		stream.writeByte(step);
		return true;
	}

}
