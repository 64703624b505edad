/*
 * Holds one shop item and builds its display price priceDesc once, at construction. parsePrice
 * reads priceList as pipe-separated code:amount pairs and picks the entry for the given currency
 * code. When no entry matches, it falls back to the numeric price plus defaultPriceUnit. The
 * second constructor also sets the badge type, while the first keeps TYPE_NORMAL.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import java.util.HashMap;

public class Product {

	public static final String GOLD = "1";
	public static final String CHIP = "2";
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_BEST_VALUE = 2;
	public static final int TYPE_HOT = 3;
	public static final int TYPE_NEW = 4;

	public String id;
	public String priceDesc; // 价格描述.

	public String priceUnit;
	/**
	 * The constructors read this through the field initializer, so it is USD while priceDesc is
	 * built. Calling setDefaultPriceUnit later does not change priceDesc.
	 */
	public String defaultPriceUnit = "USD";

	public String oldAmount;
	public String newAmount;

	public String memo;
	public int type = TYPE_NORMAL;
	public int drawableId;

	public String getDefaultPriceUnit() {
		return defaultPriceUnit;
	}
	public void setDefaultPriceUnit(String defaultPriceUnit) {
		this.defaultPriceUnit = defaultPriceUnit;
	}

	public Product(String id, float priceAmount, String priceList, String oldAmount,
			String newAmount, String memo, int imgSrc, String currencyCode, String currencyDesc) {
		this.id = id;
		this.priceDesc = parsePrice(priceList, currencyCode, currencyDesc, priceAmount, defaultPriceUnit);
		this.oldAmount = oldAmount;
		this.newAmount = newAmount;
		this.memo = memo;
		this.drawableId = imgSrc;
	}

	public Product(String id, float priceAmount, String priceList, String oldAmount,
			String newAmount, String memo, int imgSrc, int type, String currencyCode, String currencyDesc) {
		this.id = id;
		this.priceDesc = parsePrice(priceList, currencyCode, currencyDesc, priceAmount, defaultPriceUnit);
		this.oldAmount = oldAmount;
		this.newAmount = newAmount;
		this.memo = memo;
		this.drawableId = imgSrc;
		this.type = type;
	}

	private String parsePrice(String priceList, String currencyCode, String currencyDesc, float price, String defaultPriceUnit) {
		String priceDesc = null;
		HashMap<String, String> map = new HashMap<String, String>();
		// priceList must not be null, because this split runs outside the try. If a code appears
		// twice, the later pair wins.
		String[] priceSplit = priceList.split("\\|");
		try {
			for (String str : priceSplit) {
				String[] tempSplit = str.split(":");
				map.put(tempSplit[0], tempSplit[1]);
			}
			// Example with priceList "USD:0.99|EUR:0.89": code EUR with no currencyDesc gives
			// "0.89 EUR", and with currencyDesc "€" gives "€ 0.89". Code JPY falls back to price,
			// for example "0.99 USD".
			if (map.get(currencyCode) == null) {
				priceDesc = String.format("%s %s", (float) price, defaultPriceUnit);
			} else {
                if(currencyDesc == null) {
                    priceDesc = String.format("%s %s", map.get(currencyCode), currencyCode);
                } else {
                    priceDesc = String.format("%s %s", currencyDesc, map.get(currencyCode));
                }
			}
		} catch (Exception e) {
			// A pair without a colon throws ArrayIndexOutOfBoundsException, which lands here with
			// the same numeric fallback.
			priceDesc = String.format("%s %s", (float) price, defaultPriceUnit);
		}
		return priceDesc;
	}
}
