/*
 * Holds a fixed table of thirty NetItemInfo slots behind a short item count and two filler bytes,
 * and writes every slot whatever the count says.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPlayerItemList extends MsgBase {
	public static final short type = 2078;
	public static final short size = 1084;
	public static final int ITEM_INFO_SIZE = 30;

	public short itemCount;
	public byte[] dummy = new byte[2];	
	public NetItemInfo[] items = new NetItemInfo[ITEM_INFO_SIZE];
	
	public MsgRespPlayerItemList(byte[] bytes) {
		super(MsgRespPlayerItemList.type, MsgRespPlayerItemList.size);

		this.fromBytes(bytes);
	}


	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeShort(itemCount);
		stream.writeBytes(dummy);
		
		// Null slots get a default NetItemInfo before packing, so all thirty entries are always
		// written.
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = new NetItemInfo();				
			}
			items[i].pack(stream);
		}
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		itemCount = stream.readShort();
		stream.readBytes(dummy);
		
		// Reuses existing slot objects and fills any nulls before reading, so items holds no nulls
		// afterwards.
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null) {
				items[i] = new NetItemInfo();				
			}
			items[i].unpack(stream);
		}
		return true;
	}

}
