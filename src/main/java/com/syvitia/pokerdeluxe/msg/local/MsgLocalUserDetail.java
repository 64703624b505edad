/*
 * A local message pairing a user id and a bitmap with a VendorUserAccountsMgr listener. Unlike
 * MsgLocalFacebookUserDetail, it has no success flag and no nickname.
 */
package com.syvitia.pokerdeluxe.msg.local;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

public class MsgLocalUserDetail extends MsgLocalBase {
	public static final short type = MsgLocalID.MSG_USER_DETAIL;
	/**
	 * These defaults are always overwritten, because the constructor sets every field through its
	 * setter.
	 */
	private long userId = 0;
	private Bitmap partrait = null;
	private VendorUserAccountsMgr.OnUserDetailListener listener = null;
	
	/**
	 * A null bitmap or null listener is stored as it is. Nothing here checks either value.
	 */
	public MsgLocalUserDetail(long userId, Bitmap partrait, VendorUserAccountsMgr.OnUserDetailListener listener) {
		super(type);
		setUserId(userId);
		setPartrait(partrait);
		setListener(listener);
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

	public VendorUserAccountsMgr.OnUserDetailListener getListener() {
		return listener;
	}

	public void setListener(VendorUserAccountsMgr.OnUserDetailListener listener) {
		this.listener = listener;
	}
}
