/*
 * Carries an experience gain for one seat under ADD_EXP.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgAddExp extends UiMsgBase {
    /**
     * Stored as a short; ADD_EXP is 1013, which fits and widens back to int in super.
     */
    public static final short type = UiMsgID.ADD_EXP;
    private int seatId = -1;
    private int exp = 0;

    public UiMsgAddExp(int inSeatId,int inExp) {
        super(type);
        setSeatId(inSeatId);
        setExp(inExp);
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }
}
