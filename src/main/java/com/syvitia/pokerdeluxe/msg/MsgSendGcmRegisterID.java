/*
 * Builds a 221-byte registration message: one device type byte from Configuration.getClientId,
 * followed by a 220-byte id buffer. pack and unpack use that same order.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgSendGcmRegisterID extends MsgBase {
	public static final short type = 1147;
	public static final short size = 221;
	public byte deviceType = Configuration.getClientId();
	public byte[] registerId = new byte[220];

	public MsgSendGcmRegisterID(String regId) {
		super(type, size);
		// An id longer than 220 chars keeps only its first 220, so 230 chars become 220. A null id
		// is passed on unchanged.
		if (regId != null && regId.length() > 220) {
			regId = regId.substring(0, 220);
		}
		StringUtil.convertStringToBytes(registerId, regId);
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		deviceType = instream.readByte();
		instream.readBytes(registerId);
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeByte(deviceType);
		outstream.writeBytes(registerId);
		return true;
	}

}
