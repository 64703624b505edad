/*
 * Request whose 8-byte body is just userID; the constructor leaves it 0, so set it before pack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestSendLuckyChips extends MsgBase {

	public static final short type = 2119;

	public static final short size = 8;

	public long userID;

	public MsgRequestSendLuckyChips() {
		super(type, size);
	}

	public boolean pack(RawDataOutputStream rdos) {
		rdos.writeLong(userID);
		return true;
	}

	public boolean unpack(RawDataInputStream rdis) {
		this.userID = rdis.readLong();
		return true;
	}
}
