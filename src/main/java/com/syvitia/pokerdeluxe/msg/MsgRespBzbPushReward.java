/*
 * Reward response decoded at construction: a result byte, a game type byte, then the coins awarded
 * as a long, 10 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 百赚宝推送领取奖励返回
 *
 */
public class MsgRespBzbPushReward extends MsgBase {

    public static final short type = 8563;

    public static final short size = 10;

    public byte result;

    public byte gameType;

    public long coins;

    public MsgRespBzbPushReward(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        // This message is decode-only; pack writes nothing and returns false.
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        result = rdis.readByte();
        gameType = rdis.readByte();
        coins = rdis.readLong();
        return true;
    }

}
