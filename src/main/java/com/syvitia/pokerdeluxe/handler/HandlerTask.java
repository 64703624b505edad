/*
 * Handles task data for the main menu. Task info from the server is stored in TaskMgr, then every
 * OnReceiveTaskListener is told, and reward claims go out through MessageSender. A claim reply
 * reaches the listeners only when TaskMgr knows its task id, so replies for tasks not yet loaded
 * are dropped silently.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.task.TaskMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgClaimTaskReward;
import com.syvitia.pokerdeluxe.msg.MsgRespClaimTaskReward;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Main menu界面，游戏任务
 */
public class HandlerTask extends MessageHandler {
	private static HandlerTask instance = new HandlerTask();

	public interface OnReceiveTaskListener {
		void onReceiveTask();

		void onRespCliamTask(MsgRespClaimTaskReward msg);
	}

	private List<OnReceiveTaskListener> listeners = new ArrayList<>();

	public static HandlerTask getInstance() {
		return instance;
	}

	/**
	 * Only queues the claim message and changes no local task state.
	 */
	public void requestObtainTaskReward(short taskId) {
		MsgClaimTaskReward req = new MsgClaimTaskReward(taskId);
		MessageSender.getInstance().addMessage(req);
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 8457, "onReceiveTaskInfo");
		registerNetMessage((short) 8462, "onRespClaimTaskReward");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	/**
	 * Adding a listener that is already present does nothing.
	 */
	public void addOnTaskListener(OnReceiveTaskListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeOnTaskListener(OnReceiveTaskListener listener) {
		listeners.remove(listener);
	}

	public void onRespClaimTaskReward(short handle, short ingore, byte[] data) {
		MsgRespClaimTaskReward msg = new MsgRespClaimTaskReward(data);
		if (TaskMgr.getInstance().findTask(msg.taskId) == null) {
			return;
		}
		for (OnReceiveTaskListener listener : listeners) {
			listener.onRespCliamTask(msg);
		}
	}

	public void onReceiveTaskInfo(short handle, short ingore, byte[] data) {
		MsgTaskInfo obj = new MsgTaskInfo(data);
		// TaskMgr is updated before the loop so listeners read the new task data.
		TaskMgr.getInstance().updateNetTaskInfo(obj);

		for (OnReceiveTaskListener listener : listeners) {
			listener.onReceiveTask();
		}
	}
}
