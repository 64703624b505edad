/*
 * Decodes one byte, iggVipLevel, which is the whole 1-byte body.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveIggVipLevel extends MsgBase {
    public static final int size = 1;
    public static final short type = (short) 0x214c;

    /**
     * This is a signed byte, so values above 127 read back negative.
     */
    public byte iggVipLevel;

    public MsgReceiveIggVipLevel(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream sw) {
        sw.writeByte(iggVipLevel);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream sr) {
        iggVipLevel = sr.readByte();
        return true;
    }
}
