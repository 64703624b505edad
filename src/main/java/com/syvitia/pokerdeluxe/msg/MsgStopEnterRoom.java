/*
 * Carries one 4-byte time limit in seconds. The constructor parses it from the received bytes, and
 * pack writes it back unchanged.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgStopEnterRoom extends MsgBase {

    public int limitTimeSec;

    public static final short type = 8409;
    public static final short size = 4;

    public MsgStopEnterRoom(byte []b) {
        super(type, size);
        fromBytes(b);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        limitTimeSec = is.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeInt(limitTimeSec);
        return true;
    }
}
