/*
 * Decodes one weekly ranking page: an id, first room id, week score, an end flag, then count
 * NetScoreRoomRankData records. Pages can be merged with append, sorted by score, and queried by
 * position or by id.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MsgRespWeekWinnerRank extends MsgBase {
	public static final short type = 8582;
	public static final short size = 12;
	public long iggid;
	public int firstRoomId;
	public int weekScore;
	public byte bend;

	public int count;
	private List<NetScoreRoomRankData> netScoreRoomRankDataList = new ArrayList<NetScoreRoomRankData>();

	public MsgRespWeekWinnerRank(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	public void clear() {
		netScoreRoomRankDataList.clear();
	}
	
	/**
	 * Any bend of 1 or more marks the final page. append adds the flags together, so a merged
	 * object reads as ended once the summed flags reach 1.
	 */
	public boolean isEnd() {
		return bend >= 1;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		iggid = instream.readLong();
		firstRoomId = instream.readInt();
		weekScore = instream.readInt();
		bend = instream.readByte();
		count = instream.readInt();
		// Records are appended to the existing list, so earlier entries stay unless clear runs
		// first.
		for (int i = 0; i < count; i++) {
			NetScoreRoomRankData netScoreRoomRankData = new NetScoreRoomRankData();
			netScoreRoomRankData.unpack(instream);
			netScoreRoomRankDataList.add(netScoreRoomRankData);
		}

		return true;
	}
	
	public void append(MsgRespWeekWinnerRank msg) {
		netScoreRoomRankDataList.addAll(msg.getNetScoreRoomRankDataList());
		bend += msg.bend;
	}

	public List<NetScoreRoomRankData> getNetScoreRoomRankDataList() {
		return netScoreRoomRankDataList;
	}

	public NetScoreRoomRankData getNetScoreRoomRankDataByIndex(int index) {
		// An index at or past the end yields NetScoreRoomRankData.empty() instead of an
		// out-of-range get.
		if (index >= netScoreRoomRankDataList.size()) {
			return NetScoreRoomRankData.empty();
		}
		return netScoreRoomRankDataList.get(index);
	}

	public int getRankIndexFromRankDataList(long iggId) {
		for (int i = 0; i < netScoreRoomRankDataList.size(); i++) {
			NetScoreRoomRankData netScoreRoomRankData = netScoreRoomRankDataList.get(i);
			if (null != netScoreRoomRankData) {
				if (netScoreRoomRankData.iggid == iggId) {
					// Positions are 1-based, so the first entry gives 1. An id that matches no
					// non-null entry gives 101.
					return i + 1;
				}
			}

		}

		return 101;
	}

	public void sortRankDataList() {
		Collections.sort(netScoreRoomRankDataList, new Comparator<NetScoreRoomRankData>() {

			@Override
			public int compare(NetScoreRoomRankData lhs, NetScoreRoomRankData rhs) {
				// Sorts with higher scores first: for lhs 50 and rhs 80 the result is 30, so 80 is
				// placed ahead.
				return rhs.score - lhs.score;
			}
		});
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {

		return true;
	}

}
