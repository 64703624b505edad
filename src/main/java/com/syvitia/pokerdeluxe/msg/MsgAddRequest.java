/*
 * Received message decoded from bytes, holding a request id, two user ids and a request type. Its
 * 28-byte body is three longs and an int, read in the same order pack writes them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgAddRequest extends MsgBase {

	public long requestID;
	public long userID;
	public long friendID;
	public int requestType;

	public static final short type = 0x864;
	public static final short size = 28;

	public MsgAddRequest(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		requestID = stream.readLong();
		userID = stream.readLong();
		friendID = stream.readLong();
		requestType = stream.readInt();
		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(requestID);
		stream.writeLong(userID);
		stream.writeLong(friendID);
		stream.writeInt(requestType);
		return true;
	}
}
