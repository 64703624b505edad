/*
 * Decodes an incoming room chat line. It reads the sender id into the inherited senderUserID, then
 * a 32-byte name, a 1024-byte message, a message id and a room id.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgNotifyPD2RoomMessage extends MsgBaseNotifyRoomMessage {

	/**
	 * 8 + 32 + 1024 + 2 * 4 = 1072 bytes, which matches what unpack reads.
	 */
	public static final short size = 8 + 32 + 1024 + 2 * 4;
	public static final short type = (short) 0x2179;

	// Player name who sends this new room message
	byte[] szPlayerNameFrom = new byte[32];

	// Content
	byte[] message = new byte[1024];

	// Message ID
	int nID;

	// Room ID of this message
	int nRoomID;

	public MsgNotifyPD2RoomMessage(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		senderUserID = sr.readLong();
		sr.readBytes(szPlayerNameFrom);
		sr.readBytes(message);
		// The inherited strMessage gets the text converted from the wide-char bytes, and the raw
		// buffer stays in message.
		strMessage = StringUtil.convertWideCharBytesToString(message);
		nID = sr.readInt();
		nRoomID = sr.readInt();

		return true;
	}

}
