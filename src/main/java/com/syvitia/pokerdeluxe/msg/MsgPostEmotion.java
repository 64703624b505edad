/*
 * An outgoing message built empty. The caller fills userID and emot, and pack writes them followed
 * by two padding bytes, 12 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgPostEmotion extends MsgBase {

	public static final short size = 8 + 1 * 2 + 1 * 2;
	public static final short type = 2050;
	
	public long userID;
	public short emot;
	public byte[] dummy = new byte[2];

	public MsgPostEmotion() {
		super(type, size);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeShort(emot);
		sw.writeBytes(dummy);

		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		emot = sr.readShort();
		sr.readBytes(dummy);

		return true;
	}
}
