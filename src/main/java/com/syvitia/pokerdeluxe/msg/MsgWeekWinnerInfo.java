/*
 * Decodes a count byte followed by that many user ring level entries into a freshly sized array.
 * Each entry reads its own bytes from the shared stream.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgWeekWinnerInfo extends MsgBase{
    public static final short type = 8596;
    public static final short size = 49;

    public byte mCount;
    public WeekWinnerUserRingLevelInfo[] mRingLevelInfo;

    public MsgWeekWinnerInfo(byte[] reqBuffer) {
        super(type, size);
        fromBytes(reqBuffer);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        mCount = is.readByte();
        // Each unpack replaces any earlier array with a new one, sized by the signed count byte.
        mRingLevelInfo = new WeekWinnerUserRingLevelInfo[mCount];
        for (int i = 0; i < mCount; i++){
            mRingLevelInfo[i] = new WeekWinnerUserRingLevelInfo();
            mRingLevelInfo[i].unpack(is);
        }
        return true;
    }
}
