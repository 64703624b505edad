/*
 * Holds conins as a long, followed by two shorts, mType and limitCount; the declared size 12
 * equals 8 + 2 + 2. Unlike most messages here, type is declared as an int.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceiveLoginDetailInfo extends MsgBase {

	public static final int type = 8430;
	public static final int size = 12;
	public long conins;
	public short mType;
	public short limitCount;

	public MsgRespReceiveLoginDetailInfo(byte[] bytes) {
		super(MsgRespReceiveLoginDetailInfo.type,
				MsgRespReceiveLoginDetailInfo.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		conins = stream.readLong();
		mType = stream.readShort();
		limitCount = stream.readShort();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(conins);
		stream.writeShort(mType);
		stream.writeShort(limitCount);
		return true;
	}

}
