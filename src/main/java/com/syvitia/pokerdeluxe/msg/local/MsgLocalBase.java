/*
 * Base class for local messages. It holds a short type code that is fixed once the constructor
 * runs.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalBase {
	private short type = MsgLocalID.MSG_UNKNOWN;
	
	public MsgLocalBase(short type) {
		this.type = type;
	}
	
	public short getType() {
		return type;
	}
}
