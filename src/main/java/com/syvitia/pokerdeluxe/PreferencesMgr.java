/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, behind a singleton, so every read
 * and write goes to the same store. The typed getters fall back to "", 0, 0L or false unless the
 * caller passes a default. The typed putters write synchronously through commit. Beyond these
 * generic accessors, the class keeps a comma-joined list built from the stored "igg_id" value, two
 * guide-VIP numbers, a four-field game notice record and a set of device identifier strings under
 * private keys. The public static strings are key names that other code passes into the generic
 * getters and putters.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.advertisement.GuideVipInfo;

public class PreferencesMgr extends Object {

	/**
	 * Every method opens this same file in MODE_PRIVATE, so all keys here, public or private,
	 * share one namespace; renaming the file would leave values saved earlier behind in the old
	 * one.
	 */
	private final static String FILE_NAME = "pokerdeluxeconfig";

	/**
	 * These private keys are used only by the save/get identifier pairs at the end of the class,
	 * so those methods are the only way to reach these values.
	 */
	private static final String KEY_ADID_ID = "adid_id";
	private static final String KEY_DEVICE_ID = "device_id";
	private static final String KEY_UUID_ID = "uuid_id";
	private static final String KEY_MAC_ADDRESS = "mac_address";
	private static final String KEY_IMEI_ID = "imei_id";
	private static final String KEY_ANDROID_ID = "android_id";

	/**
	 * Created eagerly when the class loads; the instance has no fields of its own, so every
	 * method's effect lives only in the preferences file.
	 */
	private static PreferencesMgr instance = new PreferencesMgr();

	// Request code
	public static String REQUEST_SENDFREECHIPS = "sendfreechips";

	// IGG Account
	public static String IGG_ACCOUNT_USER_NAME = "igg_account_username";
	public static String IGG_ACCOUNT_PASSWORD = "igg_account_password";
	public static String FACEBOOK_ACCESS_TOKEN = "access_token";
	public static String FACEBOOK_ACCESS_EXPIRES = "access_expires";
	public static String INSTALL_PACKAGE_NAME = "install_package_name";
	public static String AUTO_LOGIN = "auto_login";
	public static String BIND_IGG_ACCOUNT_BY_GUEST = "bind_igg_account_by_guest";
	public static String EVENT_TIMESTAMP = "event_timestamp";

	// Settings
	public static String SHOW_MUSIC = "show_music";
	public static String SHOW_SOUND = "show_sound";
	public static String SHOW_VIBRATE = "show_vibrate";
	public static String NOTIFICATION_DAILY_BONUS = "daily_bonus";
	public static String NOTIFICATION_FREE_CHIPS = "free_chips";
	public static String NOTIFICATION_EVENT = "event";
	public static String HIDE_NORMAL_FULL_TABLE = "hide_normal_full_table";
	public static String HIDE_NORMAL_EMPTY_TABLE = "hide_normal_empty_table";
	public static String HIDE_TOURNAMENT_RUNNING_TABLE = "hide_torunament_running_table";
	public static String HIDE_TOURNAMENT_EMPTY_TABLE = "hide_tournament_empty_table";
	public static String HIDE_VIP_FULL_TABLE = "hide_vip_full_table";
	public static String HIDE_VIP_EMPTY_TABLE = "hide_vip_empty_table";

	public static String RATE_APP = "rate_app";
	public static String PLAY_COUNT = "play_count";

	/**
	 * Key for a single string that putIggId grows by appending an entry and a comma, for example
	 * "a,b,", and that clearIggIdList resets to "".
	 */
	public static String IGGID_LIST = "iggid_list";

	public static String GCM_REGISTER_ID = "gcm_register_id";

	public static String SHOWED_TERMS_OF_SERVICE = "showed_terms_of_service";
	public static String SHOWED_TERMS_OF_SERVICE_SECOND = "showed_terms_of_service_second";

	public static String ROOM_TYPE = "room_type";
	public static String ROOM_TYPE_TOURNAMENT = "room_type_tournament";
	public static String ROOM_VIP_TYPE = "room_vip_type";

	public static String AUTO_LOGIN_ACCOUNT_TYPE = "auto_login_account_type";

	public static String IGNORE_VERSION = "ignore_version";

	public static PreferencesMgr getInstance() {
		return instance;
	}

	/**
	 * Appends whatever is stored under "igg_id", plus a trailing comma, to the list: if the list
	 * is "a," and "igg_id" holds "b", the result is "a,b,". Nothing here checks whether the id is
	 * already listed; containIggId answers that. An empty "igg_id" appends a lone comma.
	 */
	public void putIggId( Context context ) { // 增加将保存过的igg id放入到缓存中去
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String lastSendFreeChipsIggId = preferences.getString("igg_id", "");
		StringBuffer listIggId1 = new StringBuffer(preferences.getString(IGGID_LIST, ""));
		SharedPreferences.Editor editor = preferences.edit();
		listIggId1.append(lastSendFreeChipsIggId).append(",");
		editor.putString(IGGID_LIST, listIggId1.toString());
		editor.commit();
	}

	/**
	 * Returns true when "igg_id" is empty, so an unset id is reported as already saved. Otherwise
	 * it looks for the id's text anywhere in the list string with indexOf: with list "a,b," and id
	 * "b", the search finds index 2 and returns true.
	 */
	public boolean containIggId( Context context ) { // 判断是否保存已保存过此igg id
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		String lastSendFreeChipsIggId = preferences.getString("igg_id", "");
		if( TextUtils.isEmpty(lastSendFreeChipsIggId) ) {
			return true;
		}
		StringBuffer listIggId2 = new StringBuffer(preferences.getString(IGGID_LIST, ""));
		if( listIggId2.indexOf(lastSendFreeChipsIggId) != -1 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Writes an empty string rather than removing the key; reads then return "" either way, and
	 * putIggId starts a fresh list.
	 */
	public void clearIggIdList( Context context ) {
		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = settings.edit();
		ed.putString(IGGID_LIST, "");
		ed.commit();
	}

	public void putGuideVipInfo( Context context, GuideVipInfo info ) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Both values are stored exactly as the GuideVipInfo getters return them; getGuideVipInfo
		// scales them only on the way out.
		editor.putLong("guide_vip_delay", info.getDelayShow());
		editor.putLong("guide_vip_continue", info.getContinueShow());
		editor.commit();
	}

	public GuideVipInfo getGuideVipInfo( Context context ) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Both stored values are multiplied by 1000 before the result is built, so a stored 30
		// becomes 30000; a missing key reads as 0 and stays 0.
		long delay = preferences.getLong("guide_vip_delay", 0) * 1000;
		long cycle = preferences.getLong("guide_vip_continue", 0) * 1000;
		return new GuideVipInfo(delay, cycle);
	}

	public void clearGuideVipInfo( Context context ) {
		SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Writes zeros rather than removing the keys, which getGuideVipInfo reads the same as
		// missing keys.
		editor.putLong("guide_vip_delay", 0);
		editor.putLong("guide_vip_continue", 0);
		editor.commit();
	}

	public void clearGameNoticeInfo( Context context ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localPref.edit();
		// Resets the four notice fields to the same values getGameNoticeInfo uses as defaults, so
		// a cleared record reads back the same as one never written.
		editor.putString("game_notice", "");
		editor.putInt("game_notice_index", 0);
		editor.putInt("game_notice_foldtimes", 0);
		editor.putString("game_notice_timestamp", "");
		editor.commit();
	}

	public void updateGameNoticeInfo( Context context, boolean updateIndex ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localPref.edit();
		if( updateIndex ) {
			// The index moves only when the caller asks, while fold times always go up by one.
			// Starting from index 2 and fold times 5, updateIndex true leaves 3 and 6, and false
			// leaves 2 and 6.
			editor.putInt("game_notice_index", localPref.getInt("game_notice_index", 0) + 1);
		}
		editor.putInt("game_notice_foldtimes", localPref.getInt("game_notice_foldtimes", 0) + 1);
		editor.commit();
	}

	public void putGameNoticeInfo( Context context, GameNoticeInfo info ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = localPref.edit();
		// Stores the four public fields of the notice under the same keys the other notice methods
		// read and reset; unlike the clear and update methods, this write goes through the commit
		// helper.
		editor.putString("game_notice", info.notice);
		editor.putInt("game_notice_index", info.currentIndex);
		editor.putInt("game_notice_foldtimes", info.foldTimes);
		editor.putString("game_notice_timestamp", info.timeStamp);
		commit(editor);
	}

	public GameNoticeInfo getGameNoticeInfo( Context context ) {
		// An OutOfMemoryError while reading is swallowed and the method falls through to return
		// null, so callers get either a full record or null.
		try {
			SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
			int index = localPref.getInt("game_notice_index", 0);
			int foldTimes = localPref.getInt("game_notice_foldtimes", 0);
			String notice = localPref.getString("game_notice", "");
			String timeStamp = localPref.getString("game_notice_timestamp", "");
			return new GameNoticeInfo(notice, timeStamp, index, foldTimes);
		} catch(OutOfMemoryError e) {
		}

		return null;
	}

	/**
	 * 获取String类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public String getString( Context context, String key ) {
		// A missing key reads as an empty string here, not null; the overload below lets the
		// caller choose the fallback instead.
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getString(key, "");
	}

	/**
	 * 获取String类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public String getString( Context context, String key, String def ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getString(key, def);
	}

	/**
	 * 获取Int类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public int getInt( Context context, String key ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as 0; a value stored under the key with another type makes
		// SharedPreferences throw ClassCastException.
		return localPref.getInt(key, 0);
	}

	/**
	 * 获取Int类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public int getInt( Context context, String key, int def ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getInt(key, def);
	}
	
	/**
	 * 获取long类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public long getLong( Context context, String key ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getLong(key, 0);
	}

	/**
	 * 获取long类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public long getLong( Context context, String key, long def ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getLong(key, def);
	}
	
	/**
	 * 获取boolean类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public boolean getBoolean( Context context, String key ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getBoolean(key, false);
	}

	/**
	 * 获取boolean类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public boolean getBoolean( Context context, String key, boolean def ) {
		SharedPreferences localPref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return localPref.getBoolean(key, def);
	}

	/**
	 * 写入String类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @param string
	 */
	public void putString( Context context, String key, String string ) {

		// Each putter opens its own editor and commits at once, so related values written through
		// separate calls are saved in separate commits.
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, string);
		commit(editor);
	}

	/**
	 * 写入Int类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putInt( Context context, String key, int value ) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		commit(editor);
	}

	/**
	 * 写入long类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putLong( Context context, String key, long value ) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		commit(editor);
	}

	/**
	 * 写入boolean类型的Preferences
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public void putBoolean( Context context, String key, boolean value ) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		commit(editor);
	}

	public void remove( Context context, String key ) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		// After removal, the getters return their defaults for this key, unlike the clear methods
		// above, which write empty or zero values instead.
		editor.remove(key);
		commit(editor);
	}

	/**
	 * Runs the synchronous commit and swallows an OutOfMemoryError, in which case the change may
	 * not be saved and the caller is not told; the boolean that commit returns is also dropped.
	 */
	private void commit( SharedPreferences.Editor editor ) {
		try {
			editor.commit();
		} catch(java.lang.OutOfMemoryError e) {
			// could be ignored;
		}
	}

	/**
	 * Save the device ID to preference
	 * 
	 * @param context
	 * @param deviceID
	 */
	public void saveDeviceId( Context context, String deviceID ) {
		// Goes through the singleton's putString, so the identifier is written under its private
		// key with the same commit helper as any other string.
		getInstance().putString(context, KEY_DEVICE_ID, deviceID);
	}

	/**
	 * Get device ID from preference
	 * 
	 * @param context
	 * @return Device ID
	 */
	public String getDeivceId( Context context ) {
		// Returns "" until saveDeviceId has stored a value.
		return getInstance().getString(context, KEY_DEVICE_ID);
	}

	/**
	 * Save advertising ID to preference
	 * 
	 * @param context
	 * @param adId
	 */
	public void saveAdId( Context context, String adId ) {
		getInstance().putString(context, KEY_ADID_ID, adId);
	}

	public String getAdId( Context context ) {
		// Like the other identifier getters, this yields "" when nothing has been saved under its
		// key.
		return getInstance().getString(context, KEY_ADID_ID);
	}

	/**
	 * Save uuid to preference
	 * 
	 * @param context
	 * @param uuId
	 */
	public void saveUUId( Context context, String uuId ) {
		getInstance().putString(context, KEY_UUID_ID, uuId);
	}

	public String getUUId( Context context ) {
		return getInstance().getString(context, KEY_UUID_ID);
	}

	/**
	 * Save mac address to preference
	 * 
	 * @param context
	 * @param macAddress
	 */
	public void saveMacAddress( Context context, String macAddress ) {
		getInstance().putString(context, KEY_MAC_ADDRESS, macAddress);
	}

	public String getMacAddress( Context context ) {
		return getInstance().getString(context, KEY_MAC_ADDRESS);
	}

	/**
	 * Save IMEI to preference
	 * 
	 * @param context
	 * @param imei
	 */
	public void saveImei( Context context, String imei ) {
		getInstance().putString(context, KEY_IMEI_ID, imei);
	}

	public String getImei( Context context ) {
		return getInstance().getString(context, KEY_IMEI_ID);
	}

	/**
	 * Save ANDROID ID to preference
	 * 
	 * @param context
	 * @param androidId
	 */
	public void saveAndroidId( Context context, String androidId ) {
		getInstance().putString(context, KEY_ANDROID_ID, androidId);
	}

	public String getAndroidId( Context context ) {
		return getInstance().getString(context, KEY_ANDROID_ID);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @return
	 */
	public boolean initialize( Context context ) {

		// Does no setup and always returns true; each method opens the preferences file on demand
		// instead.
		return true;
	}
}
