/* Stand-in for the Flurry SDK's FlurryAdListener: only the members this app calls (none; the app never registers its listener). */
package com.flurry.android;

public interface FlurryAdListener {
}
