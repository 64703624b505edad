/*
 * Carries one long, res, as its entire payload, read and written alone; the declared size 8 equals
 * that single long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRegisterUser extends MsgBase {
	public static final short type = 2501;
	public static final short size = 8;
	public long res;

	public MsgRespRegisterUser(byte[] bytes) {
		super(MsgRespRegisterUser.type, MsgRespRegisterUser.size);
		this.fromBytes(bytes);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		res = stream.readLong();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(res);
		return true;
	}

}
