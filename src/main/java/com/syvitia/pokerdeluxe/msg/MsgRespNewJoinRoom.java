/*
 * Holds a join-room result: user ID, room type, room ID and result code, read in that order by
 * unpack. The no-argument constructor reads nothing, so the fields stay zero until unpack runs.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespNewJoinRoom extends MsgBase {
	public static final short type = 8608;
	public static final short size = 20;
	public long iggId;//玩家id
	public int roomType;//房间类型
	public int roomId;//房间id
	public int ret;//加入房间结果码
	public MsgRespNewJoinRoom() {
		super(MsgRespNewJoinRoom.type, MsgRespNewJoinRoom.size);

	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		iggId = stream.readLong();
		roomType = stream.readInt();
		roomId = stream.readInt();
		ret = stream.readInt();
		return true;
	}

}
