/*
 * Keeps one process-wide map, sorted by key, from a numeric user id to an external account id
 * string; null or empty ids are never stored, and unknown keys look up as null.
 */
package com.syvitia.pokerdeluxe;

import java.util.Map;
import java.util.TreeMap;

public class VendorUserAccountMap {
	private static Map<Long, String> ndUserMap = new TreeMap<Long, String>();

	public static void clear() {
		ndUserMap.clear();
	}

	public static String findFbIdFromUserID(long iggId) {
		return ndUserMap.get(iggId);
	}

	public static void addUser(long iggId, String fbId) {
		if (fbId == null || fbId.length() <= 0) {
			return;
		}
		ndUserMap.put(iggId, fbId);
	}

	public static void addUser(long iggId, long fbId) {
		addUser(iggId, String.valueOf(fbId));
	}
}
