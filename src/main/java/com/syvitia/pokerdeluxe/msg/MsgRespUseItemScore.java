/*
 * Carries a single score, read and written as one long, which matches the declared size of 8
 * bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespUseItemScore extends MsgBase {
	public static final short type = 8434;
	public static final short size = 8;
	public long score;

	public MsgRespUseItemScore(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		score = instream.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(score);
		return true;
	}

}
