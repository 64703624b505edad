/*
 * Holds a room-member reply: user, room, member type, member count and two padding bytes, then a
 * fixed block of NUM_USER_INFO member records. pack and unpack walk the fields in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRoomMembers extends MsgBase {
	public static final int NUM_USER_INFO = 30;
	public static final short size = 1096;
	public static final short type = 2033;
	public long userID;
	public int roomID;
	public byte memberType;
	public byte memberNum;
	public byte[] dummy = new byte[2];
	public NetUserInfo[] members = new NetUserInfo[NUM_USER_INFO];

	public MsgRespRoomMembers(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userID);
		outstream.writeInt(roomID);
		outstream.writeByte(memberType);
		outstream.writeByte(memberNum);
		outstream.writeBytes(dummy);
		for (int i = 0; i < members.length; i++) {
			if (members[i] == null) {
				members[i] = new NetUserInfo();
			}
			members[i].pack(outstream);
		}

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userID = instream.readLong();
		roomID = instream.readInt();
		memberType = instream.readByte();
		memberNum = instream.readByte();
		instream.readBytes(dummy);
		// All 30 slots are read whatever memberNum says. An empty slot gets a new NetUserInfo
		// first so unpack has a target.
		for (int i = 0; i < members.length; i++) {
			if (members[i] == null) {
				members[i] = new NetUserInfo();
			}
			members[i].unpack(instream);
		}
		return true;
	}

}
