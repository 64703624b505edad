/*
 * An immutable local message giving a clicked seat's id and an onTrinket flag, both fixed at
 * construction.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalOnSeatClicked extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_ON_SEAT_CLICKED;
	private int seatId;
	private boolean onTrinket;
	
	/**
	 * The seatID parameter is stored in seatId. Neither value can change later, because there are
	 * no setters.
	 */
	public MsgLocalOnSeatClicked(int seatID, boolean onTrinket) {
		super(type);
		this.seatId = seatID;
		this.onTrinket = onTrinket;
	}
	
	public int getSeatId() {
		return this.seatId;
	}
	
	public boolean isOnTrinket() {
		return this.onTrinket;
	}
}
