/* Stand-in for the Facebook Android SDK's AppEventsLogger: only the members this app calls. */
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

	/** App events are not logged anywhere. */
	public static void activateApp(Application application) {
	}
}
