/*
 * Sends a message of type 8557 with no body; pack and unpack move no data and return true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFastBounce extends MsgBase {
    public static final short type = 8557;
    public static final short size = 0;

    public MsgRequestFastBounce() {
        super(type,size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        return true;
    }
}
