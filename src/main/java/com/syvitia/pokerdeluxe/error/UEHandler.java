/*
 * Catches uncaught exceptions for the app. It writes the stack trace, thread id and app version to
 * error.log in the external cache dir and to a time-named copy, shows a toast from a helper looper
 * thread, waits 3 s and then kills its own process. getErrorLog reads and deletes that log on a
 * later run. The reportException overloads build a GET URL from short fixed keys through
 * getReportUrl and send it on a new thread. getExceptioinType and getExceptionLocation cut short
 * summaries out of a trace for such reports.
 */
package com.syvitia.pokerdeluxe.error;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.Display;
import android.widget.Toast;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UEHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Short query-parameter names used by reportException and getReportUrl.
	 */
	public static String EXCEPTION_TYPE = "et";
	public static String EXCEPTION_LOCATION = "el";
	
	public static String GAME_ID = "g_id";
	public static String GAME_VERSION = "vn";
	public static String ERROR_MSG = "msg";
	public static String DEVICE_SYSTEM_VERSION = "dsv";
	public static String DEVICE_TYPE = "dt";
	public static String DEVICE_IP_ADDRESS = "dip";
	public static String DEVICE_CONNECTION_INFO = "dci";
	public static String SCREEN_W_H = "screen";

	private MyApplication softApp;
	private File fileErrorLog;
	
	/**
	 * The crash writer and getErrorLog build the same path, so a log written during a crash is
	 * found on the next launch.
	 */
	private static String getErrorLogPath(Context context){
		return String.format("%s/files/error.log", context.getExternalCacheDir().getAbsolutePath());
	}
	
	/**
	 * Returns null for a null or empty map. Each entry adds "&key=value" to the base URL, e.g.
	 * {"vn":"1.2"} gives base + "&vn=1.2". HashMap iteration order decides the parameter order.
	 */
	public static String getReportUrl(HashMap<String, String> params){
		if(params == null || params.keySet() == null || params.keySet().size() <= 0) return null;
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(Config.getReportUrl());
		for(String key : params.keySet()){
			sb.append("&");
			sb.append(key);
			sb.append("=");
			String value = params.get(key);
			try {
				// values may hold stack traces with '&', spaces or line breaks
				sb.append(value == null ? "null" : URLEncoder.encode(value, "UTF-8"));
			} catch (Exception e) {
				// If encoding fails, the raw value goes into the URL.
				sb.append(value);
			}
		}
		return sb.toString();
	}
	
	public UEHandler(MyApplication softApp) {
		this.softApp = softApp;
		this.fileErrorLog = new File(getErrorLogPath(this.softApp));
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
		}
		return versionName;
	}	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuilder info = null;
		ByteArrayOutputStream baos = null;
		PrintStream printStream = null;
		try {
			baos = new ByteArrayOutputStream();
			printStream = new PrintStream(baos);
			// Renders the full trace, causes included, into an in-memory buffer.
			ex.printStackTrace(printStream);

			byte[] data = baos.toByteArray();
			info = new StringBuilder(new String(data));
			DebugUtil.error("error info=%s", info);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (printStream != null) {
					printStream.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		long threadId = thread.getId();
		info.append("\n");
		info.append("threadId=" + threadId);
		info.append("\n");
		info.append("currentGameVersion" + "=" + getAppVersionName(this.softApp));
		
		write2ErrorLog(fileErrorLog, info.toString());
		try {
			// Kept in its own try, so a failure of this copy cannot stop the toast and process
			// kill.
			write2ErrorLog(new File(getSDcardLogPath()), info.toString());
		} catch (Exception e) {
		}
		
		showToast();
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	private void showToast() {
		// A Toast needs a Looper. A new thread prepares its own Looper and loops until the process
		// is killed.
		new Thread() {
			public void run() {
				Looper.prepare();
				try {
					Toast.makeText(softApp,
							softApp.getString(R.string.game_dead_tip),
							Toast.LENGTH_LONG).show();
				} catch (OutOfMemoryError e) {
				} catch (Exception e) {
				}
				try {
					Looper.loop();
				} catch (Exception e) {
				}
			};
		}.start();
	}
	
	/**
	 * Replaces the file: an existing one is deleted, otherwise parent directories are made. The
	 * whole string is written in the platform default charset. Errors are printed and swallowed.
	 */
	private void write2ErrorLog(File file, String info) {
		FileOutputStream fos = null;
		try{
			if(file.exists()){
				file.delete();
			}else{
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			fos.write(info.getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(fos != null){
					fos.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	public static String getErrorLog(Context context) {
		File errorFile = new File(getErrorLogPath(context));
		String errorStr = null;
		FileInputStream fis = null;
		try {
			if (errorFile.exists()) {
				// The whole file is read in one read sized to its length. It is deleted in finally
				// even if reading failed, so each log is returned at most once; the result is null
				// when there is no file.
				byte[] buffer = new byte[(int) errorFile.length()];
				fis = new FileInputStream(errorFile);
				fis.read(buffer);
				errorStr = new String(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (errorFile.exists()) {
					errorFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return errorStr;
	}

	/**
	 * for error report url
	 */
	public static String getExceptioinType(String stackTrace){
		// "Exception" counts only within the first 40 characters, the trace's header line;
		// otherwise "OutOfMemoryError" is tried. E.g. "java.lang.NullPointerException: x" has
		// index 21, the cut at 30 is "java.lang.NullPointerException", and the text after the last
		// dot gives "NullPointerException".
		int index = stackTrace.indexOf("Exception");
		int offset = 9;
		if(index > 40 || index == -1){
			index = stackTrace.indexOf("OutOfMemoryError");
			offset = 16;
		}
		if(index == -1) return "unknow";
		
		String errorType = stackTrace.substring(0, index + offset);
		errorType = errorType.substring(errorType.lastIndexOf(".") + 1);
		return errorType;
	}
	
	/**
	 * for error report url
	 */
	public static String getExceptionLocation(String stackTrace){
		// Searches from the first app-package frame for the first "(Name.java:N)" and strips the
		// parentheses, e.g. "at com.syvitia.pokerdeluxe.a.B.c(B.java:42)" gives "B.java:42";
		// otherwise returns "unknow".
		int index = stackTrace.indexOf("com.syvitia.pokerdeluxe");
		if(index == -1) return "unknow";
		
		String location = stackTrace.substring(index);
		
		String regexStr = "\\(([a-zA-Z0-9_]+)\\.java:([0-9]+)\\)";
		Pattern pattern = Pattern.compile(regexStr);   
		Matcher matcher = pattern.matcher(location);
		if(matcher.find()){
			String data = matcher.group();
			return data.substring(1, data.length() - 1);
		}else{
			return "unknow";
		}
	}
	
	/**
	 * Adds the screen size as "width*height". Any exception while building the request is
	 * swallowed, and the request runs on its own thread without the caller waiting.
	 */
	public static void reportException(final Activity activity, final String errorType, final String errorMsg){
		try{
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(GAME_ID, String.valueOf(Configuration.getGameId()));
			params.put(ERROR_MSG, errorMsg);
			params.put(DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE + "/" + Build.VERSION.SDK);
			params.put(DEVICE_TYPE, Build.MODEL);
			params.put(GAME_VERSION, getAppVersionName(activity));
			params.put(DEVICE_IP_ADDRESS, DeviceUtil.getLocalIpAddress());
			params.put(DEVICE_CONNECTION_INFO, DeviceUtil.getConnectionInfo(activity));
			params.put(EXCEPTION_TYPE, errorType);
			Display display = activity.getWindowManager().getDefaultDisplay();
			params.put(SCREEN_W_H, display.getWidth() + "*"+ display.getHeight());
			final String url = getReportUrl(params);
			if(url == null) return;
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						NetTool.executeHttpGet1(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}catch(Exception e){
			
		}
	}

	/**
	 * Same report without an Activity: the screen is sent as "null", and building errors are not
	 * caught here.
	 */
	public static void reportException(final Context context, String errorType,
			String errorMsg) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(GAME_ID, String.valueOf(Configuration.getGameId()));
		params.put(ERROR_MSG, errorMsg);
		params.put(DEVICE_SYSTEM_VERSION, Build.VERSION.RELEASE + "/"
				+ Build.VERSION.SDK);
		params.put(DEVICE_TYPE, Build.MODEL);
		params.put(GAME_VERSION, getAppVersionName(context));
		params.put(DEVICE_IP_ADDRESS, DeviceUtil.getLocalIpAddress());
		params.put(DEVICE_CONNECTION_INFO, DeviceUtil.getConnectionInfo(context));
		params.put(EXCEPTION_TYPE, errorType);
		params.put(SCREEN_W_H, "null");
		final String url = getReportUrl(params);
		if (url == null) {
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					NetTool.executeHttpGet1(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/** 获取存储在SDCard中的错误日志文件路径 */
	private String getSDcardLogPath() {
		// Returns "" when external storage is not mounted. Otherwise the file name comes from the
		// current time with the pattern below, so crashes in the same second share a file, and the
		// name contains a space and colons.
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			SimpleDateFormat sdFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			return softApp.getExternalCacheDir().getAbsolutePath() + "/"
					+ sdFormat.format(new Date(System.currentTimeMillis()))
					+ ".txt";
		} else {
			return "";
		}
	}
}
