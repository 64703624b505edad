/*
 * Sends a login gift choice as user ID, one choice byte and three padding bytes, 8 + 1 + 3 = 12
 * bytes. unpack mirrors the field order that pack uses.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 请求登录赠品 2107
public class MsgRequestLoginGift extends MsgBase 
{
	public long userID;
	public byte choice;  //选的赠品礼包
	public byte []_dummy = new byte[3];
	public static final short size = 12;
	public static final short type = 2107;

	public MsgRequestLoginGift() {
		super( type , size );
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeLong(userID);
		raw_data.writeByte(choice);
		raw_data.writeBytes(_dummy);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		userID = raw_data.readLong( );
		choice = raw_data.readByte( );
		raw_data.readBytes(_dummy);
		return true;
	}
}
