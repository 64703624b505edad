/*
 * An incoming reply decoded from bytes into package-private id and timestamp ints. It uses the
 * same 8-byte layout as MsgPing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPong extends MsgBase {

	public static final short size = 8;
	public static final short type = 1077;

	int id;
	int timestamp;

	public MsgPong(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeInt(id);
		sw.writeInt(timestamp);

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		id = sr.readInt();
		timestamp = sr.readInt();

		return true;
	}
}
