/* Stand-in for the Flurry SDK's FlurryAdType: only the members this app calls (none; it is only a parameter type). */
package com.flurry.android;

public enum FlurryAdType {
}
