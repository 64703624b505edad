/*
 * Zero-byte request identified only by message number 8567. pack and unpack touch no bytes and
 * always return true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgexRequestRoomList extends MsgBase {

    public static final short size = 0;
    public static final short type = 8567;

    public MsgexRequestRoomList() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }
}
