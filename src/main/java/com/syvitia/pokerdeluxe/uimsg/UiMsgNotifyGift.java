/*
 * Carries a gift event with both players' ids, both seat numbers and the gift template id, under
 * NOTIFY_GIFT.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 送礼通知
 * 
 */
public class UiMsgNotifyGift extends UiMsgBase {
    public static final int type = UiMsgID.NOTIFY_GIFT;
    private long giverID;
    private long takerID;
    private int giftTemplateID;
    private int giverSeatId;
    private int takerSeatId;

    /**
     * The argument order differs from the field order: the seats come before the gift id.
     */
    public UiMsgNotifyGift(long giver, long taker,int giverSeat,int takerSeat,int giftID) {
        super(type);
        giverID = giver;
        takerID = taker;
        giverSeatId = giverSeat;
        takerSeatId = takerSeat;
        giftTemplateID = giftID;
    }


    public int getGiftTemplateID() {
        return giftTemplateID;
    }


    public void setGiftTemplateID(int giftTemplateID) {
        this.giftTemplateID = giftTemplateID;
    }


    public long getGiverID() {
        return giverID;
    }

    public long getTakerID() {
        return takerID;
    }


    public int getGiverSeatId() {
        return giverSeatId;
    }


    public int getTakerSeatId() {
        return takerSeatId;
    }
}
