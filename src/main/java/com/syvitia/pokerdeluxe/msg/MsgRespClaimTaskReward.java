/*
 * Response to a task reward claim, decoded at construction. It holds a result byte, a 2-byte task
 * ID, the coins as a long and the experience as an int.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 领取任务奖励返回
 *
 */
public class MsgRespClaimTaskReward extends MsgBase {

    public static final short type = 8462;

    /**
     * 15 = 1 + 2 + 8 + 4 with no padding, so coins starts at offset 3.
     */
    public static final short size = 15;

    public byte result;

    public short taskId;

    public long coins;

    public int exp;

    public MsgRespClaimTaskReward(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        result = rdis.readByte();
        taskId = rdis.readShort();
        coins = rdis.readLong();
        exp = rdis.readInt();
        return true;
    }

}
