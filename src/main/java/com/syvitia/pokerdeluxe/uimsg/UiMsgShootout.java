/*
 * Carries a level number under ROOM_SHOOTOUT, fixed at construction.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgShootout extends UiMsgBase {
    public static int type = UiMsgID.ROOM_SHOOTOUT;
    private int level;

    public int getLevel() {
        return level;
    }

    public UiMsgShootout(int level) {
        super(type);
        this.level = level;
    }
}
