/*
 * Requests under type 8552 with an empty body; both pack and unpack do nothing and report success.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestFastFoldRoomInfo extends MsgBase {
    public static final short type = 8552;
    public static final short size = 0;

    public MsgRequestFastFoldRoomInfo() {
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
