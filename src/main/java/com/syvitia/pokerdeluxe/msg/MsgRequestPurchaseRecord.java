/*
 * Request with an empty body: size is 0, and both pack and unpack touch no stream data and return
 * true.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 礼包兑换有关
 *
 */
public class MsgRequestPurchaseRecord extends MsgBase {

    public static final int size = 0;
    public static final int type = 8423;

    public MsgRequestPurchaseRecord() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        return true;
    }

}
