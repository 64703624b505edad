/*
 * Carries a seat number and a boolean, read through isSitDown, that tells the handler which of the
 * two seat changes happened.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 坐下或站起
 *
 */
public class UiMsgSitDown extends UiMsgBase {
    public static final int type = UiMsgID.SIT_DOWN;
    /**
     * The constructor replaces both defaults through the setters.
     */
    private boolean sitDown = true;
    private int seatId = -1;

    public UiMsgSitDown(boolean inSitDown, int inSeatId) {
        super(type);
        setSitDown(inSitDown);
        setSeatId(inSeatId);
    }

    public boolean isSitDown() {
        return sitDown;
    }

    public void setSitDown(boolean sitDown) {
        this.sitDown = sitDown;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }
}
