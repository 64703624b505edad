/*
 * A local message with a single start flag, fixed at construction and tagged with the rotate code.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalRotate extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_ROTATE;
	private boolean start;
	
	public MsgLocalRotate(boolean start) {
		super(type);
		this.start = start;
	}
	
	public boolean isStart() {
		return this.start;
	}
}
