/*
 * Carries one user ID as the whole 8-byte body. userID must be assigned after construction, since
 * the constructor leaves it at zero.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 请求好友状态
public class MsgRequestFriendStatus  extends MsgBase 
{
	public long userID;
	public static final short size = 8;
	public static final short type = 2024;

	public MsgRequestFriendStatus() {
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
