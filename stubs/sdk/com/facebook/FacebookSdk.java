/* Stand-in for the Facebook Android SDK's FacebookSdk: only the members this app calls, plus the one local identity the stand-in signs in. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	/** Nothing to set up: the stand-in talks to no server. */
	public static void sdkInitialize(Context context) {
	}

	/** Id of the local identity (system property stub.facebook.id). */
	public static String getStubUserId() {
		return System.getProperty("stub.facebook.id", "100000000000001");
	}

	/** Name of the local identity (system property stub.facebook.name). */
	public static String getStubUserName() {
		return System.getProperty("stub.facebook.name", "Facebook Player");
	}

	/** Token of the local identity (system property stub.facebook.token); the server stand-in accepts it at its key login. */
	public static String getStubToken() {
		return System.getProperty("stub.facebook.token", "local-facebook-token");
	}
}
