/*
 * Reply listing three bet amounts, each with its multiplier. unpack writes them straight into
 * shared static fields on Constant rather than into this object, so every reader of Constant sees
 * the latest values.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Constant;

/**  服务器返回SMsgSlotRequestMultiply
 */
public class MsgSlotReceiveMultiply extends MsgBase {

    /***消息体大小为 24 字节	 */
    public static final short size = 6 * 4;
    /**    对应消息号	 */
    public static final short type = 8480;


    /** 构造函数
     */
    public MsgSlotReceiveMultiply(byte[] message) {
        super(type, size);
        fromBytes(message);
    }


    @Override
    public boolean unpack(RawDataInputStream is) {
        // Six ints in bet-then-ratio pairs, 6 * 4 = 24 bytes.
        Constant.betGold1 = is.readInt();
        Constant.ratio1 = is.readInt();
        Constant.betGold2 = is.readInt();;
        Constant.ratio2 = is.readInt();
        Constant.betGold3 = is.readInt();
        Constant.ratio3 = is.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }
}
