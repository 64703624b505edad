/*
 * Carries a login gift result: user ID, result and choice bytes, two filler bytes, six long pots
 * and a bonus. The declared size 68 equals 8 + 1 + 1 + 2 + 6 × 8 + 8.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespReceiveLoginGift extends MsgBase {
	public static final short type = 2108;
	public static final short size = 68;
	
	public long userID;
	public byte result;
	public byte choice;
	public byte[] _dummy = new byte[2];
	public long[] pots = new long[6];
	public long bonus;
	
	public MsgRespReceiveLoginGift(byte[] bytes) {
		super(MsgRespReceiveLoginGift.type, MsgRespReceiveLoginGift.size);

		this.fromBytes(bytes);
	}


	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeLong(userID);
		stream.writeByte(result);
		stream.writeByte(choice);
		stream.writeBytes(_dummy);
		
		stream.writeLongs(pots);
		stream.writeLong(bonus);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		userID = stream.readLong();
		result = stream.readByte();
		choice = stream.readByte();
		stream.readBytes(_dummy);
		stream.readLongs(pots);
		bonus = stream.readLong();
		return true;
	}

}
