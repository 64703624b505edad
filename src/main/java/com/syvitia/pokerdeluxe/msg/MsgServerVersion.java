/*
 * Decodes the server version number and its release timestamp from a 12-byte body. The constructor
 * parses the received bytes at once, and pack writes the same fields in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 服务器版本ID
 */
public class MsgServerVersion extends MsgBase {

    public static final short type = 2086;
    /**
     * 4 + 2 + six single bytes gives 12.
     */
    public static final short size = 1 * 4 + 1 * 2 + 1 * 1 + 1 * 1
            + 1 * 1 + 1 * 1 + 1 * 1 + 1 * 1;

    /**
     * 服务器版本ID
     */
    public int versionID;

    /**
     * 发布时间
     */
    public short year;
    /**
     * month through second are single signed bytes holding the parts of the release time; year is
     * a 2-byte short.
     */
    public byte month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second ;
    /**
     * Padding byte that completes the 12-byte body; it carries no value.
     */
    public byte _dummy;


    public MsgServerVersion(byte[] message) {
        super(type, size);
        fromBytes(message);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeInt(versionID);
        os.writeShort(year);
        os.writeByte(month);
        os.writeByte(day);
        os.writeByte(hour);
        os.writeByte(minute);
        os.writeByte(second);
        os.writeByte(_dummy);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        versionID = is.readInt();
        year = is.readShort();

        month = is.readByte();
        day = is.readByte();
        hour = is.readByte();
        minute = is.readByte();
        second = is.readByte();
        _dummy = is.readByte();
        return true;
    }
}
