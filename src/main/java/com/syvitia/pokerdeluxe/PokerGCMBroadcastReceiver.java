/*
 * Tells the GCM broadcast receiver base class which intent service class handles Google Cloud
 * Messaging.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class PokerGCMBroadcastReceiver extends GCMBroadcastReceiver {
	  @Override
	  public String getGCMIntentServiceClassName(Context context) {
		  return "com.syvitia.pokerdeluxe.GCMIntentService";
	  }
}
