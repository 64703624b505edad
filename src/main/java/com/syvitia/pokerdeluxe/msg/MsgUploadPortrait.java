/*
 * Carries a user ID and a fixed 255-byte picture URL buffer, writing and reading the 8-byte ID
 * first and then the whole buffer.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgUploadPortrait extends MsgBase {
	public static final short type = (short) 0x208C;
	/**
	 * 263 is the 8-byte userID plus the 255-byte picUrl buffer.
	 */
	public static final short size = 263;
	
	public long userID;
	public byte[] picUrl = new byte[255];

	public MsgUploadPortrait() {
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream ris) {
		userID = ris.readLong();
		ris.readBytes(picUrl);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream ros) {
		ros.writeLong(userID);
		ros.writeBytes(picUrl);
		return true;
	}

	public void setPicture(String msg) {
		StringUtil.convertStringToBytes(picUrl, msg);
	}
}
