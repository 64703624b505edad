/*
 * Carries one int item ID, given to the constructor, as the whole 4-byte body; pack writes it and
 * unpack reads it back into itemID.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestCancelWeekTournamentTrinket extends MsgBase {
    public static final short type = 8597;
    public static final short size = 4;

    public int itemID;

    public MsgRequestCancelWeekTournamentTrinket(int itemID) {
        super(type,size);
        this.itemID = itemID;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt(itemID);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        itemID = raw_data.readInt();
        return true;
    }
}
