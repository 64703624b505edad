/*
 * Outgoing spin request carrying one bet amount as a 4-byte int. The bet is fixed at construction,
 * and pack writes only that value.
 */
package com.syvitia.pokerdeluxe.msg;

/**   服务器开始执行转动
 */
public class MsgSlotRequestSpin extends MsgBase {

    /***消息体大小为 4 字节	 */
    public static final short size = 4;
    /**    对应消息号	 */
    public static final short type = 8481;

    /**
     * Bet sent to the server; unpack leaves it untouched because this message is only sent.
     */
    public int betGold;

    /** 构造函数
     */
    public MsgSlotRequestSpin(int bet) {
        super(type, size);
        this.betGold = bet;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeInt(betGold);
        return true;
    }
}
