/*
 * A local message naming the taker id and gift id of a finished gift action. Both fields can still
 * be changed through setters after construction.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalGiveGiftEnd extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_GIVE_GIFT_END;
	private long takerID;
	private int giftID;
	
	public MsgLocalGiveGiftEnd(long takerID, int giftID) {
		super(type);
		this.takerID = takerID;
		this.giftID = giftID;
	}
	
	public long getTakerID() {
		return this.takerID;
	}
	
	/**
	 * Overwrites the taker id set by the constructor. The type code stays MSG_GIVE_GIFT_END.
	 */
	public void setTakerID(long uid) {
		this.takerID = uid;
	}
	
	public int getGiftID() {
		return this.giftID;
	}
	
	public void setGiftID(int id) {
		this.giftID = id;
	}
}
