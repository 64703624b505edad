package com.syvitia.pokerdeluxe;

/**
 * Slot machine state shared by the handlers and DialogSlot for one session.
 */
public class Constant {

	/** Set by the server's free-play notice, cleared once the free spin is used. */
	public static boolean isFreePlay = false;

	/** The three bet amounts and their ratios from MsgSlotReceiveMultiply; -1 until it arrives. */
	public static int betGold1 = -1;
	public static int betGold2 = -1;
	public static int betGold3 = -1;
	public static int ratio1 = -1;
	public static int ratio2 = -1;
	public static int ratio3 = -1;

	/**
	 * Returns every field to its startup state: no free play, and -1 for the bets and ratios, as
	 * if no multiply message had arrived.
	 */
	public static void clear() {
		isFreePlay = false;
		betGold1 = -1;
		betGold2 = -1;
		betGold3 = -1;
		ratio1 = -1;
		ratio2 = -1;
		ratio3 = -1;
	}
}
