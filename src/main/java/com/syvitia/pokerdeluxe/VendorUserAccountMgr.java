/*
 * Abstract base for one account backend, where each subclass constructor registers itself as the
 * instance that getInstance returns, so the last one built wins and getInstance is null before any
 * exists. Subclasses implement login, logout, chip purchase and user-detail lookups, and report
 * back through the nested listener interfaces.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class VendorUserAccountMgr {

	private static VendorUserAccountMgr instance;

	public static VendorUserAccountMgr getInstance() {
		return instance;
	}

	protected VendorUserAccountMgr() {
		instance = this;
	}

	public abstract boolean initialize(Context context);

	public abstract boolean checkUpdate();

	public abstract void destroy();

	public abstract boolean requestLogin();

	public abstract boolean requestLogout();

	public abstract boolean requestBuyChips(Object obj);

	public abstract boolean requestUserDetail(long iggId, OnUserDetailListener listener);

	public abstract void onLoginResult(int result);

	public abstract void onLogoutResult(int result);

	public interface OnLoginListener {
		void onLoginResult(int result);
	}

	public interface OnLogoutListener {
		void onLogoutResult(int result);
	}

	public interface OnUserDetailListener {
		void onGetUserDetail(long iggId, Bitmap userPortrait, String userNick);

		void onGetUserDetailFailed(int error);
	}
}
