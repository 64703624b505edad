/*
 * Process-wide registry that routes message types to handler methods. A handler registers a type
 * with a method name, which is resolved once by reflection and stored together with the handler.
 * sendNetMessage and sendLocalMessage look the type up, wrap the payload with that MethodInfo and
 * post it to the handler's queue, where MessageHandler.handleMessage invokes it. Net and local
 * types live in separate maps, so the same number can be used in both.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Message;

import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MessageMgr {

	/**
	 * Values of Message.what that tell MessageHandler which param class is in Message.obj.
	 */
	public static final int MESSAGE_TYPE_NET = 1;
	public static final int MESSAGE_TYPE_LOCAL = 2;

	/**
	 * Keyed by message type; a later registration for a type overwrites the earlier one.
	 */
	private Map<Short, MethodInfo> netMessageMap = new HashMap<Short, MessageMgr.MethodInfo>();
	private Map<Short, MethodInfo> localMessageMap = new HashMap<Short, MessageMgr.MethodInfo>();

	public class MethodInfo {
		public MessageHandler handler;
		public Method method;

		public MethodInfo(MessageHandler handler, Method method) {
			this.handler = handler;
			this.method = method;
		}
	}

	public class NetMessageParam {
		public short type;
		public short size;
		public byte[] data;
		public MethodInfo info;

		public NetMessageParam(short type, short size, byte[] data,
				MethodInfo info) {
			this.type = type;
			this.size = size;
			this.data = data;
			this.info = info;
		}
	}

	public class LocalMessageParam {
		public MsgLocalBase msg;
		public MethodInfo info;

		public LocalMessageParam(MsgLocalBase msg, MethodInfo info) {
			this.msg = msg;
			this.info = info;
		}
	}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static MessageMgr instance = new MessageMgr();

	public static MessageMgr getInstance() {
		return instance;
	}

	public boolean sendNetMessage(short type, short size, byte[] data) {
		// Unregistered types are logged and dropped, returning false. Otherwise the result is that
		// of Handler.sendMessage, which is false when the handler's looper is exiting.
		MethodInfo methodInfo = netMessageMap.get(type);
		if (methodInfo == null) {
			DebugUtil.debug("Unhandled Message %d", type);
			return false;
		}
		NetMessageParam msg = new NetMessageParam(type, size, data, methodInfo);
		Message message = new Message();
		message.what = MESSAGE_TYPE_NET;
		message.obj = msg;
		return methodInfo.handler.sendMessage(message);
	}

	public boolean sendLocalMessage(MsgLocalBase msg) {
		MethodInfo methodInfo = localMessageMap.get(msg.getType());
		if (methodInfo == null) {
			DebugUtil.debug("Unhandled Local Message %d", msg.getType());
			return false;
		}
		LocalMessageParam param = new LocalMessageParam(msg, methodInfo);
		Message message = new Message();
		message.what = MESSAGE_TYPE_LOCAL;
		message.obj = param;
		return methodInfo.handler.sendMessage(message);
	}

	public boolean registerNetMessage(short type, MessageHandler handler,
			String funcName) {
		try {
			// getMethod finds only public methods, inherited ones included, with exactly this
			// parameter list. A missing method is logged and false is returned, leaving any
			// earlier mapping for the type untouched.
			Method method = handler.getClass().getMethod(
					funcName,
					new Class<?>[] { short.class, short.class, byte[].class, });
			MethodInfo info = new MethodInfo(handler, method);

			MethodInfo duplicateInfo = netMessageMap.get(type);
			// A duplicate is only logged; the put below still replaces the previous handler.
			if (duplicateInfo != null) {
				DebugUtil.error("registerNetMessage duplicate %d", type);
			}

			netMessageMap.put(type, info);
			return true;
		} catch (SecurityException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}
		return false;
	}
	
	public void unRegisterNetMessage(short type){
		// Removing a type that was never registered does nothing.
		if(netMessageMap.containsKey(type))
			netMessageMap.remove(type);
	}

	public boolean registerLocalMessage(short type, MessageHandler handler,
			String funcName) {
		try {
			Method method = handler.getClass().getMethod(funcName,
					new Class<?>[] { MsgLocalBase.class, });
			MethodInfo info = new MethodInfo(handler, method);

			MethodInfo duplicateInfo = localMessageMap.get(type);
			if (duplicateInfo != null) {
				DebugUtil.error("registerLocalMessage duplicate %d", type);
			}

			localMessageMap.put(type, info);
			return true;
		} catch (SecurityException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			DebugUtil.error(e.getMessage());
		}
		return false;
	}
	
	/**
	 * Drops every registration in both maps. Messages already posted still carry their own
	 * MethodInfo and are still dispatched.
	 */
	public void clear(){
		netMessageMap.clear();
		localMessageMap.clear();
	}

}
