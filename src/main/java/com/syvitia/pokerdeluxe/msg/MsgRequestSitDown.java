/*
 * Request to take a seat, sending the user ID, a seat number and a buy-in amount in a 20-byte
 * body.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 进入游戏
 *
 */
public class MsgRequestSitDown extends MsgBase {

    public static final short type = 2007;

    public static final short size = 20;

    public long userID;

    public byte seatID;

    /**
     * Three filler bytes after seatID put buyIn at offset 12 (8 + 1 + 3); without them buyIn would
     * shift and the body would no longer be 20 bytes.
     */
    public byte[] _dummy = new byte[3];

    public long buyIn;

    public MsgRequestSitDown() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeByte(seatID);
        rdos.writeBytes(_dummy);
        rdos.writeLong(buyIn);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        seatID = rdis.readByte();
        rdis.readBytes(_dummy);
        buyIn = rdis.readLong();
        return true;
    }

}
