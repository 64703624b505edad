/*
 * Request whose whole 8-byte body is the user ID given at construction; unpack reads it back into
 * the same field.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 领取在线宝箱
 *
 */
public class MsgRequestOnlineChestReward extends MsgBase {

    public static final short type = 2116;

    public static final short size = 8;

    public long userId;

    public MsgRequestOnlineChestReward(long userId) {
        super(type, size);
        this.userId = userId;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userId = rdis.readLong();
        return true;
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userId);
        return true;
    }
}
