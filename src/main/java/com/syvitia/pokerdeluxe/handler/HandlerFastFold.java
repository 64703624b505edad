/*
 * Handles the fast-fold room info exchange. requestFastFoldRoomInfo queues a request through the
 * MessageSender singleton. When message 8553 arrives, onFastFoldRoomInfo parses the payload and
 * passes it to the single listener, if one is set.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestFastFoldRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;

public class HandlerFastFold extends MessageHandler{
	public interface OnFastFoldRoomInfoListener {
		public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo msgFastFold);
	}

	/**
	 * Only one listener is held. setListener replaces any earlier one, and passing null stops
	 * delivery.
	 */
	OnFastFoldRoomInfoListener listener;

	public void setListener(OnFastFoldRoomInfoListener listener) {
		this.listener = listener;
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 8553, "onFastFoldRoomInfo");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	/**
	 * The payload is parsed even when no listener is set, and errorCode is not checked first.
	 */
	public void onFastFoldRoomInfo(short errorCode, short len, byte[] data) {
		MsgRespFastFoldRoomInfo msgFastFold = new MsgRespFastFoldRoomInfo(data);
		if (listener != null) {
			listener.onFastFoldRoomInfo(msgFastFold);
		}
	}

	public void requestFastFoldRoomInfo() {
		MsgRequestFastFoldRoomInfo msgRequestFastFoldRoomInfo=new MsgRequestFastFoldRoomInfo();
		MessageSender.getInstance().addMessage(msgRequestFastFoldRoomInfo);
	}
}
