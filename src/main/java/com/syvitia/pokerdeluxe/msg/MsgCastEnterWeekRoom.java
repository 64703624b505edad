/*
 * Received list of week room seat entries: an int count followed by that many 12-byte records,
 * each holding a room id, a gold buy-in and a seat count.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;

import java.util.ArrayList;
import java.util.List;

public class MsgCastEnterWeekRoom extends MsgBase {

	public int count;
	public List<NetWeekRoomSeatInfo> netWeekRoomSeatInfos = new ArrayList<NetWeekRoomSeatInfo>();
	
	public static final short type = 0x2199;
	/**
	 * 52 bytes matches a count of 4 (4 + 4*12); other counts make fromBytes log a size mismatch,
	 * but parsing still proceeds.
	 */
	public static final short size = 52;

	public MsgCastEnterWeekRoom(byte[] buff) {
		super(type, size);
		fromBytes(buff);
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {

		// count is the raw number sent, while getCount returns how many entries survived
		// filtering, which can be smaller.
		count = stream.readInt();
		// Every record is read even when it is discarded, so the stream stays aligned for the next
		// one.
		for (int i = 0; i < count; i++) {
			NetWeekRoomSeatInfo info = new NetWeekRoomSeatInfo();
			info.unpack(stream);

			// 只保留金币报名的房间
			if(WeekTournamentBuyinInfo.isGoldFeeRoom(info.firstRoomId)){
				netWeekRoomSeatInfos.add(info);
			}
		}

		return true;
	}
	
	public int getCount(){
		return netWeekRoomSeatInfos.size();
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		return true;
	}

	public class NetWeekRoomSeatInfo {
		public int firstRoomId;
		public int buyGold;
		public int seatCount;

		public boolean unpack(RawDataInputStream stream) {
			firstRoomId = stream.readInt();
			buyGold = stream.readInt();
			seatCount = stream.readInt();
			return true;
		}
	}

}
