/*
 * Holds three ints, count, mType and timeStamp, read and written in that order; the declared size
 * 12 equals the three four-byte ints.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPurchaseRecord extends MsgBase {
	public static final short type = (short) 8425;
	public static final int size = 12;
	public int count;
	public int mType;
	public int timeStamp;

	public MsgRespPurchaseRecord(byte[] bytes) {
		super(MsgRespPurchaseRecord.type, MsgRespPurchaseRecord.size);

		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		count = stream.readInt();
		mType = stream.readInt();
		timeStamp = stream.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeInt(count);
		stream.writeInt(mType);
		stream.writeInt(timeStamp);
		return true;
	}

}
