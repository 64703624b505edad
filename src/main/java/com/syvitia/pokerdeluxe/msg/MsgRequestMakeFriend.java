/*
 * Encodes a friend request as the source user ID, the source seat byte, three padding bytes and
 * the target user ID, 8 + 1 + 3 + 8 = 20 bytes. Both directions walk the fields in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 交友请求
public class MsgRequestMakeFriend  extends MsgBase 
{
	public long userID; //源用户 id
	public byte seatID; //源用户 seatid
	/**
	 * The padding makes friendUserID begin at offset 12.
	 */
	public byte []dummy = new byte[3];
	public long friendUserID; //对方用户 id
	public static final short size = 20;
	public static final short type = 2018;

	public MsgRequestMakeFriend() {
		super( type, size );
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeLong(userID);
		raw_data.writeByte(seatID);
		raw_data.writeBytes(dummy);
		raw_data.writeLong(friendUserID);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		userID = raw_data.readLong( );
		seatID = raw_data.readByte( );
		raw_data.readBytes(dummy);
		friendUserID = raw_data.readLong( );
		return true;
	}
}
