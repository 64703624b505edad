/*
 * Maps a chip amount to table denominations, from 5 up to 1,000,000,000,000, and to the chip
 * images that go with them. Each lookup scans the table in ascending order. The image indices
 * repeat 0 to 7 across each run of eight denominations.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ChipDataTemplate {
	/**
	 * The lookups depend on this ascending order of chipValue, because each scan stops at the
	 * first entry larger than the amount.
	 */
	private static final ChipDataItem[] CHIP_DATA_MAP = new ChipDataItem[] {
		new ChipDataItem( 5,					0),
		new ChipDataItem( 10,					1),
		new ChipDataItem( 50,					2),
		new ChipDataItem( 100,					3),
		new ChipDataItem( 500,					4),
		new ChipDataItem( 1000,					5),
		new ChipDataItem( 5000,					6),
		new ChipDataItem( 10000,				7),
		new ChipDataItem( 50000, 				0),
		new ChipDataItem( 100000,				1),
		new ChipDataItem( 500000,				2),
		new ChipDataItem( 1000000,				3),
		new ChipDataItem( 5000000,				4),
		new ChipDataItem( 10000000,				5),
		new ChipDataItem( 50000000,				6),
		new ChipDataItem( 100000000,			7),
		new ChipDataItem( 500000000,  			0),
		new ChipDataItem( 1000000000,  			1),
		new ChipDataItem( 5000000000L,  		2),
		new ChipDataItem( 10000000000L, 		3),
		new ChipDataItem( 50000000000L,  		4),
		new ChipDataItem( 100000000000L,		5),
		new ChipDataItem( 500000000000L, 		6),
		new ChipDataItem( 1000000000000L, 		7)
	};
	 
	public static class ChipDataItem {
		public long chipValue;
		public int bitmapIndex;
		
		public ChipDataItem(long chipValue, int bitmapIndex){
			this.chipValue = chipValue;
			this.bitmapIndex = bitmapIndex; 
		}
	}
	
	/**
	 * Returns the largest denomination not above value, e.g. 750 passes 5, 10, 50, 100 and 500,
	 * stops at 1000, and returns the 500 entry; any value below 5, including zero or negative,
	 * returns the 5 entry.
	 */
	public static ChipDataItem getChipDataItem(long value) {
		int index = 0;
		for (int i = 0; i < CHIP_DATA_MAP.length; i++) {
			if (value < CHIP_DATA_MAP[i].chipValue) {
				break;
			} else {
				index = i;
			}
		}
		return CHIP_DATA_MAP[index];
	}
	
	/**
	 * Counts chips by repeatedly subtracting the largest fitting denomination, e.g. 750 gives 500,
	 * 100, 100, 50, so 4 chips; a remainder below 5 still costs one 5 chip, and zero or negative
	 * input gives 0.
	 */
	public static int calcNumChips(long allin) {
		long allInValue = allin;

		int index = 0;
		while (allInValue > 0) {
			ChipDataItem data = getChipDataItem(allInValue);
			allInValue -= data.chipValue;
			index++;
		}
		return index;
	}
	
	/**
	 * Unlike getChipDataItem, this picks the first denomination strictly above value, e.g. 750
	 * selects 1000 and returns bitmap 5; values of 1,000,000,000,000 or more find none and return
	 * 0.
	 */
	public static int calcBitmapIndex(long value) {
		int result = 0;
		for (int i = 0; i < CHIP_DATA_MAP.length; i++) {
			if (value < CHIP_DATA_MAP[i].chipValue) {
				result = CHIP_DATA_MAP[i].bitmapIndex;
				break;
			}
		}
		return result;
	}
}
