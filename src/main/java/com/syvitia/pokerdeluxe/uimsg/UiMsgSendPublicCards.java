/*
 * Holds up to five card values plus a separate count under SEND_PUBLIC_CARD; the constructor sets
 * only the count, and the cards are filled in later through setCard.
 */
package com.syvitia.pokerdeluxe.uimsg;

// 发送公共牌
public class UiMsgSendPublicCards extends UiMsgBase {
    public static final int type = UiMsgID.SEND_PUBLIC_CARD;
    private int count = 0;
    /**
     * Unset slots read 0; the count is never checked against the slots that were set.
     */
    private int[] cards = new int[5];

    public UiMsgSendPublicCards(int inCount) {
        super(type);
        setCount(inCount);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * idx must be 0 to 4; any other index throws ArrayIndexOutOfBoundsException, and setCard has
     * the same bound.
     */
    public int getCard(int idx) {
        return cards[idx];
    }

    public void setCard(int idx, int card) {
        cards[idx] = card;
    }
}
