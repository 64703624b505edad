/* Stand-in for the Google Cloud Messaging client library's GCMBaseIntentService: only the members this app calls. */
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Handles each started intent like an IntentService, but on the calling thread: a registration
 * intent goes to onRegistered / onUnregistered, any other intent is a pushed message for
 * onMessage.
 */
public abstract class GCMBaseIntentService extends Service {

	protected GCMBaseIntentService(String... senderIds) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Context context = getApplicationContext();
		// Unlike the GCM library, an "error" extra is not checked, so onError is never called.
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String unregistered = intent.getStringExtra("unregistered");
			if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else {
				onRegistered(context, intent.getStringExtra("registration_id"));
			}
		} else {
			onMessage(context, intent);
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** True: the error may be retried. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}
}
