/*
 * Describes one item change for a user: a user id, an action byte and padding. An item record
 * follows, and its own pack and unpack continue on the same stream.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyUpdateItem extends MsgBase {

	public static final short size = 48;
	public static final short type = 2099;
	
	public long userID;
	// 0 = delete, 1 = add, 2 = update
	public byte itemType;
	public byte[] dummy = new byte[3];
	/**
	 * The 48-byte size minus the 12-byte prefix leaves 36 bytes for this record.
	 */
	public NetItemInfoWithCount item = new NetItemInfoWithCount();

	public MsgNotifyUpdateItem(byte[] data) {
		super(type, size);
        fromBytes(data);
	}
	
	@Override
	public boolean pack(RawDataOutputStream sw) {
		sw.writeLong(userID);
		sw.writeByte(itemType);
		sw.writeBytes(dummy);
		item.pack(sw);

		return true;
	}
	
	@Override
	public boolean unpack(RawDataInputStream sr) {

		userID = sr.readLong();
		itemType = sr.readByte();
		sr.readBytes(dummy);
		item.unpack(sr);

		return true;
	}
	
	/**
	 * Any itemType outside 0 to 2 makes all three checks false.
	 */
	public boolean isAdd() {
		return itemType == 1;
	}
	
	public boolean isDelete() {
		return itemType == 0;
	}
	
	public boolean isUpdate() {
		return itemType == 2;
	}
}
