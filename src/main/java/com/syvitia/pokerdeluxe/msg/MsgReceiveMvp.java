/*
 * Decodes an mvpType byte from the incoming data, and isMvp reports whether that byte equals 1.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveMvp extends MsgBase {
    public static final short size = 8;
    public static final short type = (short) 0x2144;

    public byte mvpType;

    public MsgReceiveMvp(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream sw) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream sr) {
        mvpType = sr.readByte();
        return true;
    }

    /**
     * Only the value 1 counts. 0 or any other value returns false.
     */
    public boolean isMvp() {
        return mvpType == 1;
    }
}
