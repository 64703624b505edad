package com.syvitia.pokerdeluxe.msg;

/**
 * Voice-message notice. Only metadata arrives, never the audio itself.
 */
public class MsgNotifyPD2RoomVoiceMessage extends MsgBase {

	public long getUserID() {
		return userID;
	}

	public static final short size = 52;
	public static final short type = (short) 0x217a;

	long userID;

	// Player name who sends this new room message
	byte[] szPlayerNameFrom = new byte[32];

	// Voice message duration ( second )
	float fDuration;

	// Message ID
	int nID;

	// Room ID of this message
	int nRoomID;

	public MsgNotifyPD2RoomVoiceMessage(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {
		return true;
	}

	/**
	 * The duration is truncated to whole seconds and shown with a trailing quote mark, for example
	 * 7.9 becomes 7".
	 */
	public String getMessage() {
		return String.valueOf((int) fDuration) + "\"";
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		// Field order on the wire differs from the declaration order: ID and duration come before
		// the user.
		nID = sr.readInt();

		fDuration = sr.readFloat();
		userID = sr.readLong();
		sr.readBytes(szPlayerNameFrom);
		nRoomID = sr.readInt();

		return true;
	}
}
