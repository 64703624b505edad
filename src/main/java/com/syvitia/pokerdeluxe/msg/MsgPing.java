/*
 * An outgoing message built with no bytes. The caller sets id and timestamp, and pack then writes
 * them as two ints, 8 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPing extends MsgBase {

	public static final short size = 8;
	public static final short type = 1076;

	public int id;
	public int timestamp;

	public MsgPing() {
		super(type, size);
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
