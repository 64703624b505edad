/*
 * Writes formatted messages under one log tag at debug, error or warning level. Each method acts
 * only when the application reports itself debuggable and the format is non-null, so String.format
 * is skipped otherwise.
 */
package com.syvitia.pokerdeluxe.util;

import android.util.Log;

import com.syvitia.pokerdeluxe.MyApplication;

public class DebugUtil {
    public static final String TAG = "pokerdeluxe";
    public static final String TAG_LOGIN = "LOGIN";

	public static void debug(String format, Object ...args) {
		if (MyApplication.getInstance().isDebuggable() && format != null) {
			try{
				Log.d(TAG, String.format(format, args));
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}
	
	public static void error(String format, Object ...args) {
		if (MyApplication.getInstance().isDebuggable() && format != null) {
			try{
				Log.e(TAG, String.format(format, args));
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}
	
	public static void warning(String format, Object ...args) {
		if (MyApplication.getInstance().isDebuggable() && format != null) {
			try{
				Log.w(TAG, String.format(format, args));
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
		}
	}
}
