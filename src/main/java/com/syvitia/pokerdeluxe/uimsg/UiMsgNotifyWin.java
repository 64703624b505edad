/*
 * Carries the winning seats as a bit mask, plus a benefit amount, under NOTIFY_WIN.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 发送结算信息
 * 
 */
public class UiMsgNotifyWin extends UiMsgBase {
    public static final int type = UiMsgID.NOTIFY_WIN;
    /**
     * Bit n set means seat n is included; a short covers seats 0 to 15.
     */
    private short seatMask = 0;
    private long benefit = 0;

    public UiMsgNotifyWin(short inMask, long inBenefit) {
        super(type);
        setSeatMask(inMask);
        setBenefit(inBenefit);
    }

    public boolean checkSeat(int seatId) {
        // Example: a mask of 5 (binary 101) gives true for seats 0 and 2 and false for seat 1,
        // because 1<<1 is 2 and 2 & 5 is 0.
        int mask = 1 << seatId;
        return (mask & seatMask) != 0;
    }

    public short getSeatMask() {
        return seatMask;
    }

    public void setSeatMask(short seatMask) {
        this.seatMask = seatMask;
    }

    public long getBenefit() {
        return benefit;
    }

    public void setBenefit(long benefit) {
        this.benefit = benefit;
    }
}
