/* Stand-in for the Facebook Android SDK's ShareDialog: only the members this app calls. Every share completes at once. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private FacebookCallback<Sharer.Result> callback;

	/** How many shares were shown in this process; tests read it. */
	public static int shownCount;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		// True for every content type; the Facebook SDK checks each type.
		return true;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	/** Reports success on the main thread, with no dialog shown. */
	public void show(ShareLinkContent content) {
		shownCount++;
		final FacebookCallback<Sharer.Result> shareCallback = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shareCallback.onSuccess(new Sharer.Result());
			}
		});
	}
}
