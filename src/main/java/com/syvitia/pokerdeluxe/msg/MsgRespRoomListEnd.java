/*
 * Carries no payload: the size is 0 and pack and unpack are empty, so the type 2004 alone tells it
 * apart.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRoomListEnd extends MsgBase {
	public static final short type = 2004;
	public static final short size = 0;

	public MsgRespRoomListEnd(byte[] bytes) {
		super(MsgRespRoomListEnd.type, MsgRespRoomListEnd.size);

		this.fromBytes(bytes);
		
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		return true;
	}

}
