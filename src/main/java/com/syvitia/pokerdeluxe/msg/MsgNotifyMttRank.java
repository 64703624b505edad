/*
 * Holds three rank bytes and three int bonuses with no user id. The rank array goes first and the
 * bonus array second, 15 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyMttRank extends MsgBase {
	public static final short size = 3 + 3 * 4;
	public static final short type = (short) 0x87d;

	public byte[] rank = new byte[3];
	public int[] bonus = new int[3];
	
	public MsgNotifyMttRank(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {
		
		// The array lengths set how many bytes are read, so resizing either array changes the
		// layout.
		sr.readBytes(rank);
		sr.readInts(bonus);

		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {

		sw.writeBytes(rank);
		sw.writeInts(bonus);
		
		return true;
	}

}
