/*
 * Request with an empty body (size 0) whose pack writes nothing and returns true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestWeekWinnerRoomInfo extends MsgBase{
	
	public static final short type = 8579;

    public static final short size = 0;

	public MsgRequestWeekWinnerRoomInfo() {
		super(type, size);
	}
	
	@Override
	public boolean pack(RawDataOutputStream rdos) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream rdis) {
		return false;
	}

}
