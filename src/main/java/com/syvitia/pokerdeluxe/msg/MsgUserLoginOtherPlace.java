/*
 * Zero-byte notice whose message number alone carries its meaning. The constructor passes the
 * received body to fromBytes, and pack and unpack read and write nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUserLoginOtherPlace extends MsgBase {

    /**  消息体大小为 0 字节	 */
    public static final short size = 0;
    /**    对应消息号	 */
    public static final short type = 2081;


    public MsgUserLoginOtherPlace(byte msgbody[]) {
        super(0, type);
        fromBytes(msgbody);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        return true;
    }
}
