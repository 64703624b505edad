/*
 * Carries a seat number and an emotion id under NOTIFY_EMOTION; both are fixed at construction, as
 * there are no setters.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 头像聊天
 */
public class UiMsgEmotion extends UiMsgBase {
    public static final int type = UiMsgID.NOTIFY_EMOTION;
    private int seatId;
    private int emotionID;

    public UiMsgEmotion(int seatId, int emotionId) {
        super(type);
        this.seatId = seatId;
        this.emotionID = emotionId;
    }

    public int getSeatId() {
        return seatId;
    }

    public int getEmotionID() {
        return emotionID;
    }
}
