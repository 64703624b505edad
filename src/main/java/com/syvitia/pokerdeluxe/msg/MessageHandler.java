/*
 * Base Android Handler that takes messages posted by MessageMgr and runs the subclass methods
 * registered for them by reflection. The constructor calls the two abstract registration hooks, so
 * subclasses register their types there, before their own field initializers and constructor
 * bodies run. Network messages for which needDelayHandle returns true are parked in a queue. They
 * run in arrival order just before the next network message that is not delayed.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Handler;
import android.os.Message;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Queue;

public abstract class MessageHandler extends Handler {

	/**
	 * FIFO of deferred network messages, drained by pollAllDelayHandleMessages.
	 */
	private Queue<MessageMgr.NetMessageParam> delayHandleNetMessage = new LinkedList<MessageMgr.NetMessageParam>();

	public MessageHandler() {
		onRegisterNetMessage();
		onRegisterLocalMessage();
	}
	
	public abstract void onRegisterNetMessage();
	
	public abstract void onRegisterLocalMessage();
	
	/**
	 * 返回true的网络消息会先入队，在下一个不需延迟的消息处理前统一处理。
	 */
	public boolean needDelayHandle(short type){
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MessageMgr.MESSAGE_TYPE_NET:
			
			MessageMgr.NetMessageParam param = (MessageMgr.NetMessageParam) msg.obj;
			// Deferred messages stay queued until a non-deferred network message arrives or
			// pollAllDelayHandleMessages is called; local messages do not flush the queue.
			if(needDelayHandle(param.type)){
				delayHandleNetMessage.offer(param);
			}else{
				// Flushing first keeps delivery order, so earlier queued messages are handled
				// before the current one.
				pollAllDelayHandleMessages();
				handleNetMessage(param);
			}
			
			break;
		case MessageMgr.MESSAGE_TYPE_LOCAL:
			MessageMgr.LocalMessageParam param1 = (MessageMgr.LocalMessageParam) msg.obj;
			handleLocalMessage(param1);
			break;
		default:
			break;
		}
	}

	private void handleNetMessage(MessageMgr.NetMessageParam param) {
		try {
			// Invokes the method resolved at registration with (type, size, data); exceptions
			// thrown inside it arrive wrapped as InvocationTargetException and are logged, not
			// rethrown.
			param.info.method.invoke(MessageHandler.this, param.type, param.size,
					param.data);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}catch (OutOfMemoryError e) {
		}
	}

	private void handleLocalMessage(MessageMgr.LocalMessageParam param) {
		try {
			// Local handlers receive the MsgLocalBase object itself, matching the single-parameter
			// signature looked up in registerLocalMessage.
			param.info.method.invoke(MessageHandler.this, param.msg);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}
	}

	/**
	 * funcName must name a public method of the concrete class taking (short, short, byte[]).
	 * Registration is global in MessageMgr, so a later handler registering the same type replaces
	 * this one.
	 */
	public void registerNetMessage(short type, String funcName) {
		MessageMgr.getInstance().registerNetMessage(type, this, funcName);
	}
	
	public void unRegisterNetMessage(short type){
		MessageMgr.getInstance().unRegisterNetMessage(type);
	}

	public void registerLocalMessage(short type, String funcName) {
		MessageMgr.getInstance().registerLocalMessage(type, this, funcName);
	}
	
	public void pollAllDelayHandleMessages(){
		while(!delayHandleNetMessage.isEmpty()){
			handleNetMessage(delayHandleNetMessage.poll());
		}
	}

}
