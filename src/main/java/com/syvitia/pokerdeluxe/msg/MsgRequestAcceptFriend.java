/*
 * Carries a user ID and a source seat byte for a friend-accept request, laid out as 8 + 1 + 3
 * padding bytes to fill the 12-byte size.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 接受好友请求
public class MsgRequestAcceptFriend extends MsgBase 
{
	public long userID;
	public byte sourceSeatID;
	/**
	 * The three padding bytes keep the body at 12 bytes; pack sends them as stored, and unpack
	 * reads them back into this array.
	 */
	public byte []dummy =new byte[3];
	public static final short size = 12;
	public static final short type = 2020;

	public MsgRequestAcceptFriend() {
		super( type , size );
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeLong(userID );
		raw_data.writeByte(sourceSeatID );
		raw_data.writeBytes(dummy );
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		userID = raw_data.readLong( );
		sourceSeatID = raw_data.readByte( );
		raw_data.readBytes( dummy );
		return true;
	}
}
