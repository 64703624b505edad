package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.GameServerConnection;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.ServerConfig;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginGuestToL;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginThirdToL;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToG;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToL;
import com.syvitia.pokerdeluxe.msg.MsgGameServerLoginResp;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgLoginDay;
import com.syvitia.pokerdeluxe.msg.MsgLoginServerValidate;
import com.syvitia.pokerdeluxe.msg.MsgServerVersion;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalConnectionResult;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton that drives the login conversation: login server (login message, 1004 ticket), then
 * game server (1003, 1005 result, 2067 player info). Created on the UI thread, so its messages
 * are handled there; the request methods are called from the accounts' worker threads.
 */
public class HandlerLogin extends MessageHandler {

	public interface LoginListener {
		/** 1005 ok: the account that logged in (user name and password only for account type 2). */
		public void onGameServerLoginSuccess(int accountType, String userName, String password);

		/** 2067 received: the player's info is in RoleMainPlayer. */
		public void onLoginFinish();

		/** The game server refused the login. */
		public void onLoginFailed();

		/** No login server could be reached. */
		public void onConnectionFailed();
	}

	public interface OnReceiveLoginDaysListener {
		public void onReceiveLoginDay(int days);
	}

	private static HandlerLogin instance = new HandlerLogin();

	private List<LoginListener> loginListeners = new ArrayList<LoginListener>();
	private OnReceiveLoginDaysListener loginDaysListener;

	/**
	 * Empty until setCountryInfo is called; it is sent in 1003 as it stands.
	 */
	private String country = "";

	// 当前登陆的帐号：游客4，帐号2，Facebook 3，第三方100-103
	private int accountType;
	private String userName;
	private String password;
	/** Access key or third-party token; sent again to the game server in 1003. */
	private String session;
	/** Sent first on each login server connection, so the next server can be tried with it. */
	private MsgBase loginMsg;
	/** True from a login request until 2067 or a failure. */
	private boolean logining = false;

	public static HandlerLogin getInstance() {
		return instance;
	}

	@Override
	public void onRegisterNetMessage() {
		// Each name must match a method of this class, spelled the same.
		registerNetMessage((short) 1004, "onLoginServerValidate");
		registerNetMessage((short) 1005, "onGameServerLoginResp");
		registerNetMessage((short) 2067, "onInitPlayerInfo");
		registerNetMessage((short) 2086, "onServerVersion");
		registerNetMessage((short) 8406, "onLoginDay");
		// 被挤号：帐号在别处登陆
		registerNetMessage((short) 2121, "onForceOut");
		registerNetMessage((short) 2081, "onForceOut");
		registerNetMessage((short) 8571, "onForceOut");
	}

	@Override
	public void onRegisterLocalMessage() {
		registerLocalMessage((short) 100, "onLocalConnectionResult");
	}

	public void addLoginListener(LoginListener l) {
		// Duplicates are skipped, so a listener added twice is told only once.
		if (loginListeners.contains(l)) {
			return;
		}
		loginListeners.add(l);
	}

	public void removeLoginListener(LoginListener l) {
		loginListeners.remove(l);
	}

	public void setLoginDaysListener(OnReceiveLoginDaysListener l) {
		this.loginDaysListener = l;
	}

	public String getCountry() {
		return country;
	}

	public void setCountryInfo(String country) {
		this.country = country;
	}

	public void requestLoginGuestToServer(String accessKey, String iggId, String nickName) {
		MsgClientLoginGuestToL msg = new MsgClientLoginGuestToL();
		msg.guestFlag = 1;
		// Long.valueOf throws for an id that is not a number, before any login state is changed.
		msg.userID = Long.valueOf(iggId);
		msg.setSzIGGKey(iggId);
		msg.setSessionKey(accessKey);
		login(4, null, null, accessKey, nickName, msg);
	}

	public void requestLoginToServer(String userName, String password, String accessKey, String iggId, String nickName) {
		MsgClientLoginToL msg = new MsgClientLoginToL();
		msg.userID = Long.valueOf(iggId);
		msg.setSzIGGKey(iggId);
		msg.setSessionKey(accessKey);
		msg.setLoginPassWord(password);
		login(2, userName, password, accessKey, nickName, msg);
	}

	/**
	 * Facebook (3) and third-party (100-103) logins, with the key or token from the account
	 * server.
	 */
	public void requestLoginToServer(int accountType, String keyOrToken, String iggId, String nickName) {
		MsgClientLoginThirdToL msg = new MsgClientLoginThirdToL();
		msg.userID = Long.valueOf(iggId);
		msg.setSzIGGKey(iggId);
		msg.setSessionKey(keyOrToken);
		login(accountType, null, null, keyOrToken, nickName, msg);
	}

	/**
	 * fbId is not sent; only the token goes to the login server.
	 */
	public void requestLoginToServer(String fbId, String fbToken, String iggId, String nickName, int accountType) {
		requestLoginToServer(accountType, fbToken, iggId, nickName);
	}

	/**
	 * The account is stored before connecting, because 1004 and 1005 arrive later and read the
	 * session, the account type and the credentials.
	 */
	private void login(int accountType, String userName, String password, String session, String nickName, MsgBase msg) {
		this.accountType = accountType;
		this.userName = userName;
		this.password = password;
		this.session = session;
		this.loginMsg = msg;
		logining = true;
		RoleMainPlayer.getInstance().setVendorName(nickName);
		connectToNextServer();
	}

	/**
	 * Connects to the next login server with the login message; when none is left the login
	 * ends with onConnectionFailed.
	 */
	private void connectToNextServer() {
		// A null address means no server is left, and the login ends.
		ServerConfig.ServerAddress address = MyApplication.getInstance().getServerConfig().getNextServerAddress();
		if (address == null) {
			logining = false;
			for (LoginListener l : loginListeners) {
				l.onConnectionFailed();
			}
			return;
		}
		DebugUtil.debug("connect to login server %s:%d", address.getAddress(), address.getPort());
		// The same login message goes out again on every connection, so a retry repeats the whole
		// login.
		GameServerConnection.getInstance().connectToServer(address.getAddress(), address.getPort(), loginMsg);
	}

	// 登陆服务器验证通过，带凭证连接游戏服务器
	public void onLoginServerValidate(short handle, short ignore, byte[] data) {
		MsgLoginServerValidate msg = new MsgLoginServerValidate(data);
		MsgClientLoginToG req = new MsgClientLoginToG();
		req.userID = msg.userID;
		// This copies req.checkoutText.length bytes, so the ticket from 1004 must be at least that
		// long.
		System.arraycopy(msg.checkoutText, 0, req.checkoutText, 0, req.checkoutText.length);
		req.setSession(session);
		req.setCountry(country);
		GameServerConnection.getInstance().connectToServer(msg.strIP, msg.port, req);
	}

	public void onGameServerLoginResp(short handle, short ignore, byte[] data) {
		MsgGameServerLoginResp msg = new MsgGameServerLoginResp(data);
		DebugUtil.debug("game server login: %s", msg.getResultString());
		// On success logining stays true until 2067 arrives and finishes the login.
		if (msg.isLoginOK()) {
			for (LoginListener l : loginListeners) {
				l.onGameServerLoginSuccess(accountType, userName, password);
			}
		} else if (msg.isForceOUt()) {
			forceOut();
		} else {
			logining = false;
			for (LoginListener l : loginListeners) {
				l.onLoginFailed();
			}
		}
	}

	/**
	 * The player's info ends the login: the session counts as logged in, the ping starts and the
	 * lobby's room lists are asked for afresh.
	 */
	public void onInitPlayerInfo(short handle, short ignore, byte[] data) {
		MsgInitPlayerInfo msg = new MsgInitPlayerInfo(data);
		RoleMainPlayer.getInstance().updateInfo(msg);
		// The player's info is stored every time, but only the first 2067 after a login request
		// runs the login steps and tells the listeners.
		if (!logining) {
			return;
		}
		logining = false;
		// The session is marked logged in before the listeners run, so they see it as logged in.
		MyApplication.getInstance().setLogin(true);
		HandlerMisc.getInstance().startPing();
		HandlerRoomList.getInstance().requestRoomList();
		for (LoginListener l : loginListeners) {
			l.onLoginFinish();
		}
	}

	public void onServerVersion(short handle, short ignore, byte[] data) {
		MsgServerVersion msg = new MsgServerVersion(data);
		MyApplication.getInstance().getServerConfig().setServerVersion(msg.versionID);
	}

	public void onLoginDay(short handle, short ignore, byte[] data) {
		MsgLoginDay msg = new MsgLoginDay(data);
		if (loginDaysListener != null) {
			loginDaysListener.onReceiveLoginDay(msg.loginDay);
		}
	}

	public void onForceOut(short handle, short ignore, byte[] data) {
		forceOut();
	}

	/**
	 * Ends the session before telling the screen, so the connection loss that follows is not
	 * taken for a dropped connection.
	 */
	private void forceOut() {
		logining = false;
		MyApplication.getInstance().setLogin(false);
		HandlerMisc.getInstance().stopPing();
		GameServerConnection.getInstance().shutdownThread();
		BaseActivity activity = BaseActivity.getCurrentActivity();
		// With no screen in front nobody is told, but the session is still ended.
		if (activity != null) {
			activity.onForceOut();
		}
	}

	/**
	 * A lost connection while logging in moves on to the next login server; after login it
	 * offers to reconnect. Otherwise (logged out, forced out) it is ignored.
	 */
	public void onLocalConnectionResult(MsgLocalBase msg) {
		MsgLocalConnectionResult result = (MsgLocalConnectionResult) msg;
		DebugUtil.error("connection result %s: %s", result.getResultString(), result.getErrorMessage());
		if (result.isConnectionOK()) {
			return;
		}
		// This is checked before isLogin, so a loss during a login moves to the next server and
		// never shows the reconnect dialog.
		if (logining) {
			connectToNextServer();
		} else if (MyApplication.getInstance().isLogin()) {
			// The session stays marked logged in; only the ping stops, and the screen is asked to
			// offer a reconnect.
			HandlerMisc.getInstance().stopPing();
			BaseActivity activity = BaseActivity.getCurrentActivity();
			if (activity != null) {
				activity.showReconnectDialog();
			}
		}
	}

	/**
	 * This resets only the login attempt. Listeners, the country and the application's logged-in
	 * flag are left alone.
	 */
	public void clear() {
		logining = false;
		accountType = 0;
		userName = null;
		password = null;
		session = null;
		loginMsg = null;
	}

}
