/* Stand-in for the Flurry SDK's FlurryAgent: only the members this app calls. Sessions record nothing and there is never an ad. */
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void initializeAds(Context context) {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void setUserCookies(Map<String, String> cookies) {
	}

	/** False: no ad is available, so nothing is added to the view group. */
	public static boolean getAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size, long timeout) {
		return false;
	}

	public static void removeAd(Context context, String adSpace, ViewGroup viewGroup) {
	}
}
