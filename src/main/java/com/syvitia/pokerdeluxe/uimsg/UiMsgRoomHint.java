/*
 * Carries one hint string for the room UI under ROOM_HINT; the string is stored exactly as given.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgRoomHint extends UiMsgBase {
    public final static int type = UiMsgID.ROOM_HINT;
    private String hint;

    public UiMsgRoomHint(String hint) {
        super(type);
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }
}
