/*
 * Holds a five-card selection together with its grouping by card number, and rebuilds those five
 * cards in a group-first order. Callers fill cards5Result, the group fields and cardsValueType.
 * They may then call the sortCardsInN methods to turn number 0 into 13, and finally call
 * getSortedCardsResult. That method matches cards to the stored numbers through
 * CardUtil.isCardNumberMatched. clear resets every field, and copy duplicates another instance
 * element by element.
 */
package com.syvitia.pokerdeluxe.util;

class CardsProperty {
	/**
	 * The five selected cards, each -1 after clear; getSortedCardsResult only reorders these
	 * values.
	 */
	private int []cards5Result = new int[5];
	/**
	 * Card numbers in the exact output order used when cardsValueType is 4, 8 or 9.
	 */
	private int []cardsStraight = new int[5];
	/**
	 * Chooses the layout in getSortedCardsResult; 0 after clear, and values outside 0..9 produce
	 * no output.
	 */
	private int cardsValueType;
	private int cardsFlushType;
	private int cardsIn4;
	private int cardsIn3;
	private int []cardsIn2 = new int[2];
	/**
	 * Single card numbers in ascending order; layouts read them from the highest index used down
	 * to index 0.
	 */
	private int []cardsIn1 = new int[5];
	
	public CardsProperty() {
		cardsValueType = 0;
		cardsFlushType = 4;
		cardsIn4 = -1;
		cardsIn3 = -1;
		clear();
	}
	
	public void setCardsResult(int[] cards5Result) {
		for(int i=0;i<5;i++){
			this.cards5Result[i] = cards5Result[i];
		}
	}
	
	public int getCardResult(int index){
		return cards5Result[index];
	}
	
	/**
	 * Writes into the caller's array of at least five slots. Groups come first, followed by the
	 * single numbers from the highest index down. Slots that get no match keep their previous
	 * contents.
	 */
	public void getSortedCardsResult(int[] cardsResult){
		switch(cardsValueType){
		case 0:
		case 5:
			int index = 0;
			for(int i=0;i<5;i++){
				for(int j=0;j<5;j++){
					// With cardsIn1 holding {2,5,7,9,11}, the output takes the first matching card
					// for 11, then 9, 7, 5 and 2.
					if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn1[4-i])){
						cardsResult[index] = cards5Result[j];
						index++;
						break;
					}
				}
			}
			
			break;
			
		case 1:
			
			index = 0;
			// There is no break here, so every card matching the group number is copied; two
			// matches fill slots 0 and 1.
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn2[0])){
					cardsResult[index] = cards5Result[j];
					index++;
				}
			}
			for(int i=0;i<3;i++){
				for(int j=0;j<5;j++){
					if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn1[2-i])){
						cardsResult[index] = cards5Result[j];
						index++;
						break;
					}
				}
			}
			
			break;
			
		case 2:
			index = 0;
			for(int i=0;i<2;i++){
				for(int j=0;j<5;j++){
					if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn2[1-i])){
						cardsResult[index] = cards5Result[j];
						index++;
					}
				}
			}
			// The last card goes into the slot after both groups, and index is not advanced
			// because nothing follows.
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn1[0])){
					cardsResult[index] = cards5Result[j];
					break;
				}
			}
			
			break;
			
		case 3:
			index = 0;
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn3)){
					cardsResult[index] = cards5Result[j];
					index++;
				}
			}
			for(int i=0;i<2;i++){
				for(int j=0;j<5;j++){
					if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn1[1-i])){
						cardsResult[index] = cards5Result[j];
						index++;
						break;
					}
				}
			}
			
			break;
			
		case 4:
		case 8:
		case 9:
			// Each straight number fills slot i directly, so the output keeps the cardsStraight
			// order.
			for(int i=0;i<5;i++){
				for(int j=0;j<5;j++){
					if(CardUtil.isCardNumberMatched(cards5Result[j],cardsStraight[i])){
						cardsResult[i] = cards5Result[j];
						break;
					}
				}
			}
			
			break;
		
		case 6:
			index = 0;
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn3)){
					cardsResult[index] = cards5Result[j];
					index++;
				}
			}
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn2[0])){
					cardsResult[index] = cards5Result[j];
					index++;
				}
			}
			
			break;
		
		case 7:
			index = 0;
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn4)){
					cardsResult[index] = cards5Result[j];
					index++;
				}
			}
			for(int j=0;j<5;j++){
				if(CardUtil.isCardNumberMatched(cards5Result[j],cardsIn1[0])){
					cardsResult[index] = cards5Result[j];
					break;
				}
			}
			
			break;
		// Unknown types leave cardsResult untouched.
		default:
			break;
		}
	}

	public int getCardsStraight(int index) {
		return cardsStraight[index];
	}
	
	public void setCardsStraight(int index,int value){
		this.cardsStraight[index] = value;
	}
	
	public void setCardsStraight(int cardsStraight[]) {
		for(int i=0;i<5;i++){
			this.cardsStraight[i] = cardsStraight[i];
		}
	}

	public int getCardsValueType() {
		return cardsValueType;
	}

	public void setCardsValueType(int cardsValueType) {
		this.cardsValueType = cardsValueType;
	}

	public int getCardsFlushType() {
		return cardsFlushType;
	}

	public void setCardsFlushType(int cardsFlushType) {
		this.cardsFlushType = cardsFlushType;
	}

	public int getCardsIn4() {
		return cardsIn4;
	}

	public void setCardsIn4(int cardsIn4) {
		this.cardsIn4 = cardsIn4;
	}
	
	/**
	 * Number 0 is rewritten as 13; every other value, including -1, is left unchanged.
	 */
	public void sortCardsIn4(){
		if(cardsIn4 == 0){
			cardsIn4 = 13;
		}
	}

	public int getCardsIn3() {
		return cardsIn3;
	}

	public void setCardsIn3(int cardsIn3) {
		this.cardsIn3 = cardsIn3;
	}
	
	public void sortCardsIn3(){
		if(cardsIn3 == 0){
			cardsIn3 = 13;
		}
	}

	public int getCardsIn2(int index) {
		return cardsIn2[index];
	}
	
	public void setCardsIn2(int index,int value){
		this.cardsIn2[index] = value;
	}

	public void setCardsIn2(int cardsIn2[]) {
		for(int i=0;i<2;i++){
			this.cardsIn2[i] = cardsIn2[i];
		}
	}
	
	/**
	 * When index 0 holds 0, the first length entries shift left and 13 is placed last; for
	 * example, length 2 turns {0,5} into {5,13}. Only index 0 is checked.
	 */
	public void sortCardsIn2(int length){
		if(cardsIn2[0] == 0){
			for(int i=0;i<length-1;i++){
				cardsIn2[i] = cardsIn2[i+1];
			}
			cardsIn2[length-1] = 13;
		}
	}

	public int getCardsIn1(int index) {
		return cardsIn1[index];
	}
	
	public void setCardsIn1(int index,int value){
		this.cardsIn1[index] = value;
	}
	
	public void setCardsIn1(int cardsIn1[]) {
		for(int i=0;i<5;i++){
			this.cardsIn1[i] = cardsIn1[i];
		}
	}
	
	public void sortCardsIn1(int length){
		if(cardsIn1[0] == 0){
			for(int i=0;i<length-1;i++){
				cardsIn1[i] = cardsIn1[i+1];
			}
			cardsIn1[length-1] = 13;
		}
	}
	
	/**
	 * Arrays are copied element by element, so the two instances never share arrays.
	 */
	public void copy(CardsProperty item){
		setCardsResult(item.cards5Result);
		setCardsStraight(item.cardsStraight);
		setCardsValueType(item.getCardsValueType());
		setCardsFlushType(item.getCardsFlushType());
		setCardsIn4(item.getCardsIn4());
		setCardsIn3(item.getCardsIn3());
		setCardsIn2(item.cardsIn2);
		setCardsIn1(item.cardsIn1);
	}
	
	/**
	 * Arrays become -1 and the type fields return to 0 and 4, the same state the constructor
	 * leaves.
	 */
	public void clear(){
		for(int i=0;i<5;i++){
			cards5Result[i] = -1;
			cardsStraight[i] = -1;
			cardsIn1[i] = -1;
			if(i<2){
				cardsIn2[i] = -1;
			}
		}
		cardsValueType = 0;
		cardsFlushType = 4;
		cardsIn4 = -1;
		cardsIn3 = -1;
	}
}
