/*
 * Holds one reply of a user ID, a count and a fixed table of twenty NetFriendStatus entries, and
 * converts it to and from a stream in that order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespFriendStatus extends MsgBase {
	public static final short type = 2025;
	public static final short size = 1212;
	public static final int FRIEND_SIZE = 20;
	public long userID;
	public int count;
	public NetFriendStatus[] friends = new NetFriendStatus[FRIEND_SIZE];
	public MsgRespFriendStatus(byte[] bytes) {
		super(MsgRespFriendStatus.type, MsgRespFriendStatus.size);
		this.fromBytes(bytes);
	}
	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userID);
		stream.writeInt(count);
		// Every one of the FRIEND_SIZE slots is written, whatever count says. An empty slot gets a
		// default NetFriendStatus first, so the written layout never shrinks.
		for(int i = 0; i < friends.length; i++)
		{
			if(friends[i] == null)
			{
				friends[i] = new NetFriendStatus();
			}
			friends[i].pack(stream);
		}
		return true;
	}
	@Override
	public boolean unpack(RawDataInputStream stream) {
		userID = stream.readLong();
		count = stream.readInt();
		// Reads all twenty entries without regard to count, reusing existing objects and creating
		// any slot that is still null.
		for(int i = 0; i < friends.length; i++)
		{
			if(friends[i] == null)
			{
				friends[i] = new NetFriendStatus();
			}
			friends[i].unpack(stream);
		}
		return true;
	}

}
