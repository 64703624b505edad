/*
 * Holds the client's current set of rooms as a single shared instance that RoomListFragment reads
 * when it rebuilds. It also defines the numeric room type codes.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import com.syvitia.pokerdeluxe.msg.NetRoomInfo;

import java.util.Map;
import java.util.TreeMap;

public class RoomListMgr {

	private static RoomListMgr instance = new RoomListMgr();

	public static RoomListMgr getInstance() {
		return instance;
	}

	public static final int INVALID_ROOM_ID = -1;

	public static final int ROOM_TYPE_UNKNOWN = -1;

	public static final int ROOM_TYPE_BEGINNER = 0;

	public static final int ROOM_TYPE_REGULAR = 1;

	public static final int ROOM_TYPE_EXPERT = 2;

	public static final int ROOM_TYPE_MASTER = 3;

	public static final int ROOM_TYPE_FAST = 6;

	public static final int ROOM_TYPE_FAST_FOLD = 30;

	public static final int ROOM_TYPE_SHOOT_OUT = 20;

	public static final int ROOM_TYPE_SIT_AND_GO = 10;

	public static final int ROOM_TYPE_SIT_AND_GO_FAST = 11;

	public static final int ROOM_TYPE_WEEKLY = 40;

	public static final int ROOM_TYPE_WEEK_TOURNAMENT = 50;

	/**
	 * Every type code below the sit-and-go code counts as normal, so beginner through fast (0 to
	 * 6) qualify, and unknown (-1) does as well.
	 */
	public static boolean isNormalRoom(int type) {
		return type < ROOM_TYPE_SIT_AND_GO;
	}

	/**
	 * Keyed by room ID, so rooms iterate in ascending ID order.
	 */
	private Map<Integer, NetRoomInfo> roomList = new TreeMap<Integer, NetRoomInfo>();

	public void clear() {
		roomList.clear();
	}

	public NetRoomInfo findRoom(int roomID) {
		return roomList.get(roomID);
	}

	public void addRoom(NetRoomInfo info) {
		// Adding a room whose ID is already present replaces the stored entry.
		roomList.put(info.roomID, info);
	}

	/**
	 * Returns the live map itself, so callers see later changes and can modify it.
	 */
	public Map<Integer, NetRoomInfo> getRoomList() {
		return roomList;
	}

}
