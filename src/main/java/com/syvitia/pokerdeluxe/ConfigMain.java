package com.syvitia.pokerdeluxe;

/**
 * Build-wide constants: the asset fonts and the server environments.
 */
public class ConfigMain {

	/**
	 * Paths inside the app's assets; the font files must exist there under these names.
	 */
	public static final String FontRegular = "fonts/Helvetica.ttf";
	public static final String FontBold = "fonts/Helvetica-Bold.ttf";

	/**
	 * DEV logs in to the fixed game server set with Config.setDevServerAddress; RELEASE walks the
	 * login servers of the server config.
	 */
	public enum ENVIRONMENT {
		DEV,
		RELEASE
	}
}
