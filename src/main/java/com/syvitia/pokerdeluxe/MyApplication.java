/*
 * Keeps one run's shared state in the single Application object that getInstance returns: login
 * flags, server config, banner and recommendation info, window size and the set of reported
 * players. getInstance returns the object stored in onCreate, so it yields null before the
 * application has been created. All of this lives only in memory and is gone when the process
 * ends.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.syvitia.pokerdeluxe.error.UEHandler;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The application: holds the state shared by every screen for one run of the app.
 */
public class MyApplication extends Application {
	private static MyApplication instance;

	private boolean login;
	private boolean guestLogin;
	private ServerConfig serverConfig;
	private MallBannerInfo bannerInfo;
	/**
	 * Created up front so both setServerBzbRecommendInfo overloads can write into it without a
	 * null check. Each overload sets only its own fields and leaves the others as they were.
	 */
	private ServerBzbRecommendInfo serverBzbRecommendInfo = new ServerBzbRecommendInfo();
	private int windowWidth;
	private int windowHeight;
	// players whose portrait this player has reported in a room
	private Set<Long> reportFriends = new HashSet<Long>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Installed as soon as the application exists. It covers every thread that has no
		// uncaught-exception handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new UEHandler(this));
	}

	public boolean isDebuggable() {
		// True when the debuggable bit is set in the application's flags.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isGuestLogin() {
		return guestLogin;
	}

	public void setGuestLogin(boolean guestLogin) {
		this.guestLogin = guestLogin;
	}

	public ServerConfig getServerConfig() {
		return serverConfig;
	}

	public void setServerConfig(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
	}

	public MallBannerInfo getBannerInfo() {
		return bannerInfo;
	}

	public void setBannerInfo(MallBannerInfo bannerInfo) {
		this.bannerInfo = bannerInfo;
	}

	public ServerBzbRecommendInfo getServerBzbRecommendInfo() {
		return serverBzbRecommendInfo;
	}

	public void setServerBzbRecommendInfo(boolean close, boolean showPush, boolean showNumTag) {
		serverBzbRecommendInfo.close = close;
		serverBzbRecommendInfo.showRecommendDialog = showPush;
		serverBzbRecommendInfo.showNumTag = showNumTag;
	}

	public void setServerBzbRecommendInfo(byte count, byte[] gameType) {
		serverBzbRecommendInfo.count = count;
		serverBzbRecommendInfo.gameType = gameType;
	}

	public void setDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the default display's width and height in pixels through the given activity's
		// window manager and stores them as the window size.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setWinSize(metrics.widthPixels, metrics.heightPixels);
	}

	public int getWindowWidth() {
		return windowWidth;
	}

	public void setWindowWidth(int windowWidth) {
		this.windowWidth = windowWidth;
	}

	public int getWindowHeight() {
		return windowHeight;
	}

	public void setWindowHeight(int windowHeight) {
		this.windowHeight = windowHeight;
	}

	public void setWinSize(int width, int height) {
		setWindowWidth(width);
		setWindowHeight(height);
	}

	public Bitmap getBitmap(int resId) {
		// Decodes a new bitmap on each call, so repeated calls for one id each allocate again.
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	public String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}

	public void addReportFriend(long userId) {
		// Kept in a set, so reporting the same player again changes nothing.
		reportFriends.add(userId);
	}

	public boolean isReportRoomPlayerPortrait(long userId) {
		return reportFriends.contains(userId);
	}
}
