/*
 * Carries the seats of the banker and both blinds, plus two hand cards, for a GAME_START message.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgGameStart extends UiMsgBase {
    public static final int type = UiMsgID.GAME_START;
    private int bankerSeatId;
    private int smallBlindSeatId;
    private int bigBlindSeatId;
    /**
     * Two slots; -1 marks a missing card, as hasHandCards checks.
     */
    private int[] cards = new int[2];

    public UiMsgGameStart(int inBanker, int inSmallBlind, int inBigBlind, byte[] inCards) {
        super(type);
        bankerSeatId = inBanker;
        smallBlindSeatId = inSmallBlind;
        bigBlindSeatId = inBigBlind;
        // inCards needs at least two entries; each byte widens to int with its sign, so a byte of
        // -1 stays -1 and reads as no card.
        cards[0] = inCards[0];
        cards[1] = inCards[1];
    }

    public int getBankerSeatId() {
        return bankerSeatId;
    }

    public void setBankerSeatId(int bankerSeatId) {
        this.bankerSeatId = bankerSeatId;
    }

    public int getSmallBlindSeatId() {
        return smallBlindSeatId;
    }

    public void setSmallBlindSeatId(int smallBlindSeatId) {
        this.smallBlindSeatId = smallBlindSeatId;
    }

    public int getBigBlindSeatId() {
        return bigBlindSeatId;
    }

    public void setBigBlindSeatId(int bigBlindSeatId) {
        this.bigBlindSeatId = bigBlindSeatId;
    }

    /**
     * True when either slot holds a card; false only when both are -1.
     */
    public boolean hasHandCards() {
        boolean hasCards = false;
        if (cards[0] != -1) {
            hasCards = true;
        }
        if (cards[1] != -1) {
            hasCards = true;
        }
        return hasCards;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this message.
     */
    public int[] getCards() {
        return cards;
    }

    /**
     * Replaces the array by reference; hasHandCards then reads the new array's first two entries.
     */
    public void setCards(int[] cards) {
        this.cards = cards;
    }

}
