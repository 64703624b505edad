/* Stand-in for the Facebook Android SDK's LoginResult: only the members this app calls (none; the app reads the current AccessToken). */
package com.facebook.login;

public class LoginResult {

	LoginResult() {
	}
}
