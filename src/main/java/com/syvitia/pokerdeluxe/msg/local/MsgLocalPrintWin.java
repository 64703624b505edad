/*
 * A local message describing a seat's win: five card ints, a card-type int and a long benefit
 * amount. The cards are copied into an array the message owns.
 */
package com.syvitia.pokerdeluxe.msg.local;

public class MsgLocalPrintWin extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_PRINT_WIN;
	private int seatId = -1;
	private int cardType = 0;
	private long benefit = 0;
	/**
	 * Always holds exactly five entries. setCards5 copies values into this array instead of
	 * keeping the caller's array.
	 */
	private int[] cards5 = new int[5];
	
	public MsgLocalPrintWin(int seatId, int[] cards5, int cardType, long benefit) {
		super(type);
		setSeatId(seatId);
		setCards5(cards5);
		setCardType(cardType);
		setBenefit(benefit);
	}

	public int getSeatId() {
		return seatId;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}
	
	/**
	 * The index must be 0 to 4, or the array access throws ArrayIndexOutOfBoundsException.
	 */
	public int getCard(int index) {
		return this.cards5[index];
	}
	
	/**
	 * Returns the internal array itself, so writes through the returned reference change this
	 * message.
	 */
	public int[] getCards() {
		return this.cards5;
	}

	public void setCards5(int[] cards5) {
		// Copies only the first five entries and ignores any extras. A source array shorter than
		// five throws ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
		for (int i = 0; i < this.cards5.length; ++i)
			this.cards5[i] = cards5[i];
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public long getBenefit() {
		return benefit;
	}

	public void setBenefit(long benefit) {
		this.benefit = benefit;
	}
}
