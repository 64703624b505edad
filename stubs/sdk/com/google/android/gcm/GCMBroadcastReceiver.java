/* Stand-in for the Google Cloud Messaging client library's GCMBroadcastReceiver: only the members this app calls. */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBroadcastReceiver extends BroadcastReceiver {

	/** Passes the registration or message on to the app's GCM service. */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// No wake lock is held here, unlike the GCM library.
		context.startService(new Intent(intent).setClassName(context, getGCMIntentServiceClassName(context)));
	}

	/** Full class name of the app's GCMBaseIntentService. */
	protected abstract String getGCMIntentServiceClassName(Context context);
}
