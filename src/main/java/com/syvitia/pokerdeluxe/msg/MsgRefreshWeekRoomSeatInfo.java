/*
 * Sends a message of type 8600 with no body; pack and unpack move no data and report success.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRefreshWeekRoomSeatInfo extends MsgBase {
    public static final short type = 8600;
    public static final short size = 0;

    public MsgRefreshWeekRoomSeatInfo() {
        super(type, size);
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
