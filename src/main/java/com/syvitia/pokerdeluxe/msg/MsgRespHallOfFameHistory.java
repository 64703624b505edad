/*
 * Decodes a hall-of-fame reply: room and user IDs, then three fame entries and ten score-rank
 * entries, kept in two lists for lookup. Fame entries always fill three positions, and an entry
 * that fails its check is swapped for an empty one. Score entries are kept only when their iggid
 * is positive. isMember and the index getter read those lists afterwards, and pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespHallOfFameHistory extends MsgBase {
    public static final short type = 8585;
    public static final short size = 596;


    public static final int NUMBER_OF_TIMES_RANK = 3;
    public static final int NUMBER_OF_SCORE_RANK = 10;

    public long iggid;
    public int firstRoomId;
    private List<NetTimesFameBaseInfo> netTimesFameInfoList = new ArrayList<>();

    private List<NetScoreRoomRankData> netScoreRoomRankDataList = new ArrayList<>();

    public MsgRespHallOfFameHistory(byte[] data) {
        super(MsgRespHallOfFameHistory.type, MsgRespHallOfFameHistory.size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream stream) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream stream) {
        // firstRoomId comes before iggid on the wire, unlike the field order above; swapping these
        // two reads would misplace every later byte.
        firstRoomId = stream.readInt();
        iggid = stream.readLong();

        // Entries are appended and neither list is ever cleared, so each unpack call adds three
        // more fame entries.
        for (int i = 0; i < NUMBER_OF_TIMES_RANK; i++) {
            NetTimesFameBaseInfo netTimesFameInfo = new NetTimesFameBaseInfo();
            netTimesFameInfo.unpack(stream);
            if (!netTimesFameInfo.checkAvalid()) {
                netTimesFameInfo = NetTimesFameBaseInfo.empty();
            }
            netTimesFameInfoList.add(netTimesFameInfo);
        }

        // A slot with iggid 0 or below is still read, which keeps the stream position, but it is
        // dropped. For example, three filled slots out of ten leave a list of three.
        for (int i = 0; i < NUMBER_OF_SCORE_RANK; i++) {
            NetScoreRoomRankData netScoreRoomRankData = new NetScoreRoomRankData();
            netScoreRoomRankData.unpack(stream);
            if (netScoreRoomRankData.iggid > 0) {
                netScoreRoomRankDataList.add(netScoreRoomRankData);
            }
        }
        return true;
    }

    public List<NetTimesFameBaseInfo> getNetTimesFameInfoList() {
        return netTimesFameInfoList;
    }

    public List<NetScoreRoomRankData> getNetScoreRoomRankDataList() {
        return netScoreRoomRankDataList;
    }

    /**
     * index must not be negative. Any index at or beyond the list size gets an empty
     * NetTimesFameInfo built with 0 rather than an exception.
     */
    public NetTimesFameBaseInfo getNetTimesFameInfoByIndex(int index) {
        if(index < netTimesFameInfoList.size()){
            return netTimesFameInfoList.get(index);
        }
        return NetTimesFameInfo.empty(0);
    }


    /**
     * Scans the fame entries first, then the score entries, and returns true on the first iggid
     * equal to id.
     */
    public boolean isMember(long id) {
        for (NetTimesFameBaseInfo netTimesFameInfo : netTimesFameInfoList) {
            if (netTimesFameInfo.iggid == id) {
                return true;
            }
        }
        for (NetScoreRoomRankData netScoreRoomRankData : netScoreRoomRankDataList) {
            if (netScoreRoomRankData.iggid == id) {
                return true;
            }
        }
        return false;
    }
}
