/*
 * Holds one shared manager that owns one of each login backend, chooses which backend the next
 * requestLogin or requestLogout uses, and forwards user-detail, registration, binding, friend and
 * feed requests to the matching backend. The call order matters: first initialize with a Context,
 * which starts the download thread, initializes the backends and decodes the default avatar
 * bitmaps into the static ICON_ fields; then a ready method, or a register or bind request,
 * selects the active account before requestLogin. The avatar helpers read the ICON_ fields, and
 * their rounded copies are cached lazily in private statics. destroy sets the ICON_ fields to null
 * but leaves any rounded copies already cached.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.syvitia.pokerdeluxe.account.DownloadTaskManagerThread;
import com.syvitia.pokerdeluxe.account.FacebookAccount;
import com.syvitia.pokerdeluxe.account.GuestUserAccount;
import com.syvitia.pokerdeluxe.account.IGGUserAccount;
import com.syvitia.pokerdeluxe.account.IggUser;
import com.syvitia.pokerdeluxe.account.ThirdpartyUserAccount;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.NetTool;

import org.json.JSONObject;

public class VendorUserAccountsMgr {
	/**
	 * These are login type codes, and values of 100 and above mark third-party logins, which is
	 * what isThirdPartyLogin tests.
	 */
	public static final int ACCOUNT_UNKNOWN = 0;// 未知
	// 游戏账号
	public static final int ACCOUNT_FACEBOOK_SDK_WEB = 1;// facebook web登陆
	public static final int ACCOUNT_IGG = 2;
	public static final int ACCOUNT_FACEBOOK_SDK = 3;// facebook sdk登陆
	public static final int ACCOUNT_GUEST = 4;

	// 支持第三方登录账号 1xx方式
	public static final int ACCOUNT_MSN = 100;
	public static final int ACCOUNT_YAHOO = 101;
	public static final int ACCOUNT_GOOGLE = 102;
	public static final int ACCOUNT_TWITTER = 103;

	public static final String KEY_IGG_ID = "igg_id";
	public static final String AUTH_TOKEN = "auth_token";
	/**
	 * Default avatars, one per platform, are decoded in initialize and set to null in destroy; any
	 * of them stays null if its decode ran out of memory.
	 */
	public static Bitmap ICON_FACEBOOK;
	public static Bitmap ICON_GOOGLE;
	public static Bitmap ICON_IGG;
	public static Bitmap ICON_MSN;
	public static Bitmap ICON_TWITTER;
	public static Bitmap ICON_YAHOO;
	public static Bitmap ICON_GUEST;

	/**
	 * Rounded copies of the ICON_ bitmaps are built on the first request in
	 * getRoundedCornerBitmapByPlatfromId and reused after that, and nothing in this class resets
	 * them.
	 */
	private static Bitmap ROUNDED_CORNER_ICON_FACEBOOK;
	private static Bitmap ROUNDED_CORNER_ICON_GOOGLE;
	private static Bitmap ROUNDED_CORNER_ICON_IGG;
	private static Bitmap ROUNDED_CORNER_ICON_MSN;
	private static Bitmap ROUNDED_CORNER_ICON_TWITTER;
	private static Bitmap ROUNDED_CORNER_ICON_YAHOO;
	private static Bitmap ROUNDED_CORNER_ICON_GUEST;

	// platformId: 1 facebook, 2 google, 3 igg, 4 msn, 5 twitter, 6 yahoo, others guest
	public static Bitmap getRoundedCornerBitmapByPlatfromId(int platformId) {
		// Any id that no case matches, guest included, takes the default branch and gets the guest
		// icon; the default label is written first but is still taken only when no case matches.
		// Each branch rounds its ICON_ bitmap once and caches the result, so later calls return
		// that same Bitmap even if the ICON_ field has changed since.
		switch (platformId) {
		default: {
			if (null == ROUNDED_CORNER_ICON_GUEST)
				ROUNDED_CORNER_ICON_GUEST = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_GUEST);

			return ROUNDED_CORNER_ICON_GUEST;
		}

		case MsgRespUserDetail.PLAT_ID_FACEBOOK: {
			if (null == ROUNDED_CORNER_ICON_FACEBOOK)
				ROUNDED_CORNER_ICON_FACEBOOK = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_FACEBOOK);

			return ROUNDED_CORNER_ICON_FACEBOOK;
		}

		case MsgRespUserDetail.PLAT_ID_GOOGLE: {
			if (null == ROUNDED_CORNER_ICON_GOOGLE)
				ROUNDED_CORNER_ICON_GOOGLE = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_GOOGLE);

			return ROUNDED_CORNER_ICON_GOOGLE;
		}

		case MsgRespUserDetail.PLAT_ID_IGG: {
			if (null == ROUNDED_CORNER_ICON_IGG)
				ROUNDED_CORNER_ICON_IGG = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_IGG);

			return ROUNDED_CORNER_ICON_IGG;
		}

		case MsgRespUserDetail.PLAT_ID_MSN: {
			if (null == ROUNDED_CORNER_ICON_MSN)
				ROUNDED_CORNER_ICON_MSN = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_MSN);

			return ROUNDED_CORNER_ICON_MSN;
		}

		case MsgRespUserDetail.PLAT_ID_TWITTER: {
			if (null == ROUNDED_CORNER_ICON_TWITTER)
				ROUNDED_CORNER_ICON_TWITTER = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_TWITTER);

			return ROUNDED_CORNER_ICON_TWITTER;
		}

		case MsgRespUserDetail.PLAT_ID_YAHOO: {
			if (null == ROUNDED_CORNER_ICON_YAHOO)
				ROUNDED_CORNER_ICON_YAHOO = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(ICON_YAHOO);

			return ROUNDED_CORNER_ICON_YAHOO;
		}
		}

	}

	/**
	 * Uses the same platform mapping without rounding or caching, and getIggUserByIggid uses it
	 * for the fallback avatar when a profile has no photo of its own.
	 */
	private static Bitmap getBitmapByPlatfromId(int platformId) {
		switch (platformId) {
		default: {
			return ICON_GUEST;
		}

		case MsgRespUserDetail.PLAT_ID_FACEBOOK: {
			return ICON_FACEBOOK;
		}

		case MsgRespUserDetail.PLAT_ID_GOOGLE: {
			return ICON_GOOGLE;
		}

		case MsgRespUserDetail.PLAT_ID_IGG: {
			return ICON_IGG;
		}

		case MsgRespUserDetail.PLAT_ID_MSN: {
			return ICON_MSN;
		}

		case MsgRespUserDetail.PLAT_ID_TWITTER: {
			return ICON_TWITTER;
		}

		case MsgRespUserDetail.PLAT_ID_YAHOO: {
			return ICON_YAHOO;
		}

		}

	}

	/**
	 * Created eagerly, and because the constructor also assigns instance, building another manager
	 * in this package replaces the shared one.
	 */
	private static VendorUserAccountsMgr instance = new VendorUserAccountsMgr();

	/**
	 * The contract each login backend fulfils, where the DEFAULT_URL constants are the stock
	 * avatar addresses that isDefalut treats as meaning no photo of the user's own.
	 */
	public interface Account {
		public abstract void initialize(Context context);

		public abstract void requestLogin(OnLoginListener loginListener);

		public abstract void requestLogout();

		public abstract void destroy();

		public static final String DEFAULT_URL = "https://img.example/passport/default.png";
		public static final String DEFAULT_URL_BOY = "https://img.example/passport/boy.gif";
		public static final String DEFAULT_URL_GIRL = "https://img.example/passport/girl.gif";
		public static final String DEFAULT_URL_MALE = "https://img.example/passport/male.png";
		public static final String DEFAULT_URL_FEMALE = "https://img.example/passport/female.png";
		public static final String DEFAULT_URL_NUKNOW = "https://img.example/passport/unknow.gif";
	}

	private FacebookAccount fbUserAccount;
	private ThirdpartyUserAccount tpUserAccount;
	private IGGUserAccount iggUserAccount;
	private GuestUserAccount guestUserAccount;
	/**
	 * The backend chosen by the last ready method, requestIggRegister or requestBindIggAccount.
	 * Until one of them runs it is null, and requestLogin and requestLogout then reach no backend.
	 */
	private Account account;
	/**
	 * Created and started on its own thread in initialize, and destroy checks it for null because
	 * destroy can run before initialize.
	 */
	private DownloadTaskManagerThread downloadTaskManagerThread;

	public static VendorUserAccountsMgr getInstance() {
		return instance;
	}

	/**
	 * All four backends are constructed here but receive their Context only in initialize.
	 */
	VendorUserAccountsMgr() {
		fbUserAccount = new FacebookAccount();
		tpUserAccount = new ThirdpartyUserAccount();
		iggUserAccount = new IGGUserAccount();
		guestUserAccount = new GuestUserAccount();
		instance = this;
	}

	// ///////////////////和acount相关的接口//////////////////////////////////////
	public interface OnRegisterListener {
		void onComplete();

		void onError(int errorCode);
	}

	public interface OnBindIggAccountListener {
		void onBindIggAccountSuccess(String iggId);

		void onError(int errorCode);
	}

	public interface OnUserDetailListener {
		boolean needGetPortrait();

		void onGetUserDetail(long id, Bitmap userPortrait, String userNick);

		void onGetUserDetailFailed(int error);
	}

	public interface OnLogoutListener {
		void onLogoutResult(int result);
	}

	public interface OnLoginListener {
		/** 已连接游戏服务器 */
		public void onConnectToGameServer();

		/** 已连接IGG服务器 */
		public void onConnectToIGGServer();

		/** 网络断开错误 */
		public void onError(int err);

		/** 发生其他错误 */
		public void onError(String err);

		/** 用户取消登陆 */
		public void onCancel();
	}

	/**
	 * Must run before any login or avatar use. Each decode has its own try block, so an
	 * OutOfMemoryError leaves only that one icon null while the rest still load. The guest icon is
	 * decoded from the same drawable as ICON_IGG, and the method always returns true.
	 */
	public boolean initialize(Context context) {
		downloadTaskManagerThread = new DownloadTaskManagerThread();
		new Thread(downloadTaskManagerThread).start();
		fbUserAccount.initialize(context);
		tpUserAccount.initialize(context);
		iggUserAccount.initialize(context);
		guestUserAccount.initialize(context);
		try {
			ICON_FACEBOOK = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_fb);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_GOOGLE = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_gg);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_IGG = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_igg);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_MSN = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_msn);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_TWITTER = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_tt);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_YAHOO = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_yh);
		} catch (OutOfMemoryError e) {
		}
		try {
			ICON_GUEST = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_face_igg);
		} catch (OutOfMemoryError e) {
		}
		return true;
	}

	/**
	 * Destroys fbUserAccount, tpUserAccount and iggUserAccount and sets the ICON_ fields to null,
	 * so getBitmapByPlatfromId returns null until initialize runs again; it then calls clear on
	 * the download thread if that thread exists.
	 */
	public void destroy() {
		fbUserAccount.destroy();
		tpUserAccount.destroy();
		iggUserAccount.destroy();
		ICON_FACEBOOK = null;
		ICON_GOOGLE = null;
		ICON_IGG = null;
		ICON_MSN = null;
		ICON_TWITTER = null;
		ICON_YAHOO = null;
		ICON_GUEST = null;
		if (downloadTaskManagerThread != null) {
			downloadTaskManagerThread.clear();
		}
	}

	public void requestLogout() {
		// The tournament handler is cleared even when no account has been selected.
		HandlerWeekTournament.getInstance().clear();
		if (account != null) {
			account.requestLogout();
		}
	}

	public void requestLogin(OnLoginListener loginListener) {
		if (account != null) {
			account.requestLogin(loginListener);
		}
	}

	/**
	 * The ready methods only select the backend and store its credentials, and requestLogin is
	 * what then acts on them.
	 */
	public void readyFacebookLogin() {
		account = fbUserAccount;
	}

	public void readyGuestLogin(String guestId, String guestKey) {
		account = guestUserAccount;
		guestUserAccount.setGuestId(guestId);
		guestUserAccount.setKey(guestKey);
	}

	public void readyThirdPartyLogin(int loginWay) {
		account = tpUserAccount;
		tpUserAccount.setAccountType(loginWay);
	}

	public void readyIggLogin(String username, String pw) {
		account = iggUserAccount;
		iggUserAccount.setUserName(username);
		iggUserAccount.setPassword(pw);
	}

	/**
	 * Registering and binding also make iggUserAccount the active account, so a requestLogin that
	 * follows goes through it.
	 */
	public void requestIggRegister(String email, String pw, OnRegisterListener listener) {
		account = iggUserAccount;
		iggUserAccount.requestRegister(email, pw, listener);
	}

	/**
	 * 更新igg user id到igg user account username
	 */
	public void requestBindIggAccount(String usernam, String pw, String iggId, OnBindIggAccountListener listener) {
		account = iggUserAccount;
		iggUserAccount.requestBindIggAccount(usernam, pw, iggId, listener);
	}

	public void requestFbUserDetail(long iggUserId, String fbUserId, OnUserDetailListener listener, boolean needPortrait) {
		fbUserAccount.requestUserDetail(iggUserId, fbUserId, listener, needPortrait);
	}

	/**
	 * 立刻请求返回
	 */
	public void requestFbUserDetailNow(long iggUserId, String fbUserId, OnUserDetailListener listener, boolean needPortrait) {
		fbUserAccount.requestUserDetailNow(iggUserId, fbUserId, listener, needPortrait);
	}

	/**
	 * Shows the default rounded avatar at once, then, unless the id is 0, asks iggUserAccount for
	 * the profile with its portrait. A reply is drawn only if its id still equals the view's tag,
	 * so a view that has since been reused for another user is not overwritten. On failure the
	 * view is reset to the default without checking the tag.
	 */
	public void requestIggUserProfile(long requestIndex, long fbUserId, final ImageView iconView) {
		iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(ICON_IGG));
		if (fbUserId == 0)
			return;

		requestUserDetailNow(requestIndex, fbUserId, new OnUserDetailListener() {
			@Override
			public void onGetUserDetail(long id, Bitmap userPortrait, String userNick) {
				// The view's tag must hold a Long user id set by the caller, because unboxing
				// throws when the tag is null or of another type.
				long tag = (Long) iconView.getTag();
				if (id == tag) {
					iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(userPortrait));
				}
			}

			@Override
			public void onGetUserDetailFailed(int error) {
				iconView.setImageBitmap(BitmapUtil.getDefaultRoundedCornerBitmapWithRoundedBackground(ICON_IGG));
			}

			@Override
			public boolean needGetPortrait() {
				return true;
			}
		});

	}

	public void requestUserDetailNow(long requestIndex, long iggUserId, OnUserDetailListener listener) {
		iggUserAccount.requestUserDetailNow(requestIndex, iggUserId, listener);
	}

	public void requestUserDetail(long requestIndex, long iggUserId, OnUserDetailListener listener) {
		iggUserAccount.requestUserDetail(requestIndex, iggUserId, listener);
	}

	/**
	 * Forwards the same id to fetchNextRequestUserDetail on both fbUserAccount and iggUserAccount.
	 */
	public void fetchUserPortaritByUserId(long iggUserId) {
		fbUserAccount.fetchNextRequestUserDetail(iggUserId);
		iggUserAccount.fetchNextRequestUserDetail(iggUserId);
	}

	public void fetchUserPortaritOneByOne() {
		// Starts twice as many fetches per backend as the device reports processors, so 8
		// processors give 16 beginFetch calls to each of fbUserAccount and iggUserAccount.
		for (int i = 0, processNum = Runtime.getRuntime().availableProcessors(), loopNum = processNum * 2; i < loopNum; ++i) {
			fbUserAccount.beginFetch();
			iggUserAccount.beginFetch();
		}
	}

	public void requestBindNickName(String iggId, String nickname, OnBindIggAccountListener listener) {
		iggUserAccount.requestBindIggNickName(iggId, nickname, listener);
	}

	/**
	 * Only fbUserAccount receives these activity results.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		fbUserAccount.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * fbUserAccount keeps this activity until clearCurrentActivity is called.
	 */
	public void setCurrentActivity(Activity activity) {
		fbUserAccount.setActivity(activity);
	}

	public void clearCurrentActivity() {
		fbUserAccount.clearActivity();
	}

	/**
	 * Builds the request URL from Config, reads the response through NetTool and expects JSON
	 * nested as result, then "0", then m_fullname and m_photo. Any exception, such as bad JSON or
	 * a missing key, is printed, and the IggUser is returned anyway, never null, with the fields
	 * not yet reached left at their defaults.
	 */
	public static IggUser getIggUserByIggid(String iggUserId, int platformId) {
		IggUser iggUser = new IggUser();
		try {
			String urlAndArg = Config.getThirdPartyFullname(iggUserId);
			DebugUtil.debug("url=%s", urlAndArg);
			String strJson = NetTool.getHtml(urlAndArg, "UTF-8", 3);

			DebugUtil.warning("getIggUserByIggid=%s", strJson);

			JSONObject objJson = new JSONObject(strJson);

			JSONObject objResult = objJson.getJSONObject("result");
			JSONObject objData = objResult.getJSONObject("0");

			if (!objData.isNull("m_fullname")) {
				iggUser.fullname = objData.getString("m_fullname");
			}

			String strPhoto = null;
			if (!objData.isNull("m_photo")) {
				// Every http: becomes https:, and a value that still does not start with https,
				// such as one beginning with //, gets "https:" put in front of it below.
				strPhoto = objData.getString("m_photo").replace("http:", "https:");
			}

			// A stock avatar address counts as no photo, so the platform's default icon is used
			// instead of downloading one.
			if (strPhoto != null && !isDefalut(strPhoto)) {
				if (strPhoto.startsWith("https") == false)
					strPhoto = "https:" + strPhoto;

				Bitmap bitmap = NetTool.getBitmap(strPhoto);
				iggUser.bmp = bitmap;
			} else {
				iggUser.bmp = getBitmapByPlatfromId(platformId);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return iggUser;
	}

	public static boolean isDefalut(String photo) {
		// Returns true when photo occurs as a substring of any of the six DEFAULT_URL constants,
		// so either a full address or a fragment of one matches.
		return Account.DEFAULT_URL_BOY.contains(photo) || Account.DEFAULT_URL.contains(photo) || Account.DEFAULT_URL_GIRL.contains(photo) || Account.DEFAULT_URL_MALE.contains(photo)
				|| Account.DEFAULT_URL_FEMALE.contains(photo) || Account.DEFAULT_URL_NUKNOW.contains(photo);
	}

	/**
	 * 获取facebook的好友列表
	 */
	public void getFacebookFriends(ActivityFriend.OnFacebookFriendComplete listener) {
		fbUserAccount.getFriends(listener);
	}

	/**
	 * 判断facebook是否已登录
	 */
	public boolean facebookIsLogin() {
		return fbUserAccount.isLogin();
	}

	/**
	 * 登录Facebook
	 */
	public void loginFacebook(Activity activity, ActivityFriend.OnlyLoginFacebookListener listener) {
		fbUserAccount.onlyLoginFacebook(activity, listener);
	}

	/**
	 * 发送facebook动态
	 */
	public void sendFeedToFriends(Activity activity, String ids, FacebookAccount.SendFeedListener listener) {
		fbUserAccount.sendFeedToFriends(activity, ids, listener);
	}

	/**
	 * Codes 100 and above, from ACCOUNT_MSN through ACCOUNT_TWITTER, are third-party, so 102 gives
	 * true and 4 gives false.
	 */
	public static boolean isThirdPartyLogin(int type) {
		if (type >= 100)
			return true;

		return false;
	}
}
