/* Stand-in for the Facebook Android SDK's AccessToken: only the members this app calls. */
package com.facebook;

public final class AccessToken {

	private static AccessToken current;

	private final String token;

	public AccessToken(String token) {
		this.token = token;
	}

	/** The token of the signed-in identity, or null when signed out. */
	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	/** A local token never runs out. */
	public boolean isExpired() {
		return false;
	}
}
