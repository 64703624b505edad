/*
 * Carries a new level for one seat under LEVEL_UP, the same type number that UiMsgNotifyLevelUp
 * uses.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgLevelUp extends UiMsgBase {
    /**
     * A short holding 1016, which widens back to int in super.
     */
    public static final short type = UiMsgID.LEVEL_UP;
    private int seatId = -1;
    private int level = 0;

    public UiMsgLevelUp(int inSeatId,int inLevel) {
        super(type);
        setSeatId(inSeatId);
        setLevel(inLevel);
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
