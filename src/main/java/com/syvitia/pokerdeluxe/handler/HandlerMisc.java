package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgPing;
import com.syvitia.pokerdeluxe.msg.MsgPong;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton for the keepalive: while logged in a MsgPing goes out at a fixed interval and the
 * server answers with MsgPong.
 */
public class HandlerMisc extends MessageHandler {

	/**
	 * This is 30 seconds, and the first ping also waits one full interval after startPing.
	 */
	private static final long PING_INTERVAL = 30 * 1000;

	private static HandlerMisc instance = new HandlerMisc();

	/**
	 * The ping runs on its own timer thread, so it does not depend on the UI looper.
	 */
	private Timer pingTimer;
	private int pingId = 0;

	public static HandlerMisc getInstance() {
		return instance;
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 1077, "onPong");
	}

	@Override
	public void onRegisterLocalMessage() {

	}

	public void onPong(short handle, short ignore, byte[] data) {
		MsgPong msg = new MsgPong(data);
	}

	/**
	 * Restarts the ping if it is already running, so only one timer ever sends.
	 */
	public synchronized void startPing() {
		stopPing();
		pingTimer = new Timer();
		pingTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				MsgPing msg = new MsgPing();
				// pingId only grows and is kept across restarts. The timestamp is whole seconds
				// since the epoch, cut to an int.
				msg.id = ++pingId;
				msg.timestamp = (int) (System.currentTimeMillis() / 1000);
				MessageSender.getInstance().addMessage(msg);
			}
		}, PING_INTERVAL, PING_INTERVAL);
	}

	public synchronized void stopPing() {
		if (pingTimer != null) {
			// A cancelled Timer can't be scheduled again, so startPing always makes a new one.
			pingTimer.cancel();
			pingTimer = null;
		}
	}

}
