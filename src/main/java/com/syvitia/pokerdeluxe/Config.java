package com.syvitia.pokerdeluxe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONObject;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.MallBannerInfo;
import com.syvitia.pokerdeluxe.util.NetTool;

/**
 * The app's web server: the URL of every page and request, and the start-up fetches (server
 * config, version check, mall banner, VIP guide, game notice).
 *
 * Every URL starts with one base address: the system property "server_base_url" when set (tests
 * and the start command point it at the server stand-in), else the string resource
 * R.string.server_base_url. It ends with '/'.
 *
 * The init* calls do their HTTP on the caller's thread, which must not be the UI thread, and call
 * back on that same thread; the callers post to the UI themselves.
 */
public class Config {

	public interface ConfigCallBack {
		/** Called once the fetch is over, also when it failed: initServerList then reports it. */
		void onConfig();
	}

	public interface VersionCheckCallback {
		void onServerMaintain();

		void onForceUpdate(String message, String url);

		void onNewVersion(int newVersion, String message, String url);

		void onNetError();

		void onError(String error);

		void onComplete();
	}

	public interface MallBannerInfoCallback {
		void onMallBannerActive(MallBannerInfo bannerInfo);

		void onMallBannerTimeOver();
	}

	public interface VipGuideCallback {
		void onVipGuide(GuideVipInfo vipInfo);

		void onVipGuideError();
	}

	public interface GameNoticeCallBack {
		void onGameNotice(String notice);

		void onGameNoticeError(String message);
	}

	/** Set by setDevServerAddress; while set the environment is DEV. */
	private static ServerConfig.ServerAddress devServerAddress;

	public static ConfigMain.ENVIRONMENT getCurrentEveironment() {
		// DEV whenever a dev address is set; nothing in this class sets it back to null.
		return devServerAddress != null ? ConfigMain.ENVIRONMENT.DEV : ConfigMain.ENVIRONMENT.RELEASE;
	}

	/**
	 * The fixed game server used in DEV instead of the config's login servers. Throws
	 * NumberFormatException when port is not a number.
	 */
	public static void setDevServerAddress(String address, String port) {
		// The port is parsed before the assignment, so a bad port leaves the earlier address in
		// place.
		devServerAddress = new ServerConfig.ServerAddress(address, Integer.parseInt(port));
	}

	public static ServerConfig.ServerAddress getServerAddress() {
		return devServerAddress;
	}

	public static String getBaseUrl() {
		// The property wins over the resource; an empty property counts as not set.
		String base = System.getProperty("server_base_url");
		if (TextUtils.isEmpty(base)) {
			base = MyApplication.getInstance().getString(R.string.server_base_url);
		}
		return base;
	}

	private static String url(String path, Object... args) {
		// Locale.US keeps %d as ASCII digits whatever the device language; e.g.
		// ("account/third_party?type=%d", 101) gives base + "account/third_party?type=101".
		return getBaseUrl() + String.format(Locale.US, path, args);
	}

	static String encode(String value) {
		// UTF-8 is always supported, so the raw-value fallback exists only because the exception
		// is checked. Spaces become '+', e.g. "a b&c" becomes "a+b%26c".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	// ---------------- start-up fetches ----------------

	/**
	 * Fetches the config JSON (see ServerConfig) into MyApplication. A failed fetch keeps the
	 * config held before, so at first start it stays null.
	 */
	public static void initServerConfig(ConfigCallBack callback) {
		try {
			String json = NetTool.getHtml(url("config.json"), "UTF-8", 3);
			// A reply that does not parse as a ServerConfig is caught too and keeps the earlier
			// config.
			MyApplication.getInstance().setServerConfig(new ServerConfig(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called on every path, success or not.
		callback.onConfig();
	}

	/**
	 * Checks the fetched config: none means a network error, no usable login server an error, then
	 * maintenance, then a version newer than the app's versionCode ("isUpdate" 2 forces the
	 * update, 1 offers it, anything else ignores it).
	 */
	public static void initServerList(VersionCheckCallback callback) {
		ServerConfig config = MyApplication.getInstance().getServerConfig();
		// No config at all is taken as a failed fetch.
		if (config == null) {
			callback.onNetError();
			return;
		}
		if (!config.hasServers()) {
			callback.onError("no login server");
			return;
		}
		if (config.isMaintain()) {
			callback.onServerMaintain();
			return;
		}

		int versionCode;
		try {
			MyApplication app = MyApplication.getInstance();
			// Any failure to read the app's own package info ends the check as an error.
			versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			callback.onError(e.getMessage());
			return;
		}

		// Only a strictly newer version counts; with any other update value the check falls
		// through to onComplete.
		if (config.getVersion() > versionCode) {
			ServerConfig.Update update = config.getUpdate();
			if (update == ServerConfig.Update.Force) {
				callback.onForceUpdate(config.getUpdateNote(), config.getStoreUrl());
				return;
			} else if (update == ServerConfig.Update.Notice) {
				callback.onNewVersion(config.getVersion(), config.getUpdateNote(), config.getStoreUrl());
				return;
			}
		}
		callback.onComplete();
	}

	/**
	 * Reply: {"surplusTime": seconds left, "isDisplayTime": "1" to show the countdown, "url":
	 * banner image}. No time left or a failed fetch ends the banner.
	 */
	public static void initMallBannerInfo(MallBannerInfoCallback callback) {
		try {
			JSONObject json = new JSONObject(NetTool.executeHttpGet(url("mall/banner")));
			// Seconds turned into milliseconds, e.g. 90 gives 90000.
			long surplusTime = json.getLong("surplusTime") * 1000;
			// Zero or negative time left ends the banner like a failed fetch.
			if (surplusTime > 0) {
				// The start is taken at receipt, so the time left counts from now. Only the text
				// "1" shows the countdown.
				callback.onMallBannerActive(new MallBannerInfo(surplusTime, System.currentTimeMillis(),
						"1".equals(json.optString("isDisplayTime")), json.getString("url")));
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.onMallBannerTimeOver();
	}

	/**
	 * Reply: {"delayShow": seconds, "continueShow": seconds}.
	 */
	public static void initVipGuide(VipGuideCallback callback) {
		try {
			JSONObject json = new JSONObject(NetTool.executeHttpGet(url("vip/guide")));
			// A missing key throws and is reported as onVipGuideError.
			callback.onVipGuide(new GuideVipInfo(json.getLong("delayShow"), json.getLong("continueShow")));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onVipGuideError();
		}
	}

	/**
	 * Reply: {"notice": notices split by '#'}; an empty notice clears the stored one.
	 */
	public static void initGameNotice(GameNoticeCallBack callback) {
		try {
			JSONObject json = new JSONObject(NetTool.executeHttpGet(url("notice/game")));
			// A missing "notice" is passed on as an empty string, the same as an empty one.
			callback.onGameNotice(json.optString("notice"));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onGameNoticeError(e.getMessage());
		}
	}

	// ---------------- pages ----------------

	public static String getServerMaintainUrl() {
		return url("maintain.html");
	}

	public static String getForgetPasswordUrl() {
		return url("account/forget_password");
	}

	/** Sign-in page of a third-party account type (100-103); it redirects to getSignedUrlStart. */
	public static String getThirdPartUrl(int accountType) {
		return url("account/third_party?type=%d", accountType);
	}

	/** A redirect starting with this carries the signed key after it. */
	public static String getSignedUrlStart() {
		return url("account/signed?key=");
	}

	public static String getSignedUrlStart2() {
		return url("account/signed?signed_key=");
	}

	public static String getHelpTutorialUrl() {
		return url("help/tutorial.html");
	}

	public static String getHelpRankingUrl() {
		return url("help/ranking.html");
	}

	public static String getTermsOfServiceUrl() {
		return url("help/terms_of_service.html");
	}

	public static String getPrivacyPolicyUrl() {
		return url("help/privacy_policy.html");
	}

	public static String getFontCopyrightUrl() {
		return url("help/font_copyright.html");
	}

	// ---------------- account requests ----------------

	/** device comes URL-encoded already. Reply: {"errCode", "result": {"0": {"login", "hasbind", "access_key", "iggid", "platformUid"}}}. */
	public static String getLoginGuest(String device, String key1, String key) {
		// device is not encoded again; a second encoding would turn "%20" into "%2520".
		return url("account/guest_login?device=%s&rand=%s&key=%s", device, encode(key1), encode(key));
	}

	/** userName and password come URL-encoded already. Reply: {"errCode", "result": {"access_key", "iggid", "platformUid"}}. */
	public static String getLoginIggUrl(String userName, String password) {
		// Taken as given: both values go into the URL with no further encoding.
		return url("account/login?user=%s&password=%s", userName, password);
	}

	/** Reply: {"errCode", "result": {"login": 1 on success, 0 on failure}}. */
	public static String getRegisterIggUrl(String password, String email) {
		// The email goes first in the query, although password is the first argument.
		return url("account/register?email=%s&password=%s", encode(email), encode(password));
	}

	/** Binds a mail and password to the signed-in account. Reply: {"errCode", "result": {"0": {"result": "1" or "0"}}}. */
	public static String getCreateIggAccountByKeyUrl(String key, String password, String email) {
		return url("account/bind?access_key=%s&email=%s&password=%s", encode(key), encode(email), encode(password));
	}

	/** Reply: {"result": {"0": {"return": "1" on success}}}. */
	public static String getSetAccontUrl(String accessKey, String nickName) {
		return url("account/set_nickname?access_key=%s&nickname=%s", encode(accessKey), encode(nickName));
	}

	/** Reply: {"result": {"0": {"m_fullname", "m_photo"}}}. */
	public static String getThirdPartyFullname(String iggId) {
		return url("account/profile?iggid=%s", encode(iggId));
	}

	/** Login by a platform's id and token (Facebook). Reply: {"result": {"iggid", "access_key"}}. */
	public static String getLoginIggByKeyUrl(String platformId, String platformKey, String type) {
		return url("account/login_by_key?platform_id=%s&platform_key=%s&s_type=%s",
				encode(platformId), encode(platformKey), encode(type));
	}

	/** Reply: {"result": {"iggid", "login_type", "platformUid"}}. */
	public static String getThirdPartyIggIdFormat(String signedKey) {
		return url("account/third_party_login?signed_key=%s", encode(signedKey));
	}

	/** POST access_key and image_data. */
	public static String getUploadProfileUrl() {
		return url("account/upload_profile");
	}

	/** Prize for binding a guest. Reply: {"errCode", "result": "[{\"return\": ...}]"}. */
	public static String getBindGuestPriceUrl(String signedKey, String deviceId) {
		return url("account/guest_bind_prize?access_key=%s&device=%s", encode(signedKey), encode(deviceId));
	}

	/** Binds the signed-in guest to a third-party account. Reply: {"result": {"0": {"result": "1" when bound}}}. */
	public static String getBindGuestThirdUrl(String signedKey, String authToken) {
		return url("account/guest_bind_third?access_key=%s&signed_key=%s", encode(signedKey), encode(authToken));
	}

	/** Reply: plain number of days since registration, -1 when unknown. */
	public static String getRegisterDays(long iggId) {
		return url("account/register_days?iggid=%d", iggId);
	}

	// ---------------- lobby, mall and misc ----------------

	/** Reply: plain number of new events, "0" for none. */
	public static String getNewEventUrl() {
		return url("event/new");
	}

	/** The events web page. */
	public static String getEventUrl() {
		return url("event/page");
	}

	/** Reply: {"dailyLoginFirst": [{"status", "content", "startTime", "endTime", "submitBtnType"}]}. */
	public static String getLoginEventUrl() {
		return url("event/login");
	}

	/** type "1" for MVP players, "3" for others. Reply: {"errCode", "result": "[{\"bulletin\", \"title\", \"action\"}]"}. */
	public static String getNoticeInfoUrl(String type) {
		return url("notice/lobby?type=%s", encode(type));
	}

	/** Reply: JSON array of products (pc_id, pc_point, pc_type, pc_flag, pcc_price_usd, pcc_price_cfg, pcc_memo, pc_free_point). */
	public static String getProducUrl() {
		return url("mall/products");
	}

	/** POST of a purchase to verify. Reply: {"code"}. */
	public static String getChipsUrl() {
		return url("mall/verify");
	}

	/** Reply: plain number of purchases. */
	public static String getBuyChipsCount(long iggId) {
		return url("mall/buy_count?iggid=%d", iggId);
	}

	/** Reply: {"errCode", "result": {"url", "apk"}}. */
	public static String getDownloadVipDetailUrl() {
		return url("vip/detail");
	}

	/** Error report; UEHandler appends "&key=value" pairs, so it ends in a query part. */
	public static String getReportUrl() {
		// Because the URL already has a query part, the appended pairs begin with '&'.
		return url("report/error?platform=android");
	}

	/** POST regId of push registration. */
	public static String getPushRegisterUrl() {
		return url("push/register");
	}

	public static String getPushUnregisterUrl() {
		return url("push/unregister");
	}
}
