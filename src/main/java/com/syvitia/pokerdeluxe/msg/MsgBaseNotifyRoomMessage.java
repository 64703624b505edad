/*
 * Abstract base for room notification messages that exposes a sender user id and a message text;
 * the text starts as an empty string, not null.
 */
package com.syvitia.pokerdeluxe.msg;

public abstract class  MsgBaseNotifyRoomMessage extends MsgBase {
	
	protected long senderUserID;
	protected String strMessage = "";
	
	public MsgBaseNotifyRoomMessage(int type, int size) {
		super(type, size);
	}

	public long getUserID() {
		return senderUserID;
	}
	
	public String getMessage() {
		return strMessage;
	}
}
