/*
 * Wire message with three 64-bit ids and an int request type, a 28-byte body (8+8+8+4). It can be
 * built empty for sending or parsed from received bytes, and pack and unpack use the same field
 * order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAcceptRequest extends MsgBase {

	public long acceptUserID;
	public long requestUserID;
	public long requestID;
	public int requestType;
	
	public static final short type = 0x862;
	public static final short size = 28;
	
	public MsgAcceptRequest(byte[] data) {
		super(type, size);
		fromBytes(data);
	}
	
	public MsgAcceptRequest() {
		super(type, size);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		acceptUserID = stream.readLong();
		requestUserID = stream.readLong();
		requestID = stream.readLong();
		requestType = stream.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(acceptUserID);
		stream.writeLong(requestUserID);
		stream.writeLong(requestID);
		stream.writeInt(requestType);
		return true;
	}
}
