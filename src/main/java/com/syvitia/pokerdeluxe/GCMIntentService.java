/*
 * Receives Google Cloud Messaging callbacks and turns incoming pushes into a system notification
 * that opens the welcome screen. Registration ids are sent to the app server on a background
 * thread. Unregistration is forwarded only if GCMRegistrar reports the device as registered there.
 * onMessage filters each push by its m_display extra against the current login state before
 * building the notification. The notification always uses id 0, so a new push replaces the
 * previous one.
 */
package com.syvitia.pokerdeluxe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.util.DebugUtil;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
	/**
	 * Sender id handed to the base service by the constructor.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String TAG = "GCMIntentService";
	/**
	 * Index 0 is the nine-or-more icon; indices 1 to 9 hold the icons for counts 1 to 9, which
	 * getNotifiIcon reaches as count plus one.
	 */
	private static int[] NOTIFI_COUNT_ICON = { R.drawable.state_notifi_9_more,
			R.drawable.state_notifi_1, R.drawable.state_notifi_2,
			R.drawable.state_notifi_3, R.drawable.state_notifi_4,
			R.drawable.state_notifi_5, R.drawable.state_notifi_6,
			R.drawable.state_notifi_7, R.drawable.state_notifi_8,
			R.drawable.state_notifi_9 };
	/**
	 * Static, so it is shared by all service instances; getNotifiIcon advances it and
	 * cancleNotification resets it.
	 */
	private static int notifiCount = 0;
	
	public static void cancleNotification(Context context) {
		NotificationManager notifimanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The counter is reset only when the notification manager was obtained; otherwise it keeps
		// its value.
		if (notifimanager != null) {
			notifimanager.cancelAll();
			notifiCount = 0;
		}
	}

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		 // The server registration runs on its own thread so the callback does not block on the
		 // network call, and its result is not awaited.
		 new Thread(new Runnable() {
			 public void run() {
				 ServerUtilities.register(context, registrationId);
			 }
		 }).start();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		DebugUtil.debug("Device unregistered");
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			ServerUtilities.unregister(context, registrationId);
		} else {
			DebugUtil.debug("Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		boolean isLogon = false;

		DebugUtil.debug("Received message");
		Bundle bundle = intent.getExtras();
		// If the application instance throws, the user is treated as logged out.
		try {
			isLogon = MyApplication.getInstance().isLogin();
		} catch (Exception e) {
		}

		// A push without extras produces no notification.
		if (bundle == null) {
			return;
		} else {
			// "1": show only when logged in, "0": show only when logged out
			String m_display = bundle.getString("m_display");
			// Any other or missing m_display value shows the notification regardless of login
			// state.
			if ("1".equals(m_display)) {
				if (!isLogon) {
					return;
				}
			} else if ("0".equals(m_display)) {
				if (isLogon) {
					return;
				}
			}
		}

		String msg = bundle.getString("msg");
		generateNotification(context, msg);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		DebugUtil.debug("Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		DebugUtil.debug("Received error:%s ", errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		DebugUtil.debug("Received recoverable error: %s", errorId);
		return super.onRecoverableError(context, errorId);
	}

	private static void generateNotification(Context context, String msg) {
		int icon = R.drawable.white_poker_ico2;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification launches the welcome activity; FLAG_IMMUTABLE keeps the wrapped
		// intent from being altered by the receiver.
		Intent notificationIntent = new Intent(context, ActivityWelcome.class);
		PendingIntent intent1 = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_IMMUTABLE);
		Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context).setLargeIcon(icon1).setSmallIcon(icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle()
				.bigText(msg)).setContentText(msg);
		builder.setContentIntent(intent1);
		builder.setDefaults(16);
		Notification notification = builder.build();

		// Auto-cancel removes the notification from the tray once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}

	/**
	 * Returns the icon for the current count and then advances the count. The first call returns
	 * state_notifi_1 and the ninth returns state_notifi_9. From the tenth call on it returns the
	 * nine-or-more icon until the count is reset.
	 */
	private static int getNotifiIcon() {
		int id = notifiCount++;
		if (id >= 9) {
			return NOTIFI_COUNT_ICON[0];
		}
		return NOTIFI_COUNT_ICON[id + 1];
	}
}
