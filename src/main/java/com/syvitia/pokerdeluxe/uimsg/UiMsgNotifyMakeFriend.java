package com.syvitia.pokerdeluxe.uimsg;

/**
 * A buddy invite between two other seats, shown as an envelope flying from one to the other.
 */
public class UiMsgNotifyMakeFriend extends UiMsgBase {
    public final static int type = UiMsgID.MAKE_FRIEND;
    /**
     * These are seat numbers, not user ids: the envelope starts at fromSeat and lands at toSeat.
     */
    private int fromSeat;
    private int toSeat;

    public UiMsgNotifyMakeFriend(int fromSeat, int toSeat) {
        super(type);
        this.fromSeat = fromSeat;
        this.toSeat = toSeat;
    }

    public int getFromSeat() {
        return fromSeat;
    }

    public int getToSeat() {
        return toSeat;
    }
}
