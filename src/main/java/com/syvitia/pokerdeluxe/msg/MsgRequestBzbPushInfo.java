/*
 * Declares a message of type 8559 with an empty body; pack and unpack move no data, and both
 * return false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBzbPushInfo extends MsgBase {
    public static final short type = 8559;
    public static final short size = 0;

    public MsgRequestBzbPushInfo() {
        super(type,size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        return false;
    }
}
