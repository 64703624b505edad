/*
 * A local message carrying a time in seconds, tagged with the clock-update code from MsgLocalID.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalClockUpdate extends MsgLocalBase {
	/**
	 * This static code is passed to the base constructor, so getType() on any instance returns the
	 * same value.
	 */
	public static final short type = MsgLocalID.MSG_CLOCK_UPDATE;
	private int timeInSecond = 0;
	
	public MsgLocalClockUpdate(int timeInSecond) {
		super(type);
		setTimeInSecond(timeInSecond);
	}

	public int getTimeInSecond() {
		return timeInSecond;
	}

	public void setTimeInSecond(int timeInSecond) {
		this.timeInSecond = timeInSecond;
	}
}
