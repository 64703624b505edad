/*
 * Response after a buy-in on a seat, decoded at construction: a user ID, a status byte and three
 * filler bytes.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 坐下后购买第一笔筹码返回
 *
 */
public class MsgRespBuyinInSeat extends MsgBase {

    public static final short type = 2035;

    public static final short size = 12;

    public long userID;

    public byte status;

    /**
     * Pads the body from 9 to 12 bytes; unpack reads these bytes so the stream position matches
     * the declared size, but they hold no data.
     */
    public byte[] _dummy = new byte[3];

    public MsgRespBuyinInSeat(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeByte(status);
        rdos.writeBytes(_dummy);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        status = rdis.readByte();
        rdis.readBytes(_dummy);
        return true;
    }

}
