/*
 * Request for a user's details, keyed only by the user ID passed to the constructor and sent as
 * the 8-byte body.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 获取用户信息
 *
 */
public class MsgRequestUserDetail extends MsgBase {

    public static final short type = 2180;

    public static final short size = 8;

    public long userId;

    public MsgRequestUserDetail(long userId) {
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
