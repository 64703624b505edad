/* Stand-in for the Facebook Android SDK's LoginManager: only the members this app calls. Logging in signs in the one local identity of FacebookSdk. */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.Collection;

public class LoginManager {

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	/** A later call replaces the earlier callback. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		// The CallbackManager is ignored, and results never pass through onActivityResult as they
		// do in the Facebook SDK.
		this.callback = callback;
	}

	/** Signs in the local identity and reports success on the main thread, with no login screen. */
	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		AccessToken.setCurrentAccessToken(new AccessToken(FacebookSdk.getStubToken()));
		final FacebookCallback<LoginResult> loginCallback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loginCallback.onSuccess(new LoginResult());
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
