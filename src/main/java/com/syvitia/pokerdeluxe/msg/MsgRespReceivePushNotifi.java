/*
 * Only sends: the no-argument constructor reads nothing, pack writes msgKey as the whole payload,
 * and unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceivePushNotifi extends MsgBase {
	public static final short type = 1136;
	public static final short size = 8;
	public long msgKey;

	public MsgRespReceivePushNotifi() {
		super(MsgRespReceivePushNotifi.type, MsgRespReceivePushNotifi.size);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(msgKey);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		return false;
	}

}
