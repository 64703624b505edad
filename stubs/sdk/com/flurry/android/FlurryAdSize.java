/* Stand-in for the Flurry SDK's FlurryAdSize: only the members this app calls. */
package com.flurry.android;

public enum FlurryAdSize {
	BANNER_BOTTOM
}
