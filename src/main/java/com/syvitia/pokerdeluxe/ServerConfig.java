/*
 * Parses a JSON server configuration and exposes typed lookups over it, mostly reading strings and
 * falling back to defaults when a key is missing or malformed. On construction, it parses the
 * "LoginServer" array of "host:port" entries, shuffles them and keeps them for
 * getNextServerAddress. That method hands them out one at a time through a shared index.
 * resetServerAddressIndex restarts the walk, and invalidServerAddressIndex ends it so the next
 * call returns null. Nested values are read by dotted paths such as "Update.version" through
 * optValue.
 */
package com.syvitia.pokerdeluxe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig extends JSONObject {

	public enum Update
	{
		None,
		Notice,
		Force
	}

	public static class ServerAddress {
		private String address = "";
		private int port = 0;

		public ServerAddress(String address, int port) {
			super();
			setAddress(address);
			setPort(port);
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}
	}

	private int serverVersion;

	public int getServerVersion() {
		return this.serverVersion;
	}

	public boolean isNewServerVersion() {
		// Versions of 100 and above count as new; 99 returns false.
		if(this.serverVersion >= 100) return true;
		return false;
	}

	public void setServerVersion(int version) {
		this.serverVersion = version;
	}

	private List<ServerAddress> serverList = new ArrayList<ServerAddress>();
	private int serverIndex = 0;

	public ServerConfig(String jsonString) throws JSONException {
		super(jsonString);

		initServerList();
	}

	public String getDownloadOffer() {
		return this.optString("GeneralOfferConfig");
	}

	public String getFullScreenOffer() {
		return this.optString("ForceOfferConfig");
	}

	public int getRoomPlay9Limit() {
		try {
			JSONObject operationConfig = this.optJSONObject("OperationConfig");
			// optString gives "" for a missing key, which parseInt rejects. So a missing, empty or
			// non-numeric value, or a missing OperationConfig, ends in the default of 7.
			return Integer.parseInt(operationConfig.optString("DisplayRoomPlayerLimit"));
		} catch (Exception e) {
			return 7;
		}
	}

	public int getRoomPlay5Limit() {
		try {
			JSONObject operationConfig = this.optJSONObject("OperationConfig");
			return Integer.parseInt(operationConfig.optString("DisplayRoomPlayerLimit5"));
		} catch (Exception e) {
			// Same fallback as the 9-player limit, with 3 as the default.
			return 3;
		}
	}

	public boolean isCanJoinBuddy() {
		boolean result = false;
		try {
			JSONObject operationConfig = this.optJSONObject("OperationConfig");
			String value = operationConfig.optString("JoinBuddyControl");
			// Only the exact string "1" enables this; "true", "01" or a missing key leave it
			// false.
			if("1".equals(value)) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	public boolean isMultiPlay() {
		boolean result = false;
		try {
			JSONObject operationConfig = this.optJSONObject("OperationConfig");
			String value = operationConfig.optString("MultiPlay");
			if("1".equals(value)) {
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	public String getMultiPlayUrl() {
		String result = "";

		try {
			JSONObject operationConfig = this.optJSONObject("OperationConfig");
			result = operationConfig.optString("MultiPlayUrl");
		} catch (Exception e) {
		}

		return result;
	}

	public String optValue(String key)
	{
		// Splits "Update.isMaintain" into "Update" and "isMaintain", steps into the object for
		// each key but the last, and returns optString of the last key, which is "" when that key
		// is absent.
		String[] keys = key.split("\\.");
		JSONObject o = this;
		int idx = 0;
		while(idx < keys.length)
		{
			final String k = keys[idx];
			if (idx == keys.length-1)
			{
				// the last key, which is the value
				return o.optString(k);
			}
			else
			{
				o = o.optJSONObject(k);
			}
			idx++;
		}
		// Reached only when the key splits into no parts, as a key made only of dots does.
		return "";
	}

	public boolean isMaintain() {
		String result = this.optValue("Update.isMaintain");
		// Any value other than exactly "0", including a missing one read as "", is treated as
		// maintenance.
		return !"0" .equals(result);
	}

	public Update getUpdate() {
		String result = this.optValue("Update.isUpdate");
		// "1" maps to Notice, "2" to Force, and any other value, including a missing one, to None.
		if ("1".equals(result))
		{
			return Update.Notice;
		}
		else if ("2".equals(result))
		{
			return Update.Force;
		}
		else
		{
			return Update.None;
		}
	}

	public String getApkSize() {
		return this.optValue("Update.size");
	}

	public String getUpdateNote() {
		return this.optValue("Update.content");
	}

	public String getStoreUrl() {
		return this.optValue("Update.url");
	}

	public int getVersion() {
		String result = this.optValue("Update.version");
		try
		{
			// An empty or non-numeric value throws NumberFormatException, which yields 0.
			return Integer.valueOf(result);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public String getBzbRecommends() {
		return this.optValue("appRecommendConfig");
	}

	private boolean initServerList() {
		// Clears first so the list holds only this parse; the constructor ignores the boolean
		// result.
		serverList.clear();
		serverList.addAll(getLoginServers());
		return serverList.size() > 0;
	}

	public ServerAddress getNextServerAddress() {

		if ( serverList.size() == 0) {
			return null;
		}

		// Once the index reaches the list size, whether after each shuffled server has been handed
		// out or after invalidServerAddressIndex, this returns null until resetServerAddressIndex.
		if (serverIndex >= serverList.size() || serverIndex < 0) {
			return null;
		}

		// In the environment Config reports as DEV, the address Config supplies is returned
		// instead and the index does not advance.
		if(Config.getCurrentEveironment() == ConfigMain.ENVIRONMENT.DEV)
		{
			return Config.getServerAddress();
		}

		return serverList.get(serverIndex++);
	}

	private List<ServerAddress> getLoginServers() {
		JSONArray loginServers = this.optJSONArray("LoginServer");

		List<ServerAddress> serverAddresses = new ArrayList<ServerAddress>();

		List<ServerAddress> tmp = new ArrayList<ServerAddress>();

		for (int i = 0; i < loginServers.length(); i++) {
			try {
				JSONObject serverData = loginServers
						.getJSONObject(i);
				String serverInfo = serverData.optString("Host");

				String[] addressInfo = serverInfo.split(":");

				String address = addressInfo[0];
				// A host without a colon makes addressInfo[1] throw, and a non-numeric port makes
				// valueOf throw; the catch below drops that entry and goes on with the rest.
				int port = Integer.valueOf(addressInfo[1]);

				ServerAddress serverAddress = new ServerAddress(address, port);

				tmp.add(serverAddress);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}


		// shuffle the parsed servers into a random order
		if (tmp.size() > 0)
		{
			List<Integer>  randomIndex = new ArrayList<Integer>();
			for (int i = 0; i < tmp.size(); i++)
			{
				randomIndex.add(i);
			}

			Random r = new Random();

			while (randomIndex.size() > 0)
			{
				// Draws a random slot among the indices not yet used and removes it, so the pool
				// shrinks by one each pass: with three servers it holds 3, then 2, then 1 indices.
				int index = Math.abs( r.nextInt() ) % randomIndex.size();
				Integer realIndex = randomIndex.get(index);
				randomIndex.remove(index);

				serverAddresses.add(tmp.get(realIndex));
			}
		}


		return serverAddresses;
	}

	public void invalidServerAddressIndex() {
		// Setting the index to the list size makes the bounds check in getNextServerAddress return
		// null on the next call.
		serverIndex = serverList.size();
	}

	public void resetServerAddressIndex() {
		serverIndex = 0;
	}

	/**
	 * Returns true when at least one server was parsed.
	 */
	public boolean hasServers() {
		// Gives the same answer initServerList computes, false when LoginServer held no entry that
		// parsed.
		return serverList.size() > 0;
	}
}
