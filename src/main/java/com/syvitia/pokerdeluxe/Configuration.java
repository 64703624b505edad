package com.syvitia.pokerdeluxe;

import java.util.HashMap;

import android.content.Context;

import com.syvitia.pokerdeluxe.offer.IOffer;

/**
 * What this build of the game is: its ids, features, prices and template assets. Its web pages
 * live on Config's server.
 */
public class Configuration {

	private static final int GAME_ID = 1001;
	/** Device type sent to the game server: Android. */
	private static final byte CLIENT_ID = 2;
	/** Edition key; "_tw" would be the Taiwan edition. */
	private static final String KEY = "_en";
	private static final String VIP_PACKAGE_NAME = "com.syvitia.pokerdeluxe.vip";

	public static int getGameId() {
		return GAME_ID;
	}

	public static byte getClientId() {
		return CLIENT_ID;
	}

	public static String getKey() {
		return KEY;
	}

	public static boolean hasLiveSupport() {
		return true;
	}

	public static boolean hasOffer() {
		return true;
	}

	public static boolean hasVipRoom() {
		return true;
	}

	public static boolean hasStationLetters() {
		return true;
	}

	public static boolean weekTournamentEnable() {
		return true;
	}

	/** Currency code of the mall prices. */
	public static String getPriceUnit() {
		return "USD";
	}

	/** Currency sign shown before a mall price. */
	public static String getPriceMark() {
		return "$";
	}

	/** The product list last fetched by ActivityWelcome, or "" when none was. */
	public static String getProductData() {
		return PreferencesMgr.getInstance().getString(MyApplication.getInstance(), "KEY_MALL_PRODUCT");
	}

	public static String getGiftShopConfigName() {
		return "gift_shop.xml";
	}

	public static String getMvpStoreConfigName() {
		return "mvp_store.xml";
	}

	public static String getTaskConfigName() {
		return "task.xml";
	}

	/** Package of the VIP edition; null would switch the VIP guide off. */
	public static String getVipPackageName() {
		return VIP_PACKAGE_NAME;
	}

	/** The VIP edition's download page, opened from the VIP guide (true) or the download help. */
	public static String getDownloadVipUrl(boolean fromGuide) {
		// The base address ends with '/', so the path is appended directly, e.g. base +
		// "vip/download?from=guide".
		return Config.getBaseUrl() + "vip/download?from=" + (fromGuide ? "guide" : "help");
	}

	public static String getContactUsUrl(Context context, String signedKey, String version) {
		return Config.getBaseUrl() + "support/contact?access_key=" + Config.encode(signedKey)
				+ "&version=" + Config.encode(version);
	}

	public static String GetDeleteAccountUrl(String signedKey, String model, String version) {
		return Config.getBaseUrl() + "account/delete?access_key=" + Config.encode(signedKey)
				+ "&model=" + Config.encode(model) + "&version=" + Config.encode(version);
	}

	/** Parameters an offer network needs; the caller adds the player's ones. */
	public static HashMap<String, String> getOfferParamByType(Context context, IOffer.CurrentOffers id) {
		// A new map on every call, so the caller can add its own entries.
		HashMap<String, String> params = new HashMap<String, String>();
		// Sent as decimal text, "1001".
		params.put("GAME_ID", String.valueOf(GAME_ID));
		params.put("DEVICE_ID", PreferencesMgr.getInstance().getDeivceId(context));
		// Only the Facebook offer gets the placement id and the stored igg_id.
		if (id == IOffer.CurrentOffers.FACEBOOK) {
			params.put("FACEBOOK_PLACEMENT_ID", "YOUR_PLACEMENT_ID");
			params.put("IGG_ID", PreferencesMgr.getInstance().getString(context, "igg_id"));
		}
		return params;
	}
}
