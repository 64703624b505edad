/*
 * Header-only wire message: a body size of 0 makes the whole frame 4 bytes, just the size and type
 * shorts.
 */
package com.syvitia.pokerdeluxe.msg;

//帐号被挤号
public class MsgAccountForceOut extends MsgBase {

	public static final short type = 0x849;
	public static final short size = 0;

	public MsgAccountForceOut() {
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		return true;
	}
}
