/*
 * Zero-byte notice identified only by message number 8571. The constructor passes the received
 * body to fromBytes, and pack and unpack touch no bytes.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 当用户玩panda2消息包
 */
public class MsgUserLoginPd2Place extends MsgBase {

    /**  消息体大小为 0 字节	 */
    public static final short size = 0;
    /**    对应消息号	 */
    public static final short type = 8571;


    public MsgUserLoginPd2Place(byte msgbody[]) {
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
