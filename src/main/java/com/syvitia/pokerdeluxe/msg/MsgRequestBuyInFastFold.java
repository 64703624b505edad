/*
 * Sends a fast-fold buy-in request made of an 8-byte coin amount followed by one flag byte, which
 * gives the declared 9 bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyInFastFold extends MsgBase {
    public static final short size = 9;
    public static final short type = 8554;

    public long buyInCoins;
    public byte autoIn;

    public MsgRequestBuyInFastFold(long buyInCoins, boolean autoIn) {
        super( type,size );
        this.buyInCoins = buyInCoins;
        // The boolean becomes 1 for true and 0 for false, because the wire field is a single byte.
        this.autoIn = (byte) (autoIn ? 1 : 0);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeLong(buyInCoins);
        raw_data.writeByte(autoIn);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        buyInCoins = raw_data.readLong();
        autoIn = raw_data.readByte();
        return true;
    }
}
