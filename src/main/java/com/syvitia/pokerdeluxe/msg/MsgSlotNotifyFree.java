/*
 * Empty-bodied server notice about a trial player. The message number alone carries the meaning,
 * so pack and unpack touch no bytes and return true.
 */
package com.syvitia.pokerdeluxe.msg;

/**  通知客户端为试玩用户
 */
public class MsgSlotNotifyFree extends MsgBase {

    /***消息体大小为 0 字节	 */
    public static final short size = 0;
    /**    对应消息号	 */
    public static final short type = 8478;


    /** 构造函数
     */
    public MsgSlotNotifyFree(byte[] body) {
        super(type, size);
        fromBytes(body);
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
