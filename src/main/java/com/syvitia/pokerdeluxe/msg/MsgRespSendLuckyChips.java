/*
 * Wraps one 36-byte link id, kept both as raw bytes and as a String. unpack updates the String
 * from the bytes, and setStrLinkID updates the bytes from the String.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRespSendLuckyChips extends MsgBase {
	public static final short type = 2120;
	public static final short size = 36;
	private byte[] linkID;
	private String strLinkID;

	public MsgRespSendLuckyChips(byte[] data) {
		super(type, size);
		// Allocated before fromBytes is called because unpack reads straight into this buffer.
		linkID = new byte[size];
		strLinkID = new String();
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeBytes(linkID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		stream.readBytes(linkID);
		strLinkID = StringUtil.convertBytesToString(linkID);
		return true;
	}

	public String getStrLinkID() {
		return strLinkID;
	}

	public void setStrLinkID(String strLinkID) {
		this.strLinkID = strLinkID;
		StringUtil.convertStringToBytes(linkID, strLinkID);
	}

}
