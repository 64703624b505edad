package com.syvitia.pokerdeluxe.util;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * What the device is and has: network, ids, screen and installed apps.
 */
public class DeviceUtil {

	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network, which counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * The first IPv4 address that is not loopback, or null when there is none.
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The active network's type, e.g. "WIFI" or "MOBILE/LTE", or "NONE".
	 */
	public static String getConnectionInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "NONE";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return info.getTypeName() + "/" + info.getSubtypeName();
		}
		return info.getTypeName();
	}

	/** A new random id each call. */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Needs READ_PHONE_STATE; null when the system refuses it, as it does to ordinary apps since
	 * Android 10.
	 */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/**
	 * The Wi-Fi MAC address, or null without Wi-Fi. Android 6 and later give every app
	 * 02:00:00:00:00:00.
	 */
	public static String getLocalMacAddress(Context context) {
		// Uses the application context, so the WifiManager holds no activity.
		WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (manager == null || manager.getConnectionInfo() == null) {
			return null;
		}
		return manager.getConnectionInfo().getMacAddress();
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Screen density in dpi, e.g. DisplayMetrics.DENSITY_LOW. */
	public static int getMetrics(Context context) {
		return context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Opens the app's launcher screen; does nothing when the app has none.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 px,
		// where plain truncation would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The downloaded VIP package named apkName (see StringUtil.getLocalPackageName), or null when
	 * it is not there.
	 */
	public static File getVIPInstallPackage(String apkName) {
		File file = new File(StringUtil.getLocalPackageName(apkName));
		return file.exists() ? file : null;
	}
}
