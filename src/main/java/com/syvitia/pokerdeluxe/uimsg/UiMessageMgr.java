/*
 * Queues UI messages from any thread and later delivers each one to the handler method registered
 * for its type. sendUiMessage wraps a message in an android.os.Message and appends it to a queue
 * that is locked on every access. dispatchMessages drains that queue on the calling thread.
 * registerUiMessage resolves a method name once and stores it in a map keyed by type, with one
 * handler per type.
 */
package com.syvitia.pokerdeluxe.uimsg;

import android.os.Message;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

public class UiMessageMgr {
    private static UiMessageMgr instance = new UiMessageMgr();

    public static UiMessageMgr getInstance() {
        return instance;
    }

    /**
     * FIFO order; every access synchronizes on this queue object.
     */
    private Queue<Message> events = new LinkedList<Message>();

    /**
     * One entry per message type; a later registration replaces an earlier one.
     */
    private Map<Integer, UiMsgMethodInfo> uiMessageMap = new TreeMap<Integer, UiMsgMethodInfo>();

    /**
     * Clear all pending messages without processing them.
     */
    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Queues a UI message for later dispatch.
     * 
     * @param message the UI message to send.
     * @return <i>true</i> if the message has been successfully sent.
     */
    public boolean sendUiMessage(UiMsgBase message) {
        // Only what and obj are set, and the Message is just queued here, not posted to an Android
        // Handler.
        Message iggmessage = new Message();
        iggmessage.what = message.getType();
        iggmessage.obj = message;
        pushMessage(iggmessage);
        return true;
    }

    /**
     * Adds a message to the tail of the message queue.
     * 
     * @param msg Message details.
     */
    private void pushMessage(Message msg) {
        synchronized (events) {
            events.offer(msg);
        }
    }

    private Message popMessage() {
        synchronized (events) {
            if (events.isEmpty()) {
                return null;
            }
            return events.poll();
        }
    }

    public class UiMsgMethodInfo {
        public UiMessageHandler handler;
        public Method method;

        public UiMsgMethodInfo(UiMessageHandler inHandler, Method inMethod) {
            handler = inHandler;
            method = inMethod;
        }
    }

    public boolean registerUiMessage(int msgType, UiMessageHandler handler, String methodName) {
        try {
            // getMethod needs a public method, declared or inherited, whose single parameter type
            // is exactly UiMsgBase; a parameter typed as a subclass is not found, and registration
            // returns false.
            Method method = (Method) (handler.getClass().getMethod(methodName, UiMsgBase.class));
            UiMsgMethodInfo methodInfo = new UiMsgMethodInfo(handler, method);
            if (uiMessageMap.get(msgType) != null) {
                // The duplicate is only logged; the put below still overwrites it, so the last
                // registration wins.
                DebugUtil.error("registerUiMessage duplicate %d", msgType);
            }
            uiMessageMap.put(msgType, methodInfo);
        } catch (SecurityException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());
            return false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            DebugUtil.error(e.getMessage());
            return false;
        }
        return true;
    }

    public void dispatchMessages() {
        Message msg = popMessage();
        // Keeps popping until the queue is empty, so messages queued by handlers during this loop
        // are delivered in the same call.
        while (msg != null) {
            UiMsgBase message = (UiMsgBase) msg.obj;
            handleMessage(message);
            msg = popMessage();
        }
    }

    private boolean handleMessage(UiMsgBase message) {
        UiMsgMethodInfo methodInfo = (UiMsgMethodInfo) uiMessageMap.get(message.getType());
        // Types with no registered handler are logged at debug level and dropped.
        if (methodInfo == null) {
            DebugUtil.debug("Unhandled Ui Message %d", message.getType());
            return false;
        }
        boolean succ = methodInfo.handler.handleMessage(methodInfo, message);
        return succ;
    }
}
