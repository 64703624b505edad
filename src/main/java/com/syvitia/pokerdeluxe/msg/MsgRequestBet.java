/*
 * Encodes a bet request as user ID, seat byte, three padding bytes and the bet amount, 8 + 1 + 3 +
 * 8 = 20 bytes; unpack reads the fields in the order pack writes them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBet extends MsgBase {
    public static final short size = 20;
    public static final short type = 2011;

    public long userID;
    public byte seatID;
    /**
     * This padding sits between seatID and bet, so bet starts at offset 12; removing it would
     * shift bet and no longer match the 20-byte size.
     */
    public byte [] _dummy = new byte[3];
    public long bet;

    public MsgRequestBet() {
        super( type,size );
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeLong( userID );
        raw_data.writeByte( seatID );
        raw_data.writeBytes( _dummy);
        raw_data.writeLong( bet );
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        userID = raw_data.readLong();
        seatID = raw_data.readByte();
        raw_data.readBytes(_dummy);
        bet = raw_data.readLong();
        return true;
    }
}
