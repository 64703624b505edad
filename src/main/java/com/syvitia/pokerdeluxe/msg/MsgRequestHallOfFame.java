/*
 * Sends an int firstRoomId followed by a long iggid, 4 + 8 = 12 bytes, both set in the
 * constructor. unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

//数据包 请求名人堂 8583
public class MsgRequestHallOfFame  extends MsgBase 
{
	public int firstRoomId;//类型ID!!!
	public long iggid;
	
	public static final short type = 8583;
	public static final short size = 12;

	public MsgRequestHallOfFame(int firstroomid,long iggid) {
		super( type, size );
		this.firstRoomId = firstroomid;
		this.iggid = iggid;
	}

	@Override
	public boolean pack(RawDataOutputStream raw_data) {
		raw_data.writeInt(firstRoomId);
		raw_data.writeLong(iggid);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream raw_data) {
		return false;
	}
}
