/*
 * Describes one pending user-detail request: a user id, an iggId, the listener for the result, and
 * a platId that defaults to 3 and is read by IggDownloadTask. Subclasses supply the three outcome
 * callbacks that the download task calls.
 */
package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public abstract class RequestUserData {

	/**
	 * Zero by default. Requests whose iggId is zero or below are skipped rather than downloaded.
	 */
	private long iggId = 0;
	protected int platId = 3;
	private long userId = 0;
	private VendorUserAccountsMgr.OnUserDetailListener listener = null;

	public RequestUserData(long userId, long iggId, VendorUserAccountsMgr.OnUserDetailListener listener) {
		setIggid(iggId);
		setUserId(userId);
		setListener(listener);
	}

	public long getIggid() {
		return iggId;
	}

	public void setIggid(long iggId) {
		this.iggId = iggId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public VendorUserAccountsMgr.OnUserDetailListener getListener() {
		return listener;
	}

	public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
		this.listener = listener;
	}

	/**
	 * A download task calls one of these three callbacks per run.
	 */
	public abstract void onFailed(String message);

	public abstract void onPortaritDownloaded(Bitmap portrait);

	public abstract void onPortaritUrlError();
}
