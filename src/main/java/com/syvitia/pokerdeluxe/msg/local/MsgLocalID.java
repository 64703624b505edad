/*
 * Short type codes shared by the local message classes. Each subclass passes its constant to
 * MsgLocalBase, and receivers tell messages apart by comparing getType() against these values.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalID {
	/**
	 * The initial value of MsgLocalBase's type field, which the constructor always overwrites.
	 */
	public static final short MSG_UNKNOWN = 0;
	
	/**
	 * Local codes in use run from 100 to 114 with no gaps. Each must stay distinct, or two message
	 * kinds become indistinguishable by getType().
	 */
	public static final short MSG_CONNECTION_RESULT = 100;
	public static final short MSG_FACEBOOK_CONNECTION_RESULT = 101;
	public static final short MSG_ON_SEAT_CLICKED = 102;
	public static final short MSG_FACEBOOK_REQUEST_LOGIN_TO_L = 103;
	public static final short MSG_FACEBOOK_FRIEND_INFO_UPDATE = 104;
	public static final short MSG_FACEBOOK_ROLEMAIN_UPDATE = 105;
	public static final short MSG_FACEBOOK_ROOM_PLAYER_UPDATE = 106;
	public static final short MSG_GIVE_GIFT_END = 107;
	public static final short MSG_PRINT_WIN = 108;
	public static final short MSG_UPDATE_ROLE_MAIN_PLAYER_INFO = 109;
	public static final short MSG_UPDATE_GAME_ROOM_SEAT = 110;
	public static final short MSG_CLOCK_UPDATE = 111;
	public static final short MSG_FACEBOOK_USER_DETAIL = 112;
	public static final short MSG_ROTATE = 113;
	public static final short MSG_USER_DETAIL = 114;
	
	/**
	 * Marks the top of the local code range, above the 100 to 114 codes in use.
	 */
	public static final short MSG_LOCAL_MAX = 500;
}
