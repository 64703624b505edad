/*
 * Base for objects that receive queued UI messages: each subclass maps message types to its own
 * methods, and UiMessageMgr later calls handleMessage to invoke the mapped method by reflection.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.lang.reflect.InvocationTargetException;

public abstract class UiMessageHandler {
    public UiMessageHandler() {
        // Runs inside the base constructor, before the subclass's field initializers, so
        // registration must not rely on subclass fields.
        onRegisterUiMessage();
    }

    public abstract void onRegisterUiMessage();

    public boolean handleMessage(UiMessageMgr.UiMsgMethodInfo methodinfo, UiMsgBase message) {
        try {
            // The target method runs on this object; an exception it throws arrives wrapped in
            // InvocationTargetException, and each caught case is logged and returns false.
            methodinfo.method.invoke(this, message);
            return true;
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
        return false;
    }

    public void registerUiMessage(int msgType, String methodName) {
        UiMessageMgr.getInstance().registerUiMessage(msgType, this, methodName);
    }
}
