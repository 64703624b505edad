/*
 * Loads gift shop item templates once from an XML asset into a shared map keyed by id, keeping
 * only items that have not expired. It then builds one id list per item category from fixed id
 * tables, filtered to the ids that loaded. Callers must run initialize before the lookups: until
 * then getItemsByType returns null and findGiftShopItemData finds nothing.
 * createGiftShopItemBitmap joins a looked-up template's image name to the gift_shop asset folder
 * and asks GameResMgr for the bitmap. All state is static and shared by every caller.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class GiftShopTemplate {
	
	/**
	 * Set at the end of initialize, even when a parse exception was caught and printed, so later
	 * calls return true at once and do not reload.
	 */
	private static boolean initialized = false;
	
	/**
	 * TreeMap keyed by item id; a duplicate id in the XML replaces the earlier entry.
	 */
	private static Map<Integer, GiftShopItemTemplate> mGiftShopItemTemplateMap = new TreeMap<Integer, GiftShopItemTemplate>();

	/**
	 * Fixed display order per category; copyIds drops ids with no loaded template but keeps this
	 * order.
	 */
	private final static int[] ITEMS_FOOD = {
		1002, 1007, 1023, 1020, 1084, 1022, 1061, 1019, 1026, 1086, 1021, 1018, 1024, 1025, 1017
	};
	
	private final static int[] ITEMS_SMOKE = {
		1013, 1085, 1014, 1016, 1015
	};
	
	private final static int[] ITEMS_LUXURY = {
		1070, 1075, 1074, 1081, 1088, 1087, 1041, 1034, 1033, 
		1031, 1035, 1038, 1067, 1005, 1062, 1072, 1028, 1044, 1029, 1059, 1030, 1027, 1004, 
		1083
	};
	
	private final static int[] ITEMS_ENTERTAIMENT = {
		1089, 1091, 1068, 1097, 1090, 1092, 1093, 1098, 1094, 1095, 1096, 1001, 1060, 1064, 1006, 1036, 
		1069, 1040, 1032, 1003, 1082, 1012, 1042, 1037, 1065
	};
	
	private static int[] itemsFood;
	private static int[] itemsSmoke;
	private static int[] itemsLuxury;
	private static int[] itemsEntertaiment;
	
	/**
	 * Type codes accepted by getItemsByType, 0 to 3; NUM_ITEM_TYPES counts them.
	 */
	public static final int ITEM_TYPE_FOOD = 0;
	public static final int ITEM_TYPE_LUXURY = 1;
	public static final int ITEM_TYPE_SMOKE = 2;
	public static final int ITEM_TYPE_ENTERTAINMENT = 3;
	public static final int NUM_ITEM_TYPES = 4;
	
	public static boolean initialize(Context context) {
		
		if (initialized) {
			return true;
		}
		
		try {
			mGiftShopItemTemplateMap.clear();
			if (!initTemplates(context, Configuration.getGiftShopConfigName())) {
				return false;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Built after loading because copyIds reads the filled map; e.g. if only 1013 and 1015
		// loaded, itemsSmoke becomes {1013, 1015}.
		itemsFood = copyIds(ITEMS_FOOD);
		itemsSmoke = copyIds(ITEMS_SMOKE);
		itemsLuxury = copyIds(ITEMS_LUXURY);
		itemsEntertaiment = copyIds(ITEMS_ENTERTAIMENT);
		
		initialized = true;
		return true;
	}
	
	// keeps only the ids that have a loaded template
	private static int[] copyIds(int[] ids) {
		List<Integer> lst = new ArrayList<Integer>();
		for (int i = 0; i < ids.length; ++i) {
			if (mGiftShopItemTemplateMap.get(ids[i]) != null) {
				lst.add(ids[i]);
			}
		}
		
		int[] ret = new int[lst.size()];
		for (int i = 0; i < ret.length; ++i) {
			ret[i] = lst.get(i);
		}
		
		return ret;
	}
	
	public static GiftShopItemTemplate findGiftShopItemData(int id) {
		return mGiftShopItemTemplateMap.get(id);
	}
	
	public static Bitmap createGiftShopItemBitmap(int id) {
		GiftShopItemTemplate temp = findGiftShopItemData(id);
		if (temp == null) {
			return null;
		}

		// Image names are relative to the gift_shop asset folder, e.g. image cake.png loads
		// gift_shop/cake.png.
		return GameResMgr.getInstance().createBitmap(String.format("gift_shop/%s", temp.image));
	}
	
	private static boolean initTemplates(Context context,String config) throws ParserConfigurationException, SAXException, IOException {

		InputStream is = context.getResources().getAssets().open(config);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(is);
		Element root = doc.getDocumentElement();
		
		long now = System.currentTimeMillis();
		
		// getElementsByTagName matches GiftShop elements at any depth under the root, in document
		// order.
		NodeList list = root.getElementsByTagName("GiftShop");
		for (int i = 0, size = list.getLength(); i < size; ++i) {
			Element el = (Element) list.item(i);
			GiftShopItemTemplate temp = new GiftShopItemTemplate();
			temp.id = Integer.valueOf(el.getAttribute("id"));
			temp.name = parseString(el, "desc");
			temp.image = parseString(el, "image");
			temp.chips = parseLong(el, "chips");
			temp.golds = parseLong(el,"golds");
			// expire is compared with System.currentTimeMillis, so it holds epoch milliseconds; a
			// missing expire tag parses as 0, which fails now <= 0, so such an item is dropped.
			temp.expired = parseLong(el, "expire");
			
			// -1 means the item never expires
			if (temp.expired == -1 || now <= temp.expired) {
				mGiftShopItemTemplateMap.put(temp.id, temp);
			}
		}
		
		return true;
	}
	
	/**
	 * Returns the text of the first matching descendant, or an empty string when the tag is
	 * absent.
	 */
	private static String parseString(Element el, String key) {
		NodeList list = el.getElementsByTagName(key);
		if (list.getLength() <= 0) {
			return "";
		}
		return list.item(0).getFirstChild().getNodeValue();
	}
	
	/**
	 * Same lookup as parseString, parsed with Long.valueOf; an absent tag yields 0.
	 */
	private static long parseLong(Element el, String key) {
		NodeList list = el.getElementsByTagName(key);
		if (list.getLength() <= 0) {
			return 0;
		}
		String text = list.item(0).getFirstChild().getNodeValue();
		return Long.valueOf(text).longValue();
	}
	
	/**
	 * Returns the shared array itself, so changes to it are seen by every later caller; returns
	 * null before initialize or for an unknown type.
	 */
	public static int[] getItemsByType(int type) {
		switch (type) {
		case ITEM_TYPE_ENTERTAINMENT:
			return itemsEntertaiment;
		case ITEM_TYPE_FOOD:
			return itemsFood;
		case ITEM_TYPE_LUXURY:
			return itemsLuxury;
		case ITEM_TYPE_SMOKE:
			return itemsSmoke;
		}
		
		return null;
	}
}
