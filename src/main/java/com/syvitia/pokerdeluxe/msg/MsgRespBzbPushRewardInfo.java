/*
 * Response listing game types: a count byte followed by that many one-byte game type entries, all
 * read in unpack.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 百赚宝推送奖励信息
 *
 */
public class MsgRespBzbPushRewardInfo extends MsgBase {

    public static final short type = 8561;

    public static final short size = 4;

    public byte count;

    public byte gameType[];

    public MsgRespBzbPushRewardInfo(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        count = rdis.readByte();
        // The array is sized from the count just read; a count of 0 gives an empty array, and a
        // negative byte makes new byte[] throw.
        gameType = new byte[count];
        rdis.readBytes(gameType);
        return true;
    }

}
