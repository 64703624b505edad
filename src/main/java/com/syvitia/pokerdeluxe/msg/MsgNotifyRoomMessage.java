/*
 * Carries a room chat line: a user id, the inherited senderUserID, a length short, padding, a
 * destination id and a 128-byte message. unpack converts the message bytes into the inherited
 * strMessage.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgNotifyRoomMessage extends MsgBaseNotifyRoomMessage {

	/**
	 * 8 * 3 covers userID, senderUserID and dest, 2 * 2 covers msgLength and the padding, and 128
	 * covers the message, for 156 bytes.
	 */
	public static final short size = 8 * 3 + 2 * 2 + 128;
	public static final short type = 2028;
	
	public long userID;
	public long dest;
	public short msgLength;
	public byte[] dummy = new byte[2];
	public byte[] message = new byte[128];

	public MsgNotifyRoomMessage(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeLong(senderUserID);
		sw.writeShort(msgLength);
		sw.writeBytes(dummy);
		// dest is written after the padding rather than in field order, so it starts at offset 20
		// (8 + 8 + 2 + 2).
		sw.writeLong(dest);
		sw.writeBytes(message);

		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		senderUserID = sr.readLong();
		msgLength = sr.readShort();
		sr.readBytes(dummy);
		dest = sr.readLong();
		sr.readBytes(message);
		strMessage = StringUtil.convertWideCharBytesToString(message);

		return true;
	}
}
