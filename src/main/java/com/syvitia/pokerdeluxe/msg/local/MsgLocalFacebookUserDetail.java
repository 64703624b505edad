/*
 * A local message that bundles the result of a user-detail lookup (a success flag, user id, bitmap
 * and nickname) with a VendorUserAccountsMgr listener carried alongside the data. Every field can
 * be changed after construction through its setter.
 */
package com.syvitia.pokerdeluxe.msg.local;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class MsgLocalFacebookUserDetail extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_FACEBOOK_USER_DETAIL;
	private boolean success = false;
	private long userId = 0;
	/**
	 * Stored exactly as given, so it may be null. The same holds for nickName and listener, which
	 * also default to null.
	 */
	private Bitmap partrait = null;
	private String nickName = null;
	private VendorUserAccountsMgr.OnUserDetailListener listener = null;
	
	/**
	 * Every value goes through its setter. Any check later added to a setter therefore also runs
	 * at construction.
	 */
	public MsgLocalFacebookUserDetail(boolean success, long userId, Bitmap partrait, String nickName, VendorUserAccountsMgr.OnUserDetailListener listener) {
		super(type);
		setSuccess(success);
		setUserId(userId);
		setPartrait(partrait);
		setNickName(nickName);
		setListener(listener);
	}
	
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Bitmap getPartrait() {
		return partrait;
	}

	public void setPartrait(Bitmap partrait) {
		this.partrait = partrait;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public VendorUserAccountsMgr.OnUserDetailListener getListener() {
		return listener;
	}

	public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
		this.listener = listener;
	}
}
