/*
 * Received broadcast notice whose body is a short length followed by that many bytes, converted to
 * a String by StringUtil.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgBroadcast extends MsgBase {

	public static final short type = 0x82e;
	public static final short size = 512;
	private short len;
	private String notice;


	public MsgBroadcast(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		len = stream.readShort();
		// A negative length fails unpack with an empty notice, so fromBytes logs an unpack
		// failure.
		if (len < 0) {
			notice = "";
			return false;
		}
		byte[] buf = new byte[len];
		stream.readBytes(buf);
		notice = StringUtil.convertBytesToString(buf);
		return true;
	}

	public String getNotice() {
		return notice;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		// Reports failure, so toBytes on this message returns null.
		return false;
	}
}
