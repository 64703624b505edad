/*
 * Root of every UI message: holds the type number that UiMessageMgr uses to choose a handler.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgBase {
    private int type;
    public UiMsgBase(int inType) {
        type = inType;
    }
    public int getType() {
        return type;
    }
}
