/*
 * Requests under type 8604 with an empty body; pack writes nothing and unpack reads nothing, and
 * both return true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestNewRoomList extends MsgBase {
    public static final short size = 0;
    public static final short type = 8604;

    public MsgRequestNewRoomList () {
        super( type, size );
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
