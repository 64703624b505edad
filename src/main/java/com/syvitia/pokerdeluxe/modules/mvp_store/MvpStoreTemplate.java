/*
 * Loads store item definitions from an XML asset into a static map keyed by item id, then offers
 * lookups by id, image bitmaps and per-type id lists. initialize must run first: until it succeeds
 * the map is empty, findMvpStoreItemData returns null and getItemsByType returns null. Parsing
 * fills one template per MvpStore element, reading child tags with defaults of empty text or zero.
 * The per-type lists keep only the ids the loaded file defines, in their fixed order.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MvpStoreTemplate {
	
	public static class MvpStoreItemTemplate {
		public short id = 0;
		public String name = "";
		public String image = "";
		public long chips = 0; 			// 购买到的筹码个数
		public long golds = 0; 			// 购买到的金砖个数
		public long costgold = 0;		// 购买所需金砖 
		public long expired = 0; 
		public String description = "";
		public boolean expend = false;
		public short buyCount = 1;
		public long nowGetChip;
		public long everyDayGetChip;
	}

	public static final int ITEM_TYPE_DIAMOND = 1; 		// 钻石类型
	public static final int ITEM_TYPE_SPECIAL = 2; 		// 特权类型
	
	/**
	 * The TreeMap keeps entries sorted by id; it is filled only by initTemplates.
	 */
	private static Map<Short, MvpStoreItemTemplate> mMvpItemTemplateMap = new TreeMap<Short, MvpStoreItemTemplate>(); // 道具模板
	
	// 钻石
	public static final short ITEM_BLUE_DIAMOND = 1;
	public static final short ITEM_GREEN_DIAMOND = 2;
	public static final short ITEM_RED_DIAMOND = 3;
	public static final short ITEM_PURPLE_DIAMOND = 4;
	public static final short ITEM_PINK_DIAMOND = 5;
	public static final short ITEM_BLACK_DIAMOND = 6;
	public static final short ITEM_GOLDEN_DIAMOND = 7;

	// 特权
	public static final short ITEM_SPECIAL = 4001;

	// vip普通用户的id
	private static final short[] ITEMS_VIP = {
		0
	};
	// 钻石id
	private static final short[] ITEMS_DIAMOND = {
		ITEM_BLUE_DIAMOND, ITEM_GREEN_DIAMOND, ITEM_RED_DIAMOND
		, ITEM_PURPLE_DIAMOND, ITEM_PINK_DIAMOND, ITEM_BLACK_DIAMOND
		, ITEM_GOLDEN_DIAMOND
	};
	private static final short[] ITEMS_SPECIAL = {
		ITEM_SPECIAL
	};

	// 仅包含模板中存在的id
	private static short[] itemsDiamond	= null;
	/**
	 * Both filtered arrays stay null until initialize succeeds.
	 */
	private static short[] itemsSpecial	= null;

	private static boolean initialized = false;
	/**
	 * 初始化道具模板
	 */
	public static boolean initialize(Context context) {
		// A successful load happens once; a failure leaves the flag false, so a later call retries
		// from a cleared map.
		if (initialized) {
			return true;
		}

		try {
			// Clearing first drops any entries that a failed earlier parse left behind.
			mMvpItemTemplateMap.clear();
			boolean result = initTemplates(context, Configuration.getMvpStoreConfigName());
			if (!result) {
				return false;
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// The filtered lists are built only after the map is filled, because copyIds checks each
		// id against it.
		itemsDiamond = copyIds(ITEMS_DIAMOND);
		itemsSpecial = copyIds(ITEMS_SPECIAL);
		initialized = true;
		return true;
	}

	/**
	 * 拷贝列表，仅拷贝现有数据
	 */
	private static short[] copyIds(short[] copyFrom) {
		// Example: if the file defines ids 1, 2 and 5, ITEMS_DIAMOND copies to {1, 2, 5}, keeping
		// the source order.
		List<Short> list = new ArrayList<Short>();
		for (int index = 0; index < copyFrom.length; index++) {
			short id = copyFrom[index];
			if (mMvpItemTemplateMap.get(id) != null) {
				list.add(id);
			}
		}

		short[] copiedIds = new short[list.size()];
		for (int index = 0; index < list.size(); index++) {
			copiedIds[index] = list.get(index);
		}
		return copiedIds;
	}

	public static MvpStoreItemTemplate findMvpStoreItemData(Short id) {
		return mMvpItemTemplateMap.get(id);
	}

	public static Bitmap createMvpStoreItemBitmap(Short id) {
		MvpStoreItemTemplate data = findMvpStoreItemData(id);
		if (data == null) {
			return null;
		}

		// The image name from the file is resolved under the mvp_store/ folder by GameResMgr.
		Bitmap bitmap = GameResMgr.getInstance().createBitmap("mvp_store/" + data.image);
		return bitmap;
	}

	private static boolean initTemplates(Context context, String configName) throws ParserConfigurationException, SAXException, IOException {
		InputStream in = null;
		
		Document document = null;
		DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		in = context.getResources().getAssets().open(configName);
		document = db.parse(in);
		Element element = document.getDocumentElement();
		NodeList nodeList = element.getElementsByTagName("MvpStore");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element data = (Element) nodeList.item(i);
			MvpStoreItemTemplate template = new MvpStoreItemTemplate();
			// A non-numeric id, or a non-numeric value read by parseLong, throws
			// NumberFormatException, which is not among the exceptions initialize catches.
			template.id = Short.valueOf(data.getAttribute("id"));
			// The name comes from the desc tag; description is a separate tag read next.
			template.name = parseString(data, "desc");
			template.image = parseString(data, "image");
			template.chips = parseLong(data, "chips");
			template.golds = parseLong(data, "golds");
			template.costgold = parseLong(data, "costgold");
			template.expired = parseLong(data, "expire");
			template.nowGetChip = parseLong(data, "nowchips");
			template.everyDayGetChip = parseLong(data, "erverdaychips");
			String formatText = parseString(data, "description");
			// The description text is a format string filled with the name and the two
			// comma-formatted chip amounts, using Locale.US so the formatting does not follow the
			// device locale.
			template.description = String.format(Locale.US, formatText, template.name, StringUtil.getValueWithComma(template.nowGetChip), StringUtil.getValueWithComma(template.everyDayGetChip));
			// A repeated id replaces the earlier entry.
			mMvpItemTemplateMap.put(template.id, template);
		}
		return true;
	}

	private static String parseString(Element element, String name) {
		NodeList list = element.getElementsByTagName(name);
		// A missing tag yields empty text; only the first matching descendant is read.
		if (list.getLength() <= 0) {
			return "";
		}

		return list.item(0).getFirstChild().getNodeValue();
	}

	private static long parseLong(Element element, String name){
		NodeList list = element.getElementsByTagName(name);
		// A missing tag yields 0.
		if(list.getLength() <= 0) {
			return 0;
		}
		
		return Long.valueOf(list.item(0).getFirstChild().getNodeValue());
	}

	public static short[] getItemsByType(int type) {
		switch (type) {
		case ITEM_TYPE_DIAMOND: 	{ return itemsDiamond; }
		case ITEM_TYPE_SPECIAL: 	{ return itemsSpecial; }
		}
		// Any other type gives null, as does a known type before initialize succeeds.
		return null;
	}

}
