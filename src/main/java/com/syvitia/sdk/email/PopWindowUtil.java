/*
 * Builds a fixed-width list PopupWindow from a menu resource, a string array, a question map or a
 * list of question items. Each source is first turned into MyMenuItem entries, and every path ends
 * in getListPopWindows(Context, MyMenu, ...). That method inflates the list, sets up the window
 * and maps a tapped row back to its entry. The window is returned without being shown; the caller
 * positions and shows it.
 */
package com.syvitia.sdk.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvitia.email.R;
import com.syvitia.sdk.email.MyMenu.MyMenuItem;
import com.syvitia.sdk.email.MyMenu.OnMenuItemSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PopWindowUtil {

	public static PopupWindow getMenuPopWindows(Context context, int menuId, OnMenuItemSelectListener listener) {
		MyMenu menu = new MyMenu(context, menuId);
		return getListPopWindows(context, menu, listener);
	}
	
	public static PopupWindow getListPopWindows(Context context, final MyMenu menu, final OnMenuItemSelectListener listener) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast requires the layout's root to be a ListView.
		ListView listView = (ListView) layoutInflater.inflate(R.layout.fragment_goods_info, null);
		// Width comes from a dimension resource; height wraps the rows.
		PopupWindow popuWind = new PopupWindow(listView, (int) context.getResources().getDimension(R.dimen.panel_goods_info_width), LayoutParams.WRAP_CONTENT);
		popuWind.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.buddies_listbg1));
		popuWind.setOutsideTouchable(true);
		popuWind.setAnimationStyle(android.R.style.Animation_InputMethod);
		popuWind.update();
		popuWind.setTouchable(true);
		// Being focusable lets the window take key events away from the screen behind, and with
		// outside touch enabled, taps outside it can dismiss it.
		popuWind.setFocusable(true);

		MyAdapter adapter = new MyAdapter(context, menu);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if (listener != null) {
            		// The adapter shows menu.getMenus() in order, so the tapped position indexes
            		// the same list.
            		listener.onMenuItemSelected(menu.getMenuItem(position));
            	}
            }
        });
		return popuWind;
	}
	
	public static PopupWindow getListPopWindows(Context context, int array, final OnMenuItemSelectListener listener) {
        return getListPopWindows(context, context.getResources().getStringArray(array), listener);
	}
	
	/**
	 * Entries get ids 0, 1, 2 and so on in array order, with index 0; for {"A", "B"} the listener
	 * sees ids 0 and 1.
	 */
	public static PopupWindow getListPopWindows(Context context, String[] array, final OnMenuItemSelectListener listener) {
        List<MyMenuItem> mmiList = new ArrayList<>();
        int index = 0;
        for (String text : array) {
        	mmiList.add(new MyMenuItem(index++, text, 0));
		}
        
        MyMenu menu = new MyMenu(mmiList);
		return getListPopWindows(context, menu, listener);
	}
	
	/**
	 * Each row carries the question's own id, and index counts 1, 2, 3 in the map's key iteration
	 * order, which is not the questions' order field.
	 */
	public static PopupWindow getQuestionListPopWindows(Context context, Map<Integer, Question> array, final OnMenuItemSelectListener listener) {
		List<MyMenuItem> mmiList = new ArrayList<>();
		int index = 1;
		for (Integer key : array.keySet()) {
			Question q = array.get(key);
			mmiList.add(new MyMenuItem(q.id, q.name, index++));
		}
		MyMenu menu = new MyMenu(mmiList);
		return getListPopWindows(context, menu, listener);
	}
	
	/**
	 * List order is kept, and indexes count from 1.
	 */
	public static PopupWindow getQuestionItemsListPopWindows(Context context, List<QuestionItem> array, final OnMenuItemSelectListener listener) {
		List<MyMenuItem> mmiList = new ArrayList<>();
		int index = 1;
		for (QuestionItem item : array) {
			mmiList.add(new MyMenuItem(item.id, item.item, index++));
		}
		MyMenu menu = new MyMenu(mmiList);
		return getListPopWindows(context, menu, listener);
	}

	/**
	 * Shows each MyMenuItem's text as one row.
	 */
	public static class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater = null;
		Context context;
		List<MyMenuItem> menus;
		/**
		 * Private, so only this class builds adapters; it keeps the menu's own list rather than a
		 * copy.
		 */
		private MyAdapter(Context context, MyMenu menu) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			menus = menu.getMenus();
		}

		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public Object getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is the position, not the entry's id; the click listener reads the entry
			// instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; the cast needs
			// the row layout's root to be a TextView.
			View vi = mInflater.inflate(R.layout.listitem_goods_info, null);
			
			
			TextView text = (TextView) vi;
			text.setWidth((int) context.getResources().getDimension(R.dimen.panel_goods_info_width));
			text.setHeight((int) context.getResources().getDimension(R.dimen.listitem_height));
			text.setText(menus.get(position).text);

			return vi;

		}
	}
}
