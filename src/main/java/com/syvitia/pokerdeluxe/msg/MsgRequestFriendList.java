/*
 * Carries only a user ID as its 8-byte body. The caller sets userID after construction and before
 * pack writes it.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 请求好友列表
public class MsgRequestFriendList extends MsgBase 
{
	public long userID;
	public static final short size = 8;
	public static final short type = 2022;

	public MsgRequestFriendList() {
		super( type, size );
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeLong(userID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		userID = raw_data.readLong( );
		return true;
	}
}
