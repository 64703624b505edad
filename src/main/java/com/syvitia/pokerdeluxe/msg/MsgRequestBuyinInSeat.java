/*
 * Sends an in-seat buy-in as two longs, the user ID and then the amount, matching the 16-byte
 * size. The constructor leaves both at zero until the caller assigns them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyinInSeat extends MsgBase {
    public static final short size = 16;
    public static final short type = 2034;

    public long userID;
    public long buyIn;

    public MsgRequestBuyinInSeat() {
        super(type,size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeLong(userID);
        raw_data.writeLong(buyIn);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        userID = raw_data.readLong();
        buyIn = raw_data.readLong();
        return true;
    }
}
