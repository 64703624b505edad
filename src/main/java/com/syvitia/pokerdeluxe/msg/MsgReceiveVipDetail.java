/*
 * Decodes a message whose 4-byte body is one int, limitSec, and hands the raw bytes to fromBytes
 * inside the constructor, so the object is filled as soon as it is built.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgReceiveVipDetail extends MsgBase {
    public static final int size = 4;
    public static final short type = 8413;

    public int limitSec;

    public MsgReceiveVipDetail(byte[] raw) {
        super(type, size);
        fromBytes(raw);
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        // Reads the only field, the four bytes counted by size.
        limitSec = raw_data.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt(limitSec);
        return true;
    }
}
