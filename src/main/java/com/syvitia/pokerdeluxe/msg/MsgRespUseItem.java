/*
 * Decodes a use-item reply of user, item, a success flag and three padding bytes (8 + 8 + 1 + 3 =
 * 20). The fields are private and read through isSuccess and getItemId.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespUseItem extends MsgBase {
	public static final short type = 2105;
	public static final short size = 20;
	private long userID;
	private long itemID;
	private byte isSuccess;
	private byte[] dummy = new byte[3];

	public MsgRespUseItem(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {
		outstream.writeLong(userID);
		outstream.writeLong(itemID);
		outstream.writeByte(isSuccess);
		outstream.writeBytes(dummy);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		userID = instream.readLong();
		itemID = instream.readLong();
		isSuccess = instream.readByte();
		instream.readBytes(dummy);
		return true;
	}
	
	public boolean isSuccess() {
		// Only a flag byte of exactly 1 counts as success; 0, 2 or any other value gives false.
		return (isSuccess == 1);
	}
	
	public long getItemId() {
		return itemID;
	}

}
