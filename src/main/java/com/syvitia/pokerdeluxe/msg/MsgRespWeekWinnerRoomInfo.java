/*
 * Decodes the weekly-winner room list: limitSec and a count, then count room records. Each room
 * holds a first room id, week score, coin and gold awards, and three top-rank entries of id, score
 * and 32-byte nickname. Rooms are stored in a map keyed by first room id so that
 * getAwardByFirstRoomId can pick out one room's award.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.HashMap;
import java.util.Map;

public class MsgRespWeekWinnerRoomInfo extends MsgBase {

	public static final int NUMBER_OF_TOP3_WEEKR_ANK_INFO = 3;
	public static final short type = 8580;
	public static final short size = 10;
	public int limitSec;
	public int count;
	private Map<Integer, NetWeekScoreRoomInfo> netWeekScoreRoomInfoMap = new HashMap<Integer, NetWeekScoreRoomInfo>();

	public MsgRespWeekWinnerRoomInfo(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		limitSec = instream.readInt();
		count = instream.readInt();
		for (int i = 0; i < count; i++) {
			NetWeekScoreRoomInfo netWeekScoreRoomInfo = new NetWeekScoreRoomInfo();
			netWeekScoreRoomInfo.unpack(instream);
			// A later record with the same first room id replaces the earlier one in the map.
			netWeekScoreRoomInfoMap.put(netWeekScoreRoomInfo.firstRoomId, netWeekScoreRoomInfo);
		}

		return true;
	}

	public long getAwardByFirstRoomId(int awardType, int firstRoomId) {
		NetWeekScoreRoomInfo weekScoreRoomInfoItem = netWeekScoreRoomInfoMap.get(firstRoomId);
		if (weekScoreRoomInfoItem != null) {
			// awardType 1 selects the gold award and every other value selects coins; a room not
			// in the map gives 0.
			if (awardType == 1) {
				return weekScoreRoomInfoItem.rankAwardGold;
			} else {
				return weekScoreRoomInfoItem.rankAwardCoins;
			}
		}

		return 0;
	}

	class NetWeekScoreRoomInfo {

		int firstRoomId;
		int weekscore;
		long rankAwardCoins;
		int rankAwardGold;
		Top3WeekRankInfo[] top3WeekRankInfos = new Top3WeekRankInfo[NUMBER_OF_TOP3_WEEKR_ANK_INFO];

		public void unpack(RawDataInputStream instream) {
			firstRoomId = instream.readInt();
			weekscore = instream.readInt();
			rankAwardCoins = instream.readLong();
			rankAwardGold = instream.readInt();
			for (int i = 0; i < top3WeekRankInfos.length; i++) {
				// Each entry is stored in its slot and then filled, so after unpack the array
				// holds three fresh objects.
				Top3WeekRankInfo top3WeekRankInfo = new Top3WeekRankInfo();
				top3WeekRankInfos[i] = top3WeekRankInfo;
				top3WeekRankInfo.unpack(instream);
			}
		}
	}

	class Top3WeekRankInfo {
		long iggid;
		int score;
		byte[] nickname = new byte[32];;

		public void unpack(RawDataInputStream instream) {
			iggid = instream.readLong();
			score = instream.readInt();
			instream.readBytes(nickname);
		}

	}

}
