/* Stand-in for the Facebook Android SDK's CallbackManager: only the members this app calls. */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/** The stand-in opens no activity, so no result ever comes back through here. */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
				}
			};
		}
	}
}
