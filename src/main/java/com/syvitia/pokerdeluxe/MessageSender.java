/*
 * Queues outgoing messages and sends them from a background thread that starts when the singleton
 * is created at class load.
 */
package com.syvitia.pokerdeluxe;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class MessageSender implements Runnable {
	// 单实例
	private static MessageSender ourInstance = new MessageSender();

	/**
	 * Fixed capacity of 100; offer() rejects messages once it is full.
	 */
	private Queue<MsgBase> queue = new ArrayBlockingQueue<MsgBase>(100);

	public static MessageSender getInstance() {
		return ourInstance;
	}

	private MessageSender() {
		Thread newThread = new Thread(this);
		newThread.start();
	}

	private void handleMsgQueue() {
		if (queue.size() <= 0) {
			return;
		}

		MsgBase msg = queue.poll();

		if (null != msg) {
			DebugUtil.debug("Handle Msg %d OK", msg.getType());
			GameServerConnection.getInstance().sendMessage(msg);
		}
	}

	/**
	 * Returns true even when a full queue drops the message; only the error log shows it.
	 */
	public synchronized boolean addMessage(MsgBase msg) {
		DebugUtil.debug("add Msg %d", msg.getType());
		if (!queue.offer(msg)) {
			DebugUtil.error("Msg Queue is Full");
		}
		return true;
	}

	@Override
	public void run() {
		// Polls with no pause between passes and sends at most one message per pass through
		// GameServerConnection.
		while (true) {
			handleMsgQueue();
		}
	}
}
