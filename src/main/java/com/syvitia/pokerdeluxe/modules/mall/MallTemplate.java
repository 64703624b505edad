/*
 * Loads two static catalogues from XML assets once per process and builds their icon bitmaps
 * through GameResMgr. Mall items from mall/list.xml are keyed by id in a map, and chip packages
 * from mall/chips.xml go into a list in file order. initialize must run before the getters or
 * lookups return data; until then the map and the list are empty. A parse or I/O exception is only
 * printed, and the class is still marked initialized. A broken asset is therefore not retried and
 * can leave the collections partly filled.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.GameResMgr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MallTemplate {
	
	/**
	 * Keyed by the id attribute; a later MallItem with the same id replaces the earlier entry.
	 */
	private static Map<String, MallItemTemplate> mallItemTemplateMap = new HashMap<String, MallItemTemplate>();
	/**
	 * Holds chip packages in the order their ChipItem elements appear in the file.
	 */
	private static List<ChipItemTemplate> chipItemTemplates = new ArrayList<ChipItemTemplate>();
	
	public static class MallItemTemplate {
		
		public String id = "";
		
		public String name = null;
		
		public float price = 0;
		
		public String imageSmall = null;
		
		public String desc = null;
		
	}
	
	public static class ChipItemTemplate {
		public String id = "";
		public String oldAmount;
		public String newAmount;
		public String priceDesc;
		public float price;
		public String icon;
	}
	
	private static boolean initialized = false;
	
	public static boolean initialize(Context context) {
		// Reads the assets only on the first call; every later call returns true at once.
		if (!initialized) {
			try {
				mallItemTemplateMap.clear();
				
				if (!initMallItemTemplates(context, "mall/list.xml"))
					return false;
				
				if(!initChipItemTemplates(context, "mall/chips.xml"))
				    return false;
				
			} catch (ParserConfigurationException e) {
				// Each caught exception is printed and falls through to set the flag, so a failed
				// load still returns true and leaves the entries added before the failure.
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			initialized = true;
		}
		
		return true;
	}
	
	public static Map<String, MallItemTemplate> getMallItemTemplateMap() {
		return mallItemTemplateMap;
	}
	
	/**
	 * Returns null for an unknown id, or for any id before initialize has filled the map.
	 */
	public static MallItemTemplate findMallItemTemplate(String id) {
		return mallItemTemplateMap.get(id);
	}
	
	public static List<ChipItemTemplate> getChipItemTemplates(){
	    return chipItemTemplates;
	}
	
	/**
	 * Returns null for an unknown id; otherwise it loads the image_small name under mall/, so a
	 * value of a.png loads mall/a.png.
	 */
	public static Bitmap createMallItemTemplateBitmapSmall(String id) {
		MallItemTemplate data = findMallItemTemplate(id);
		if (data == null)
			return null;
		
		return GameResMgr.getInstance().createBitmap("mall/" + data.imageSmall);
	}
	
	/**
	 * Has no null check, so the template passed in must be non-null.
	 */
	public static Bitmap createChipItemTemplateBitmap(ChipItemTemplate chipItemTemplate){
	    return GameResMgr.getInstance().createBitmap("mall/" + chipItemTemplate.icon);
	}
	
	private static boolean initMallItemTemplates(Context context, String strFile) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		
		// Parses straight from the app's assets through AssetManager.open.
		Document document = builder.parse(context.getResources().getAssets().open(strFile));
		
		// getElementsByTagName searches all descendants, so MallItem elements nested at any depth
		// are read.
		NodeList nodeMallItemTemplates = document.getDocumentElement().getElementsByTagName("MallItem");
        for (int i = 0; i < nodeMallItemTemplates.getLength(); i++) {
        	Element eleMall = (Element) nodeMallItemTemplates.item(i);
        	
        	MallItemTemplate data = new MallItemTemplate();
        	data.id = eleMall.getAttribute("id");
        	data.name = eleMall.getAttribute("name");
        	// Float.valueOf throws NumberFormatException on a missing or non-numeric price;
        	// initialize does not catch it, so it reaches the caller.
        	data.price = Float.valueOf(eleMall.getAttribute("price"));
        	data.imageSmall = eleMall.getAttribute("image_small");
        	data.desc = eleMall.getAttribute("desc");
        	
        	mallItemTemplateMap.put(data.id, data);
        }
        
        return true;
	}
	
	private static boolean initChipItemTemplates(Context context, String strFile) throws ParserConfigurationException, SAXException, IOException{
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        
        Document document = builder.parse(context.getResources().getAssets().open(strFile));
        
        NodeList nodeMallItemTemplates = document.getDocumentElement().getElementsByTagName("ChipItem");
        for (int i = 0; i < nodeMallItemTemplates.getLength(); i++) {
            Element eleMall = (Element) nodeMallItemTemplates.item(i);
            
            ChipItemTemplate data = new ChipItemTemplate();
            data.id = eleMall.getAttribute("id");
            // Amounts and the price description are kept as raw strings; only price is parsed.
            data.oldAmount = eleMall.getAttribute("old_amount");
            data.newAmount = eleMall.getAttribute("new_amount");
            data.priceDesc = eleMall.getAttribute("price_desc");
            // Same parsing rule as the mall items: a bad price throws NumberFormatException out of
            // initialize.
            data.price = Float.valueOf(eleMall.getAttribute("price"));
            data.icon = eleMall.getAttribute("icon");
            
            chipItemTemplates.add(data);
        }
        
        return true;
	}
}
