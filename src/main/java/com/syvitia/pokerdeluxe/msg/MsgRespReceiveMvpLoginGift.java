/*
 * Holds an int result, then two longs, bonus and stoneBonus, in that order; the declared size 20
 * equals 4 + 8 + 8. Unlike most replies here, it has no leading user ID.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceiveMvpLoginGift extends MsgBase {
	public static final short type = 8420;
	public static final int size = 20;
	public int result;
	public long bonus;
	public long stoneBonus;

	public MsgRespReceiveMvpLoginGift(byte[] bytes) {
		super(MsgRespReceiveMvpLoginGift.type, MsgRespReceiveMvpLoginGift.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		result = stream.readInt();
		bonus = stream.readLong();
		stoneBonus = stream.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeInt(result);
		stream.writeLong(bonus);
		stream.writeLong(stoneBonus);
		return true;
	}

}
