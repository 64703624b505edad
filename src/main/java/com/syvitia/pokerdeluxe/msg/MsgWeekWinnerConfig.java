/*
 * Decodes weekly tournament settings: a first room ID, two fees and a count-prefixed list of ring
 * level entries, which are appended to an internal list. isWeekTournamentRoomId checks a room ID
 * against six fixed IDs. update merges another message's entries into this one's list.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgWeekWinnerConfig extends MsgBase{
    public byte mCount;
    public long coinsFee;
    public int goldFee;
    public int firstRoomId;
    public static final int GOLD_CHIPS_FIRST_ROOM_ID = 1076000;
    public static final int SILVER_CHIPS_FIRST_ROOM_ID = 1074000;
    public static final int BRONZE_CHIPS_FIRST_ROOM_ID = 1070000;
    public static final int DIAMOND_FIRST_ROOM_ID = 1098000;
    public static final int DIAMOND_CHIPS_FIRST_ROOM_ID = 1078000;
    public static final int BRONZE_FIRST_ROOM_ID = 1090000;

    /**
     * Matches only the six exact constants; any other room ID returns false, even one close to
     * them.
     */
    public static boolean isWeekTournamentRoomId(int roomId){
        switch (roomId){
            case GOLD_CHIPS_FIRST_ROOM_ID:
            case SILVER_CHIPS_FIRST_ROOM_ID:
            case BRONZE_CHIPS_FIRST_ROOM_ID:
            case DIAMOND_FIRST_ROOM_ID:
            case DIAMOND_CHIPS_FIRST_ROOM_ID:
            case BRONZE_FIRST_ROOM_ID:
                return true;
            default:
                return false;
        }
    }

    /**
     * Appends rather than replaces: entries already held stay. Calling it twice with the same
     * argument adds that argument's entries twice.
     */
    public void update(MsgWeekWinnerConfig msgWeekWinnerConfig) {
        mRingLevelInfoList.addAll(msgWeekWinnerConfig.getWeekWinnerRingLevelConfigList());
    }

    private List<WeekWinnerRingLevelConfig> mRingLevelInfoList = new ArrayList<WeekWinnerRingLevelConfig>();
    public static final short type = 8578;
    public static final short size = 49;
    /**
     * Returns the live list, so changes made through it affect this message.
     */
    public List<WeekWinnerRingLevelConfig> getWeekWinnerRingLevelConfigList(){
        return mRingLevelInfoList;
    }

    public MsgWeekWinnerConfig(byte[] reqBuffer) {
        super(type, size);
        fromBytes(reqBuffer);
    }


    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        // Wire order is room ID, gold fee, coin fee, then the count byte, which differs from the
        // declaration order.
        firstRoomId = is.readInt();
        goldFee = is.readInt();
        coinsFee = is.readLong();
        mCount = is.readByte();
        // mCount is a signed byte, so a count byte above 127 reads negative and the loop adds
        // nothing. Each entry reads its own fields from the same stream, and new entries go after
        // any already in the list.
        for (int i = 0; i < mCount; i++){
            WeekWinnerRingLevelConfig ringLevel = new WeekWinnerRingLevelConfig();
            ringLevel.unpack(is);
            mRingLevelInfoList.add(ringLevel);
        }
        return true;
    }
}
