/*
 * Encodes a join request as a user ID long followed by a room ID int, 12 bytes in all. The class
 * also defines negative int constants, all distinct, named for room kinds and for leaving a room.
 * Both fields are left at zero by the constructor and must be set before pack.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 进入房间 2005
public class MsgRequestJoinRoom extends MsgBase 
{
	
	public static final int ENTER_ROOM_LOW = -10;
	public static final int ENTER_ROOM_MIDDLE = -11;
	public static final int ENTER_ROOM_HIGH = -12;
	public static final int ENTER_ROOM_MTT1 = -20;
	public static final int ENTER_ROOM_MTT2 = -21;
	public static final int ENTER_ROOM_MTT3 = -22;
	public static final int ENTER_ROOM_VIP_LOW = -100;	//贵宾厅
	public static final int ENTER_ROOM_WEEK_TOURNAMENT = -30; //每周赛
	
	/**
	 * LEAVE_ROOM is -1, which sets it apart from every entry code above and below, since each of
	 * those is -10 or lower.
	 */
	public static final int LEAVE_ROOM = -1;
	
	static public final int ENTER_ROOM_LOW_5PLAYER = -510;
	
	static public final int ENTER_ROOM_BEGINNER  = -40;
	static public final int ENTER_ROOM_REGULAR  = -41;
	static public final int ENTER_ROOM_EXPERT  = -42;
	static public final int ENTER_ROOM_MASTER  = -43;
	
	//快速弃牌
	static public final int ENTER_ROOM_FAST_FOLD  = -1001;
	
	
	public long userID;
	/**
	 * roomID is written after userID and starts at offset 8.
	 */
	public int roomID;
	public static final short size = 12;
	public static final short type = 2005;

	public MsgRequestJoinRoom() {
		super( type, size );
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeLong(userID);
		raw_data.writeInt(roomID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		userID = raw_data.readLong( );
		roomID = raw_data.readInt( );
		return true;
	}
}
