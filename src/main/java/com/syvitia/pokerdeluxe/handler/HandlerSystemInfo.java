/*
 * Receives system notices and mailbox notices from the server and stores each in SystemInfoMgr
 * before telling the UI. Notices go to any number of registered OnSystemInfoUpdatedListener
 * callbacks. Mailbox updates go to at most one OnMessageNoticeMail, set through
 * setOnMessageNoticeListener.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.modules.message_center.SystemInfoMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNoticeMailbox;

import java.util.ArrayList;
import java.util.List;

public class HandlerSystemInfo extends MessageHandler {

	private static HandlerSystemInfo instance = new HandlerSystemInfo();
	
	private List<OnSystemInfoUpdatedListener> listeners = new ArrayList<HandlerSystemInfo.OnSystemInfoUpdatedListener>();
	
	private OnMessageNoticeMail onMsgNoticeMail;
	
	public interface OnSystemInfoUpdatedListener {
		void onSystemInfoUpdated();
	}
	
	public static HandlerSystemInfo getInstance() {
		return instance;
	}
	
	@Override
	public void onRegisterLocalMessage() {
	
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2063, "onMsgNotice");
		registerNetMessage((short) 8473, "onMsgMailbox");
	}
	
	/**
	 * Storing comes before the callbacks so that listeners reading SystemInfoMgr see the new
	 * notice.
	 */
	public void onMsgNotice(short handle, short ingore, byte[] data) {
		MsgNotice msg = new MsgNotice(data);
		SystemInfoMgr.getInstance().addSystemInfo(msg);
		for (OnSystemInfoUpdatedListener callback : listeners) {
			callback.onSystemInfoUpdated();
		}
	}
	
	public void addOnSystemInfoUpdatedListener(OnSystemInfoUpdatedListener callback) {
		if (listeners.contains(callback)) {
			return;
		}
		listeners.add(callback);
	}
	
	public void removeOnSystemInfoUpdatedListener(OnSystemInfoUpdatedListener callback) {
		listeners.remove(callback);
	}
	
	
	public interface OnMessageNoticeMail{
		void onNoticeUpdateMail();
	}

	/**
	 * Replaces any previous listener; passing null stops mailbox callbacks, since onMsgMailbox
	 * checks for null.
	 */
	public void setOnMessageNoticeListener(OnMessageNoticeMail l){
		onMsgNoticeMail = l;
	}
	
	/**
	 * The mail is stored even when no listener is set, so SystemInfoMgr holds it for later
	 * readers.
	 */
	public void onMsgMailbox(short handle, short ingore, byte[] data) {
		MsgNoticeMailbox msg = new MsgNoticeMailbox(data);
		SystemInfoMgr.getInstance().addSysMailInfo(msg);
		if (onMsgNoticeMail!=null) {
			onMsgNoticeMail.onNoticeUpdateMail();
		}
	}
}
