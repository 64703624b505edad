/*
 * Carries a reward result: user ID, a result byte, three filler bytes, chips, nextChips, nextTimes
 * and step. The declared size 23 equals 8 + 1 + 3 + 4 + 4 + 2 + 1.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespOnlineChestReward extends MsgBase {
	public static final short type = 2117;
	public static final short size = 23;
	
	public long userId;
	public byte resut;
	/**
	 * Holds the three bytes between resut and chips. unpack stores them and pack writes them back,
	 * so the positions of the later fields are kept.
	 */
	public byte[] dummy = new byte[3];
	public int chips;
	public int nextChips;
	public short nextTimes;
	public byte step;
	
	public MsgRespOnlineChestReward(byte[] bytes) {
		super(MsgRespOnlineChestReward.type, MsgRespOnlineChestReward.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		userId = stream.readLong();
		resut = stream.readByte();
		stream.readBytes(dummy);
		chips = stream.readInt();		
		nextChips = stream.readInt();
		nextTimes = stream.readShort();
		step = stream.readByte();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userId);
		stream.writeByte(resut);
		stream.writeBytes(dummy);
		stream.writeInt(chips);
		stream.writeInt(nextChips);
		stream.writeShort(nextTimes);
		stream.writeByte(step);
		return true;
	}

}
