/* Stand-in for the Facebook Android SDK's GameRequestDialog: only the members this app calls. Every request completes at once. */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

	public static final class Result {
		private final String requestId;

		private Result(String requestId) {
			this.requestId = requestId;
		}

		public String getRequestId() {
			return requestId;
		}
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	/**
	 * The CallbackManager is ignored; show posts success itself, unlike the Facebook SDK.
	 */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	/** Reports success on the main thread with a local request id, with no dialog shown. */
	public void show(GameRequestContent content) {
		final FacebookCallback<Result> requestCallback = callback;
		final Result result = new Result("local-" + System.currentTimeMillis());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				requestCallback.onSuccess(result);
			}
		});
	}
}
