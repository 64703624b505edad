/*
 * Encodes playing cards as ints 0..51, with suit card/13 and rank card%13 (0 is the ace), sorts
 * five-card hands into ten ranked categories, and picks the best five of seven cards.
 * calcMaxCombination builds every five-card subset of two hole cards and five community cards,
 * classifies each through initCardsProperty, and keeps the strongest using isGreater.
 * initCardsProperty runs the category tests strongest first. Each test records rank data (quads,
 * trips, pairs, kickers, straight run, flush suit) into the shared CardsProperty, and isGreater
 * later reads that data to break ties. The remaining helpers turn card codes and category
 * constants into plain, HTML or localized text.
 */
package com.syvitia.pokerdeluxe.util;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class CardUtil {
	/**
	 * Valid card codes run from MIN_CARD to MAX_CARD, 52 values in all, matching NUM_CARDS.
	 */
	public static final int MAX_CARD = 51;
	public static final int MIN_CARD = 0;
	
	/**
	 * Both values sit above MAX_CARD, outside the range of real card codes.
	 */
	public static final int BACK_CARD = 55;
	public static final int BACK_BIG_CARD = 56;

	/**
	 * Indexed by getCardNumber: index 0 is the ace, 1..9 are two to ten, and 10..12 are jack,
	 * queen and king.
	 */
	public static final String[] cardNumbers = {
		new String("A"), new String("2"), new String("3"), new String("4"), new String("5"), 
		new String("6"), new String("7"), new String("8"), new String("9"), new String("10"), 
		new String("J"), new String("Q"), new String("K")};
	/**
	 * Indexed by getCardType in the same order as the CARD_TYPE_* constants, so card 14 (type 1,
	 * number 1) renders as "2♠".
	 */
	public static final String[] cardFaces = {new String("♥"), new String("♠"), new String("♦"), new String("♣")};

	/**
	 * As an int this is -1; cardsToHtmlString skips any slot holding it.
	 */
	public static final int INVALID_CARD = 0xFFFFFFFF;

	public static final int CARD_TYPE_HEART = 0;
	public static final int CARD_TYPE_SPADE = 1;
	public static final int CARD_TYPE_DIANMOND = 2;
	public static final int CARD_TYPE_CLUB= 3;

	public static final int NUM_CARD_NUMBER = 13;
	public static final int NUM_CARD_TYPE = 4;
	
	/**
	 * 52 codes, laid out as card = type*13 + number.
	 */
	public static final int NUM_CARDS = (NUM_CARD_NUMBER*NUM_CARD_TYPE);

	/**
	 * Ordered weakest to strongest; isGreater compares these values numerically before any
	 * tie-break, so their order decides which hand wins.
	 */
	public static final int CARD_VALUE_TYPE_HIGH_CARD = 0;
	public static final int CARD_VALUE_TYPE_ONE_PAIR = 1;
	public static final int CARD_VALUE_TYPE_TWO_PAIR = 2;
	public static final int CARD_VALUE_TYPE_X_OF_A_KIND = 3;
	public static final int CARD_VALUE_TYPE_STRAIGHT = 4;
	public static final int CARD_VALUE_TYPE_FLUSH = 5;
	public static final int CARD_VALUE_TYPE_FULL_HOUSE = 6;
	public static final int CARD_VALUE_TYPE_FOUR_OF_A_KIND = 7;
	public static final int CARD_VALUE_TYPE_STRAIGHT_FLUSH = 8;
	public static final int CARD_VALUE_TYPE_ROYAL_STRAIGHT = 9;

	/**
	 * Also lies outside MIN_CARD..MAX_CARD.
	 */
	public static final int INVISIBLE_CARD = 255;
	
	/**
	 * Classifies exactly cards[0..4] and stores the first category test that passes. The tests are
	 * not exclusive: a royal straight also passes isStraightFlush, isFlush, isStraight and
	 * isHighCard. Testing strongest first is what gives the right category. Tests write into cp
	 * even when they fail, but the matching test is the last call, so the fields its category's
	 * tie-break reads come from that test.
	 */
	public static void initCardsProperty(int[] cards, CardsProperty cp)
	{
		cp.setCardsResult(cards);
		
		// hand categories, strongest first
		if (true == isRoyalStraight(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_ROYAL_STRAIGHT);
		} else
		if (true == isStraightFlush(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_STRAIGHT_FLUSH);
		} else
		if (true == isFourOfAKind(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_FOUR_OF_A_KIND);
		} else 
		if (true == isFullHouse(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_FULL_HOUSE);
		} else 
		if (true == isFlush(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_FLUSH);
		} else 
		if (true == isStraight(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_STRAIGHT);
		} else 
		if (true == isXofAKind(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_X_OF_A_KIND);
		} else 
		if (true == isTwoPair(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_TWO_PAIR);
		} else 
		if (true == isOnePair(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_ONE_PAIR);
		} else 
		if (true == isHighCard(cards, cp)) {
			cp.setCardsValueType(CARD_VALUE_TYPE_HIGH_CARD);
		} else {
			cp.setCardsValueType(CARD_VALUE_TYPE_HIGH_CARD);
		}
	}
	
	/**
	 * Reads holeCards[0..1] and communityCards[0..4] and writes the five chosen cards to
	 * result[0..4]. sortedResult is filled by getSortedCardsResult, and the return value is the
	 * winning CARD_VALUE_TYPE_* constant.
	 */
	public static int calcMaxCombination(int[] communityCards, int[] holeCards, int[] result, int[] sortedResult) {
		int resultType = CARD_VALUE_TYPE_HIGH_CARD;
		CardsProperty bestCP = null;
		CardsProperty currCP = new CardsProperty();
		
		// Hole cards take positions 0 and 1 and community cards 2..6; the loops below enumerate
		// subsets by these positions.
		int[] sevenHands = new int[7];
		sevenHands[0] = holeCards[0];
		sevenHands[1] = holeCards[1];
		sevenHands[2] = communityCards[0];
		sevenHands[3] = communityCards[1];
		sevenHands[4] = communityCards[2];
		sevenHands[5] = communityCards[3];
		sevenHands[6] = communityCards[4];

		// Strictly increasing indices i<j<k<l<m over 0..6 visit each five-card subset once, C(7,5)
		// = 21 in all. The bounds 3, 4, 5, 6, 7 leave room for the later indices; for example, i
		// stops at 2 so that j..m can still be 3..6.
		for (int i=0; i<3; ++i) {
			for (int j=i+1; j<4; ++j) {
				for (int k=j+1; k<5; ++k) {
					for (int l=k+1; l<6; ++l) {
						for (int m=l+1; m<7; ++m) {
							int[] fiveHands = new int[5];
							fiveHands[0] = sevenHands[i];
							fiveHands[1] = sevenHands[j];
							fiveHands[2] = sevenHands[k];
							fiveHands[3] = sevenHands[l];
							fiveHands[4] = sevenHands[m];
							
							// The first subset seeds bestCP directly, since there is nothing yet
							// to compare against.
							if (null == bestCP) {
								bestCP = new CardsProperty();
								initCardsProperty(fiveHands, bestCP);
							} else {
								// currCP is one object reused for every subset, so it is cleared
								// before each classification.
								currCP.clear();
								initCardsProperty(fiveHands, currCP);
								// Ties return false, so among equal hands the earliest enumerated
								// subset stays best.
								if (true == isGreater(currCP,bestCP)) {
									// Copying instead of assigning the reference keeps bestCP a
									// separate object from currCP, which the next pass clears.
									bestCP.copy(currCP);
								}	// else bestCP remains
							}
						}
					}
				}
			}
		}

		// bestCP is non-null here because the loop body always runs 21 times.
		for (int i=0; i<5; ++i) {
			result[i] = bestCP.getCardResult(i);
		}
		bestCP.getSortedCardsResult(sortedResult);
		
		resultType = bestCP.getCardsValueType();
		return resultType;
	}
	
	/**
	 * True only when currCP strictly beats bestCP. A higher category wins outright; otherwise the
	 * category's recorded ranks are compared from most to least significant, and full equality
	 * returns false.
	 */
	public static boolean isGreater(CardsProperty currCP, CardsProperty bestCP) {
		if (currCP.getCardsValueType() > bestCP.getCardsValueType()) {
			return true;
		} else
		if (currCP.getCardsValueType() < bestCP.getCardsValueType()) {
			return false;
		} else {
			switch (currCP.getCardsValueType()) {
				case CARD_VALUE_TYPE_ROYAL_STRAIGHT:
				case CARD_VALUE_TYPE_STRAIGHT_FLUSH:
					// Both straight-flush categories rank by the run's first value from
					// isStraight. A-2-3-4-5 starts at 0 and ten to ace starts at 9, so the
					// ace-high run beats the ace-low one.
					if (currCP.getCardsStraight(0) > bestCP.getCardsStraight(0)) {
						return true;
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_FOUR_OF_A_KIND:
					// The quad's rank decides first, then the single kicker.
					if (currCP.getCardsIn4() > bestCP.getCardsIn4()) {
						return true;
					} else
					if (currCP.getCardsIn4() == bestCP.getCardsIn4()) {
						if (currCP.getCardsIn1(0)>bestCP.getCardsIn1(0)) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_FULL_HOUSE:
					// The trips' rank decides first, then the pair's rank.
					if (currCP.getCardsIn3() > bestCP.getCardsIn3()) {
						return true;
					} else
					if (currCP.getCardsIn3() == bestCP.getCardsIn3()) {
						if (currCP.getCardsIn2(0) > bestCP.getCardsIn2(0)) {
							return true;
						} else {
							return false;
						}
					} else {
						return false;
					}
				// Flush and high card share one tie-break because both keep all five ranks as
				// singletons in getCardsIn1.
				case CARD_VALUE_TYPE_FLUSH:
				case CARD_VALUE_TYPE_HIGH_CARD:
					// Index 4 is read first: sortCardsIn1 leaves the highest kicker last, and moves
					// an ace (0) there as 13, so it counts as the highest kicker.
					if (currCP.getCardsIn1(4) > bestCP.getCardsIn1(4)) {
						return true;
					} else
					if (currCP.getCardsIn1(4) == bestCP.getCardsIn1(4)) {
						if (currCP.getCardsIn1(3) > bestCP.getCardsIn1(3)) {
							return true;
						} else
						if (currCP.getCardsIn1(3) == bestCP.getCardsIn1(3)) {
							if (currCP.getCardsIn1(2) > bestCP.getCardsIn1(2)) {
								return true;
							} else
							if (currCP.getCardsIn1(2) == bestCP.getCardsIn1(2)) {
								if (currCP.getCardsIn1(1) > bestCP.getCardsIn1(1)) {
									return true;
								} else
								if (currCP.getCardsIn1(1) == bestCP.getCardsIn1(1)) {
									if (currCP.getCardsIn1(0) > bestCP.getCardsIn1(0)) {
										return true;
									} else {
										return false;
									}
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_STRAIGHT:
					// Only the starting value is compared, since a run's start fixes all five of
					// its ranks.
					if (currCP.getCardsStraight(0) > bestCP.getCardsStraight(0)) {
						return true;
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_X_OF_A_KIND:
					// The trips' rank decides first, then the two kickers in getCardsIn1, slot 1
					// before slot 0.
					if (currCP.getCardsIn3() > bestCP.getCardsIn3()) {
						return true;
					} else
					if (currCP.getCardsIn3() == bestCP.getCardsIn3()) {
						if (currCP.getCardsIn1(1) > bestCP.getCardsIn1(1)) {
							return true;
						} else
						if (currCP.getCardsIn1(1) == bestCP.getCardsIn1(1)) {
							if (currCP.getCardsIn1(0) > bestCP.getCardsIn1(0)) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_TWO_PAIR:
					// Pair slot 1 is compared before slot 0, then the lone kicker in
					// getCardsIn1(0).
					if (currCP.getCardsIn2(1) > bestCP.getCardsIn2(1)) {
						return true;
					} else 
					if (currCP.getCardsIn2(1) == bestCP.getCardsIn2(1)) {
						if (currCP.getCardsIn2(0) > bestCP.getCardsIn2(0)) {
							return true;
						} else
						if (currCP.getCardsIn2(0) == bestCP.getCardsIn2(0)) {
							if (currCP.getCardsIn1(0) > bestCP.getCardsIn1(0)) {
								return true;
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
				case CARD_VALUE_TYPE_ONE_PAIR:
					// The pair's rank decides first, then the three kickers from slot 2 down to
					// slot 0.
					if (currCP.getCardsIn2(0) > bestCP.getCardsIn2(0)) {
						return true;
					} else 
					if (currCP.getCardsIn2(0) == bestCP.getCardsIn2(0)) {
						if (currCP.getCardsIn1(2) > bestCP.getCardsIn1(2)) {
							return true;
						} else 
						if (currCP.getCardsIn1(2) == bestCP.getCardsIn1(2)) {
							if (currCP.getCardsIn1(1) > bestCP.getCardsIn1(1)) {
								return true;
							} else
							if (currCP.getCardsIn1(1) == bestCP.getCardsIn1(1)) {
								if (currCP.getCardsIn1(0) > bestCP.getCardsIn1(0)) {
									return true;
								} else {
									return false;
								}
							} else {
								return false;
							}
						} else {
							return false;
						}
					} else {
						return false;
					}
			}
		}
		// Reached only for a category value that none of the cases above handles, since every case
		// returns.
		return false;
	}

	// a flush straight running from ten to ace
	public static boolean isRoyalStraight(int[] cards, CardsProperty cp)
	{
		
		// && short-circuits, so isStraight runs only after isFlush passes. With five cards only
		// one run can exist, so a start of 9 means ten, jack, queen, king and ace, with the ace
		// stored as 13.
		if (true == isFlush(cards, cp) && true == isStraight(cards, cp) && cp.getCardsStraight(0) == 9) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Also true for a royal straight; initCardsProperty tests isRoyalStraight first, so only other
	 * runs get this category.
	 */
	public static boolean isStraightFlush(int[] cards, CardsProperty cp)
	{
		if (true == isFlush(cards, cp) && true == isStraight(cards, cp)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isFourOfAKind(int[] cards, CardsProperty cp)
	{
		// Counts cards per rank; suits play no part in this test.
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numFourOfAKind = 0;
		int numOneKind = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (4 == numbers[i]) {
				cp.setCardsIn4(i);
				numFourOfAKind++;
			}
			// Only kicker slot 0 is written, which is enough because a genuine quad leaves exactly
			// one single rank.
			if (1 == numbers[i]) {
				cp.setCardsIn1(0, i);
				numOneKind++;
			}
		}
		cp.sortCardsIn4();
		cp.sortCardsIn1(1);
		
		// With five cards, 4+1 is the only shape that holds four of one rank.
		if (1==numFourOfAKind && 1==numOneKind) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isFullHouse(int[] cards, CardsProperty cp)
	{
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numThreeOfAKind = 0;
		int numTwoOfAKind = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (3 == numbers[i]) {
				cp.setCardsIn3(i);
				numThreeOfAKind++;
			}
			if (2 == numbers[i]) {
				cp.setCardsIn2(0, i);
				numTwoOfAKind++;
			}
		}
		cp.sortCardsIn3();
		cp.sortCardsIn2(1);
		
		// Requires the exact 3+2 shape; 3+1+1 fails here and is picked up by isXofAKind.
		if (1==numThreeOfAKind && 1==numTwoOfAKind) {
			return true;
		} else {
			return false;
		}
	}
	
	// For 5 cards only!!
	public static boolean isFlush(int[] cards, CardsProperty cp)
	{
		// Suit of the first card; any mismatch returns before cp is written.
		int cardType = getCardType(cards[0]);
		for (int i=1; i<5; ++i) {
			if (cardType != getCardType(cards[i])) {
				return false;
			}
		}
		cp.setCardsFlushType(cardType);
		
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numHighCard = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			// Ranks are visited in ascending index order, so slots fill from 0 with the ace first.
			// Five distinct card codes in one suit always have five distinct ranks.
			if (1 == numbers[i]) {
				cp.setCardsIn1(numHighCard, i);
				numHighCard++;
			}
		}
		cp.sortCardsIn1(5);
		
		return true;
	}
	
	public static boolean isStraight(int[] cards, CardsProperty cp)
	{
		// One extra slot, 13, so the ace can also follow the king.
		boolean[] numbers = new boolean[NUM_CARD_NUMBER+1];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])] = true;
		}
		// For example, 10, J, Q, K, A give indices 9, 10, 11, 12 and 0; copying slot 0 into slot
		// 13 completes the run 9..13.
		numbers[NUM_CARD_NUMBER] = numbers[0];
		boolean hasStraight = false;
		int startNum = 0;
		// 9 = highest possible start (ten to ace)
		for (int i=0; i<=9; ++i) {
			// The first complete run found is kept, so the search ends at the lowest possible
			// start.
			if (true == numbers[i]) {
				hasStraight = true;
				startNum = i;
				// i never exceeds 9, so i+j stays within 0..13.
				for (int j=0; j<5; ++j) {
					if (false == numbers[i+j]) {
						hasStraight = false;
						break;
					} 
				}
				if (true == hasStraight) {
					break;
				}
			}
		}
		
		if (false == hasStraight) {
			return false;
		} else {
			for (int i=0; i<5; ++i) {
				// An ace-high run stores 13 in its last slot, not 0.
				cp.setCardsStraight(i, startNum+i);
			}
			return true;
		}
	}
	
	public static boolean isXofAKind(int[] cards, CardsProperty cp)
	{
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numThreeOfAKind = 0;
		int numHighCard = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (3 == numbers[i]) {
				cp.setCardsIn3(i);
				numThreeOfAKind++;
			}
			if (1 == numbers[i]) {
				// Kickers fill slots 0 and 1 in ascending rank index.
				cp.setCardsIn1(numHighCard, i);
				numHighCard++;
			}
		}
		cp.sortCardsIn3();
		cp.sortCardsIn1(2);
		
		// Requires the two other cards to differ in rank, so a full house fails this test.
		if (1==numThreeOfAKind && 2==numHighCard) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isTwoPair(int[] cards, CardsProperty cp)
	{
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numTwoOfAKind = 0;
		int numHighCard = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (2 == numbers[i]) {
				// Pairs fill slots 0 and 1 in ascending rank index; the single kicker always goes
				// to slot 0.
				cp.setCardsIn2(numTwoOfAKind, i);
				numTwoOfAKind++;
			}
			if (1 == numbers[i]) {
				cp.setCardsIn1(0, i);
				numHighCard++;
			}
		}
		cp.sortCardsIn2(2);
		cp.sortCardsIn1(1);
		
		if (2==numTwoOfAKind && 1==numHighCard) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isOnePair(int[] cards, CardsProperty cp)
	{
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numOnePair = 0;
		int numHighCard = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (2 == numbers[i]) {
				cp.setCardsIn2(0, i);
				numOnePair++;
			}
			if (1 == numbers[i]) {
				cp.setCardsIn1(numHighCard, i);
				numHighCard++;
			}
		}
		cp.sortCardsIn2(1);
		cp.sortCardsIn1(3);
		
		// Exactly one pair plus three distinct other ranks; two pair and trips both fail.
		if (1==numOnePair && 3==numHighCard) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isHighCard(int[] cards, CardsProperty cp)
	{
		int[] numbers = new int[NUM_CARD_NUMBER];
		for (int i=0; i<5; ++i) {
			numbers[getCardNumber(cards[i])]++;
		}
		int numHighCard = 0;
		for (int i=0; i<NUM_CARD_NUMBER; ++i) {
			if (1 == numbers[i]) {
				cp.setCardsIn1(numHighCard, i);
				numHighCard++;
			}
		}
		cp.sortCardsIn1(5);
		
		// True for any five distinct ranks, including straights and flushes, so it has to be tried
		// last.
		if (5 == numHighCard) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Suit index 0..3 for valid codes; for example, card 27 gives 27/13 = 2, a diamond.
	 */
	public static int getCardType(int card) {
		return card/NUM_CARD_NUMBER;
	}
	
	/**
	 * Rank index 0..12 with 0 the ace; for example, card 27 gives 27%13 = 1, the two.
	 */
	public static int getCardNumber(int card) {
		return card%NUM_CARD_NUMBER;
	}
	
	public static boolean isCardNumberMatched(int card, int number) {
		// number is reduced mod 13 first, so 13 (the high-ace value that isStraight stores)
		// matches an ace just as 0 does.
		return getCardNumber(card)==number%NUM_CARD_NUMBER;
	}
	
	public static String cardToString(int card) {
		int cardNumber = getCardNumber(card);
		int cardType = getCardType(card);
		
		String cardString = new String();
		// Each part is appended only when its index is inside its table, so a code outside
		// MIN_CARD..MAX_CARD yields a partial or empty string rather than an exception.
		if (cardNumber>=0 & cardNumber<cardNumbers.length) {
			cardString += cardNumbers[cardNumber];
		}
		if (cardType>=0 & cardType<cardFaces.length) {
			cardString += cardFaces[cardType];
		}
		return cardString;
	}
	
	public static String cardToHtmlString(int card) {
		int cardNumber = getCardNumber(card);
		int cardType = getCardType(card);
		
		String cardString = new String();
		if (cardNumber>=0 & cardNumber<cardNumbers.length) {
			cardString += cardNumbers[cardNumber];
		}
		if (cardType>=0 & cardType<cardFaces.length) {
			cardString += cardFaces[cardType];
		}
		
		// Hearts and diamonds go inside a red font tag, spades and clubs inside a white one.
		if (cardType==CARD_TYPE_HEART || cardType==CARD_TYPE_DIANMOND) {
			return "<font color='red'>"+cardString+"</font>";
		} else {
			return "<font color='white'>"+cardString+"</font>";
		}
		
	}
	
	public static String cardsToHtmlString(int[] cards) {
		String cardsString = new String();
		String delim = "";
		for (int i=0; i<cards.length; ++i) {
			// delim is empty for the first card printed and a space afterward, which gives
			// space-separated cards with no leading space. INVALID_CARD slots are dropped without
			// leaving a gap.
			if (cards[i]!=INVALID_CARD) {
				cardsString += delim;
				delim = " ";
				cardsString += cardToHtmlString(cards[i]);
			}
		}
		
		return cardsString;
	}

	/**
	 * Maps a CARD_VALUE_TYPE_* constant to its localized label from the application's string
	 * resources; a value outside 0..9 returns the empty string.
	 */
	public static String getCardTypeString(int cardValueType){
		String typeString = "";
		switch(cardValueType){
			case CARD_VALUE_TYPE_HIGH_CARD:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_high_card);
				break;
			case CARD_VALUE_TYPE_ONE_PAIR:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_one_pair);
				break;
			case CARD_VALUE_TYPE_TWO_PAIR:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_two_pair);
				break;
			case CARD_VALUE_TYPE_X_OF_A_KIND:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_three_of_a_kind);
				break;
			case CARD_VALUE_TYPE_STRAIGHT:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_straght);
				break;
			case CARD_VALUE_TYPE_FLUSH:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_flush);
				break;
			case CARD_VALUE_TYPE_FULL_HOUSE:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_full_house);
				break;
			case CARD_VALUE_TYPE_FOUR_OF_A_KIND:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_four_of_a_kind);
				break;
			case CARD_VALUE_TYPE_STRAIGHT_FLUSH:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_straight_flush);
				break;
			case CARD_VALUE_TYPE_ROYAL_STRAIGHT:
				typeString = MyApplication.getInstance().getString(R.string.setting_help_hand_royal_flush);
				break;
		}
		return typeString;
	}
}
