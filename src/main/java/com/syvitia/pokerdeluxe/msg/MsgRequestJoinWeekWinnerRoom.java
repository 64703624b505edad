/*
 * Sends one int, the firstRoomId given to the constructor, as its 4-byte body. unpack reads
 * nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestJoinWeekWinnerRoom extends MsgBase {
    public static final short type = 8586;
    public static final short size = 4;

    private int firstRoomId = 0;

    public MsgRequestJoinWeekWinnerRoom( int firstRoomId) {
        super(type,size);
        this.firstRoomId = firstRoomId;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt( this.firstRoomId );
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        return false;
    }
}
