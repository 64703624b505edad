/*
 * Turns a seat's progress indicator on or off, with optional total and remaining times.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 进度条通知
 *
 */
public class UiMsgPlayerProgress extends UiMsgBase {
    public final static int type = UiMsgID.PLAYER_PROGRESS;
    private int seatId;
    private boolean showProgress;
    private float totalTime = 0;
    private float remainTime = 0;

    /**
     * Leaves totalTime and remainTime at 0, for callers that only toggle the indicator.
     */
    public UiMsgPlayerProgress(boolean inProgress, int inSeatId) {
        super(type);
        showProgress = inProgress;
        seatId = inSeatId;
    }

    /**
     * Both times are stored as given, with no range check between them.
     */
    public UiMsgPlayerProgress(boolean inProgress, int inSeatId, float inTotal, float inRemain) {
        super(type);
        showProgress = inProgress;
        seatId = inSeatId;
        totalTime = inTotal;
        remainTime = inRemain;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public int getSeatId() {
        return seatId;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public float getRemainTime() {
        return remainTime;
    }
}
