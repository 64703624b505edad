/*
 * Request for the available bets and multipliers whose body is zero bytes. The message number
 * alone identifies it, so pack and unpack do nothing.
 */
package com.syvitia.pokerdeluxe.msg;

/**   请求返回可操作的倍数和金额
 */
public class MsgSlotRequestMultiply extends MsgBase {

    /***消息体大小为 0 字节	 */
    public static final short size = 0;
    /**    对应消息号	 */
    public static final short type = 8479;


    /** 构造函数
     */
    public MsgSlotRequestMultiply() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }
}
