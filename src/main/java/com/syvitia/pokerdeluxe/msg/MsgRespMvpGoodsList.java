/*
 * Carries four shorts, idx, clasz, mType and count, read and written in that fixed order; the
 * declared size 8 equals four two-byte shorts. Unlike most messages here, size is declared as an
 * int.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespMvpGoodsList extends MsgBase {
	public static final short type = (short)8417;
	public static final int size = 8;
	public short idx;
	public short clasz;
	public short mType;
	public short count;
	public MsgRespMvpGoodsList(byte[] bytes) {
		super(MsgRespMvpGoodsList.type, MsgRespMvpGoodsList.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		idx = stream.readShort();
		clasz = stream.readShort();
		mType = stream.readShort();
		count = stream.readShort();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeShort(idx);
		stream.writeShort(clasz);
		stream.writeShort(mType);
		stream.writeShort(count);
		return true;
	}

}
