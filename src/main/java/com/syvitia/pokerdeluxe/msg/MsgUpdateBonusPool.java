/*
 * Server update carrying a user ID and eight bonus pool amounts, decoded in the constructor. pack
 * writes the same layout back.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUpdateBonusPool extends MsgBase {
    public static final int MAX_POOLS = 8;

    public static final short type = 2013;
    /**
     * 16 * 4 equals 64 bytes, the same as MAX_POOLS longs of 8 bytes each, so the body is 8 + 64 =
     * 72 bytes.
     */
    public static final short size = 1 * 8 + 1 * 16 * 4;

    public long userID;
    /**
     * Fixed length of MAX_POOLS; this array is what readLongs and writeLongs are given.
     */
    public long pool[] = new long[MAX_POOLS];

    public MsgUpdateBonusPool(byte[] headBuffer) {
        super(type, size);
        fromBytes(headBuffer);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeLongs(pool);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        userID = is.readLong();
        is.readLongs(pool);
        return true;
    }
}
