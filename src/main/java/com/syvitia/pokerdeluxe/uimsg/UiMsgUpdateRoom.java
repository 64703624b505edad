package com.syvitia.pokerdeluxe.uimsg;

/**
 * Carries no data; the room view rebuilds itself from GameRoomMgr.
 */
public class UiMsgUpdateRoom extends UiMsgBase {
    public final static int type = UiMsgID.UPDATE_ROOM;

    /**
     * There are no fields, so receivers act on the type alone.
     */
    public UiMsgUpdateRoom() {
        super(type);
    }
}
