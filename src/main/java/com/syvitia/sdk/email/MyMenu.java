/*
 * Holds a list of menu entries, either passed in ready-made or read from an XML menu resource, and
 * hands them out by position. parseXml walks the resource's tags, turns each item element into an
 * entry, and resolves a referenced title to its string.
 */
package com.syvitia.sdk.email;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class MyMenu {
	List<MyMenuItem> menus;

	public List<MyMenuItem> getMenus() {
		return menus;
	}

	public MyMenu(Context context, int resId) {
		menus = parseXml(context, resId);
	}
	
	public MyMenu(List<MyMenuItem> menus) {
		this.menus = menus;
	}

	/**
	 * Returns null only when the list itself is null; an out-of-range position throws.
	 */
	public MyMenuItem getMenuItem(int position) {
		if (menus == null)
			return null;
		return menus.get(position);
	}

	private static List<MyMenuItem> parseXml(Context context, int xml) {
		List<MyMenuItem> menus = new ArrayList<>();
		try {
			XmlResourceParser xmlparser = context.getResources().getXml(xml);
			// Moves past the document start so the loop begins at the first real event.
			xmlparser.next();
			int eventType = xmlparser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if (xmlparser.getName().equals("item")) {
						// Attributes are read in the android namespace; the code expects
						// references as "@" followed by a decimal number, and strips the "@"
						// before parsing.
						String title = xmlparser.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
						String icon = xmlparser.getAttributeValue("http://schemas.android.com/apk/res/android", "icon");
						String id = xmlparser.getAttributeValue("http://schemas.android.com/apk/res/android", "id");
						MyMenuItem mi = new MyMenuItem();
						// An item without an id, or with a non-numeric one, throws; the catch
						// below ends the walk and keeps the items already read.
						mi.id = Integer.valueOf(id.replace("@", ""));
						mi.text = title == null ? null : resourceIdToString(context, title);
						// index holds the icon's resource number, or 0 when no icon is given.
						mi.index = icon == null ? 0 : Integer.valueOf(icon.replace("@", ""));
						menus.add(mi);
					}
				}
				eventType = xmlparser.next();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return menus;
	}

	/**
	 * Literal titles pass through unchanged; a reference is looked up as a string resource.
	 */
	private static String resourceIdToString(Context context, String text) {
		if (!text.contains("@")) {
			return text;
		}
		text = text.replace("@", "");
		return context.getResources().getString(Integer.valueOf(text));
	}

	public static class MyMenuItem {
		public int id;
		public String text;
		public int index;

		public MyMenuItem() {
		}

		public MyMenuItem(int id, String text, int index) {
			this.id = id;
			this.text = text;
			this.index = index;
		}
	}

	public static interface OnMenuItemSelectListener {
		public void onMenuItemSelected(MyMenuItem item);
	}
}
