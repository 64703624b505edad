/*
 * Decodes a hall-of-fame reply: an id, a count, then count NetTimesFameInfo records collected into
 * a list. Callers read that list directly or search it by first room id.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespTimesHallOfFame extends MsgBase {
	public static final short type = 8584;
	public static final short size = 12;
	public long iggid;
	public int count;
	private List<NetTimesFameInfo> netTimesFameInfoList = new ArrayList<NetTimesFameInfo>();


	public MsgRespTimesHallOfFame(byte[] data) {
		super(type, size);
		fromBytes(data);
	}

	@Override
	public boolean pack(RawDataOutputStream outstream) {

		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream instream) {
		iggid = instream.readLong();
		count = instream.readInt();
		// A count of zero or less reads no records. Records are appended to the list rather than
		// replacing earlier entries.
		for(int i = 0; i < count; i++) {
			NetTimesFameInfo netTimesFameInfo = new NetTimesFameInfo();
			netTimesFameInfo.unpack(instream);
			netTimesFameInfoList.add(netTimesFameInfo);
		}

		return true;
	}
	
	public List<NetTimesFameInfo> getNetTimesFameInfoList() {
		return netTimesFameInfoList;
	}
	
	public NetTimesFameInfo getNetTimesFameInfoByFirstRoomId(int roomId) {
		for(NetTimesFameInfo netTimesFameInfo : netTimesFameInfoList) {
			if(netTimesFameInfo.firstRoomId == roomId) {
				return netTimesFameInfo;
			}
		}
		// When no record matches, a placeholder from NetTimesFameInfo.empty for that room is
		// returned instead of null.
		return NetTimesFameInfo.empty(roomId);
	}
}
