/*
 * Carries a user ID and a result code for a password change, packed and unpacked in that order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespModifyPassword extends MsgBase {
	public static final short type = 2510;
	public static final short size = 12;
	public long userID;
	public int res;
	public MsgRespModifyPassword(byte[] bytes) {
		super(MsgRespModifyPassword.type, MsgRespModifyPassword.size);
		this.fromBytes(bytes);
	}
	@Override
	public boolean unpack(RawDataInputStream stream) {
		userID = stream.readLong();
		res = stream.readInt();
		return true;
	}
	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userID);
		stream.writeInt(res);
		return true;
	}
	/**
	 * Only res equal to 1 counts as success; 0, 2 or any other value returns false.
	 */
	public boolean isSuccess() {
		return res == 1;
	}

}
