/* Stand-in for the Facebook Android SDK's Sharer: only the members this app calls. */
package com.facebook.share;

public interface Sharer {

	/** What a completed share reports; the app reads nothing from it. */
	class Result {
		public Result() {
		}
	}
}
