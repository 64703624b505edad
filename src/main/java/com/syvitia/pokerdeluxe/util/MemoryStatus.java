package com.syvitia.pokerdeluxe.util;

import android.os.Environment;

/**
 * Storage checks.
 */
public class MemoryStatus {

	/** True when external storage is mounted and writable. */
	public static boolean checkExternalMemoryAvailable() {
		// A read-only mount is a different state, so it counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
