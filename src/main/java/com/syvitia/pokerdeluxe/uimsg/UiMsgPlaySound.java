/*
 * Asks the UI to play the sound with resource id rawId, which is fixed at construction.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgPlaySound extends UiMsgBase {
    public final static int type = UiMsgID.PLAY_SOUND;
    private int rawId;

    public UiMsgPlaySound(int rawId) {
        super(type);
        this.rawId = rawId;
    }

    public int getRawId() {
        return rawId;
    }
}
