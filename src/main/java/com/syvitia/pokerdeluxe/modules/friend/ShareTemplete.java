/*
 * Shows a list of installed apps that can take plain-text ACTION_SEND and shares a string resource
 * with the one the user picks. Candidates from PackageManager are filtered in three ways: three
 * named packages are dropped, and any package that also handles SMS viewing or email sending is
 * dropped too. The rest are keyed by their application label, wrapped as Body rows and shown in an
 * AlertDialog through MyAdapter. A click maps the row back to its ResolveInfo and calls
 * createShare. A toast is shown instead when no candidate is left.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareTemplete {
	
	public void getShareList(final int title, final int content, final Activity mActivity)
	{
		final Map<String, ResolveInfo> appInfo = new HashMap<String, ResolveInfo>();
		List<ResolveInfo> activities = getShareTargets(mActivity);
		final List<Body> bodyList = new ArrayList<Body>();
		if (activities.size() > 0) 
		{
			for (int i = 0; i < activities.size(); i++) {
				ResolveInfo info = activities.get(i);
				// The label is the map key, so when two activities have apps with the same label,
				// only the one seen last is kept.
				CharSequence label = info.activityInfo.applicationInfo.loadLabel(mActivity.getPackageManager());
				String name = label.toString();
				if ("com.google.android.apps.plus".equals(info.activityInfo.packageName)
						|| "com.twitter.android".equals(info.activityInfo.packageName)
						|| "com.facebook.katana".equals(info.activityInfo.packageName)) {
					// these apps are not offered in the list
				} else if (!isSmsApp(mActivity, info)
						&& !isEmailApp(mActivity, info)) {
					appInfo.put(name, info);
				}
			}
			Set<Map.Entry<String, ResolveInfo>> appSet = appInfo.entrySet();
			// The rows follow HashMap iteration order. The click handler maps the position back
			// through bodyList and then appInfo by name, so the adapter must get this same
			// bodyList.
			for (Map.Entry<String, ResolveInfo> toggleEntry : appSet) {
				Body body = new Body();
				body.name = toggleEntry.getKey();
				body.icon = toggleEntry.getValue().activityInfo.loadIcon(mActivity.getPackageManager());
				bodyList.add(body);
			}

			// Covers the case where targets exist but every one was filtered out.
			if ( appInfo.size() < 1 )
			{
				Toast.makeText(mActivity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
				return;
			}



			DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// id is the adapter position of the clicked row.
					createShare(title, content, mActivity, appInfo.get(bodyList.get(id).name));
					dialog.cancel();
				}
			};
			AlertDialog dlg = new AlertDialog.Builder(mActivity)
			.setTitle(R.string.friend_invite_send_via )
			.setAdapter(new MyAdapter(mActivity, R.layout.listitem_invite_more, bodyList), onclick)
			.show();
		}
		else{
			Toast.makeText(mActivity.getApplicationContext(), "暂无分享应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Targets the chosen activity directly by package and class name. Only the content string is
	 * sent, as EXTRA_TEXT. Any exception, for example when the activity cannot be started, is
	 * printed and swallowed.
	 */
	private void createShare(int title, int content, Activity mActivity,
			ResolveInfo info) {
		try{
			Intent intent = new Intent(Intent.ACTION_SEND);
		    intent.setComponent(new ComponentName(info.activityInfo.packageName,info.activityInfo.name));
		    intent.setType("text/plain");
		    intent.putExtra(Intent.EXTRA_TEXT, mActivity.getString(content));
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mActivity.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
			
		}
	}

	private List<ResolveInfo> getShareTargets(Activity mActivity) {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pm = mActivity.getPackageManager();
		// Flags of 0 return every matching activity. CATEGORY_DEFAULT limits the result to
		// activities that accept implicit intents.
		return pm.queryIntentActivities(intent, 0);
	}

    private List<ResolveInfo> getShareSMS(Activity mActivity) {
        Intent shortenSms = new Intent(Intent.ACTION_VIEW, null);
        // SMS apps are found as the activities that handle ACTION_VIEW for the MIME type
        // vnd.android-dir/mms-sms.
        shortenSms.setType("vnd.android-dir/mms-sms");
        PackageManager pm = mActivity.getPackageManager();
        return pm.queryIntentActivities(shortenSms, 0);
    }

	private List<ResolveInfo> getShareEmail(Activity mActivity) {
		Intent shortenSms = new Intent(Intent.ACTION_SEND, null);
		// Email apps are found as the activities that handle ACTION_SEND for message/rfc822.
		shortenSms.setType("message/rfc822");
		PackageManager pm = mActivity.getPackageManager();
		return pm.queryIntentActivities(shortenSms, 0);
	}

	private boolean isSmsApp(Activity mActivity, ResolveInfo info){
		List<ResolveInfo> sms = getShareSMS(mActivity);
		for (ResolveInfo resolveInfo : sms) {
	        // Matching is by package name, so a whole package is excluded even if only one of its
	        // activities handles SMS.
	        if (resolveInfo.activityInfo.packageName.equals(info.activityInfo.packageName)) {
	            return true;
	        }
	    }
		return false;

	}

	private boolean isEmailApp(Activity mActivity, ResolveInfo info){
		List<ResolveInfo> email = getShareEmail(mActivity);
		for (ResolveInfo resolveInfo : email) {
			if (resolveInfo.activityInfo.packageName.equals(info.activityInfo.packageName)) {
			    return true;
			}
		}
		return false;

	}

	/**
	 * One list row: the app's label and icon.
	 */
	class Body{
		Drawable icon;
		String name;
	}
	
	class MyAdapter extends ArrayAdapter<Body> {
        Context context;
        int res;
		public MyAdapter(Context context, int resource, List<Body> objects) {
			super(context, resource, objects);
			res = resource;
			this.context  = context;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every row and convertView is never reused. The layout
			// must contain android.R.id.text1 and R.id.icon.
			View convertView2 = LayoutInflater.from(context).inflate(res, null);
			convertView2.setBackgroundColor(0);
			Body body = getItem(position);
			TextView textView = (TextView) convertView2.findViewById(android.R.id.text1);
			textView.setTextColor(Color.DKGRAY);
			textView.setText(body.name);
			
			ImageView imageView = (ImageView) convertView2.findViewById(R.id.icon);
			imageView.setImageDrawable(body.icon);
			return convertView2;
		}
	}
	
	

}
