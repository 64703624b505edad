/*
 * Wraps a single int, capType, read and written as the entire payload; the declared size 4 equals
 * that one int.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespMvp extends MsgBase {
	public static final short type = 2162;
	public static final short size = 4;
	public int capType;
	public MsgRespMvp(byte[] bytes) {
		super(MsgRespMvp.type, MsgRespMvp.size);
		this.fromBytes(bytes);
	}
	@Override
	public boolean unpack(RawDataInputStream stream) {
		capType = stream.readInt();
		return true;
	}
	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeInt(capType);
		return true;
	}

}
