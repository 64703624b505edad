package com.syvitia.pokerdeluxe;

import java.util.HashMap;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.util.NetTool;

/**
 * Talks to the app's server about this device: its advertising id and its push registration.
 * Every call blocks, so none may run on the UI thread.
 */
public final class ServerUtilities {

	/**
	 * The advertising id from Google Play services, or null when they are absent or give none.
	 * They are looked up by name, so the app builds without them.
	 */
	public static String getIdThread(Context context) {
		try {
			// The class is looked up by reflection. Any failure, from a missing class to a Play
			// services error, ends in the catch and returns null.
			Class<?> client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
			return (String) info.getClass().getMethod("getId").invoke(info);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends the push registration id to the server; true when it answered.
	 */
	public static boolean register(Context context, String regId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("deviceId", PreferencesMgr.getInstance().getDeivceId(context));
		// A null reply counts as not registered, and the GCM on-server flag is set to match that
		// result.
		boolean registered = NetTool.httpPost(Config.getPushRegisterUrl(), params) != null;
		GCMRegistrar.setRegisteredOnServer(context, registered);
		return registered;
	}

	public static void unregister(Context context, String regId) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		NetTool.httpPost(Config.getPushUnregisterUrl(), params);
		// The device is marked unregistered locally whatever the server answered.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}
}
