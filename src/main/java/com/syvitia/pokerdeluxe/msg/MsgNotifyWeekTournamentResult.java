/*
 * Carries one week tournament result for iggid: a rank, reward coins, cash and an item with its
 * count, an insert time and fistRoomId. The byte-array constructor decodes a message, and the
 * other constructor builds one locally from just a room id and a rank.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyWeekTournamentResult extends MsgBase {

	/**
	 * 8 + 9 * 4 = 44 bytes. The 8 is iggid, and rewardCoins is a long, so it takes two of the nine
	 * 4-byte units.
	 */
	public static final short size = 8 + 9 * 4;
	public static final short type = (short) 0x217f;

	
	public long iggid;
	public int id;
	public int rankID;
	public long rewardCoins;
	public int insertTime;
	public int fistRoomId;
	public int rewardCash;
	public int rewardItemId;
	public int rewardItemNum;
	
	public MsgNotifyWeekTournamentResult(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	/**
	 * Builds the message without fromBytes, so every field except fistRoomId and rankID keeps its
	 * Java default of zero.
	 */
	public MsgNotifyWeekTournamentResult(int fistRoomId, int rankID) {
		super(type, size);
		this.fistRoomId = fistRoomId;
		this.rankID = rankID;
	}

	@Override
	public boolean unpack(RawDataInputStream sr) {

		iggid = sr.readLong();
		id = sr.readInt();
		rankID = sr.readInt();
		rewardCoins = sr.readLong();
		insertTime = sr.readInt();
		fistRoomId = sr.readInt();
		rewardCash = sr.readInt();
		rewardItemId = sr.readInt();
		rewardItemNum = sr.readInt();

		return true;
	}

	@Override
	public boolean pack(RawDataOutputStream sw) {

		return true;
	}
}
