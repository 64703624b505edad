/*
 * Response decoded at construction into three flag bytes, read in this order: close,
 * showPushWindow, showNumTag.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 百赚宝推送信息
 *
 */
public class MsgRespBzbPushInfo extends MsgBase {

    public static final short type = 8560;

    public static final short size = 20;

    public byte close;

    public byte showPushWindow;

    public byte showNumTag;

    public MsgRespBzbPushInfo(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        // Only decoding is implemented for this message; pack writes nothing and returns false.
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        close = rdis.readByte();
        showPushWindow = rdis.readByte();
        showNumTag = rdis.readByte();
        return true;
    }

}
