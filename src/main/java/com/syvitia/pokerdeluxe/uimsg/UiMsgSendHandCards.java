/*
 * Carries a seat number and that seat's two card values under SEND_HAND_CARD.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 发送手牌
 * 
 */
public class UiMsgSendHandCards extends UiMsgBase {
    public final static int type = UiMsgID.SEND_HAND_CARD;
    private int seatId = -1;
    /**
     * Two entries; setCards always overwrites both.
     */
    private int[] cards = new int[2];

    public UiMsgSendHandCards(int inSeatId, int inCard0, int inCard1) {
        super(type);
        setSeatId(inSeatId);
        setCards(inCard0, inCard1);
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    /**
     * Returns the internal array, not a copy, so changes made by the caller alter the message.
     */
    public int[] getCard() {
        return cards;
    }

    public void setCards(int card0, int card1) {
        cards[0] = card0;
        cards[1] = card1;
    }
}
