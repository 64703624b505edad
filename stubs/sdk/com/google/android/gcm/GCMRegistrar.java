/* Stand-in for the Google Cloud Messaging client library's GCMRegistrar: only the members this app calls. Registration is local: the id is "local-" + package name, kept in SharedPreferences. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	/** Action of the broadcast that hands a registration (or unregistration) to the app's GCMBroadcastReceiver. */
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
	}

	/** Every device can take local push. */
	public static void checkDevice(Context context) {
	}

	/** The stored id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Stores the local id and delivers it to the app's receiver, which hands it to its service's onRegistered. */
	public static void register(Context context, String... senderIds) {
		// The sender ids are ignored: here the id depends only on the package name, while the GCM
		// library sends them to register.
		String regId = "local-" + context.getPackageName();
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION)
				.setPackage(context.getPackageName())
				.putExtra("registration_id", regId));
	}

	/** Forgets the id and delivers the unregistration, which reaches the service's onUnregistered. */
	public static void unregister(Context context) {
		String regId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).putBoolean(PROPERTY_ON_SERVER, false).apply();
		context.sendBroadcast(new Intent(ACTION_REGISTRATION)
				.setPackage(context.getPackageName())
				.putExtra("unregistered", regId));
	}

	public static boolean isRegisteredOnServer(Context context) {
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	/** For the app's server registration to record its result. */
	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
	}

	/** Nothing is held between calls. */
	public static void onDestroy(Context context) {
	}
}
