// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

/**
 * One player known to the stand-in, kept in memory for the server's run: the account that the
 * HTTP side hands out and the state that the TCP side reports and changes.
 */
public class Player {
	public static final int PLATFORM_FACEBOOK = 1;
	public static final int PLATFORM_ACCOUNT = 3;
	public static final int PLATFORM_GUEST = 7;

	public long userId;
	public long iggId;
	/** The key the HTTP login hands out; the TCP login names the player by it. */
	public String accessKey;
	/** Empty until a nickname is set, as for a new guest. */
	public String name = "";
	/** Account e-mail and password; null for guests and key logins. */
	public String email;
	public String password;
	/** 7 guest, 3 account, 1 Facebook, the provider's id for other third parties. */
	public int platform;
	/** The item type the player wears, -1 for none. */
	public int trinket = -1;

	public long chips = 20000;
	public int gold = 10;
	public byte level = 1;
	public int exp = 0;
	public byte loginDay = 1;
}
