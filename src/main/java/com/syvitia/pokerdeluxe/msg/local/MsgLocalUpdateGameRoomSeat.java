package com.syvitia.pokerdeluxe.msg.local;

/**
 * Asks the table to redraw the seat of this user, after the player's data has changed.
 */
public class MsgLocalUpdateGameRoomSeat extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_UPDATE_GAME_ROOM_SEAT;
	/**
	 * The user whose seat is to be redrawn, not a seat number.
	 */
	private long userId;
	
	public MsgLocalUpdateGameRoomSeat(long userId) {
		super(type);
		this.userId = userId;
	}
	
	public long getUserId() {
		return this.userId;
	}
}
