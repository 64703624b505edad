/*
 * Plain data record for one gift-shop item, priced in chips or golds.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

public class GiftShopItemTemplate {
	public int		id		= 0;

	public String	name	= "";

	public String	image	= "";

	public long		chips	= 0;

	public long		golds	= 0;

	public long		expired	= 0;
}
