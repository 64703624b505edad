/*
 * Carries a gift notice in a fixed 32-byte layout: a user id, an item type, the giver and taker
 * ids and both seat ids. pack writes the fields and unpack reads them in the same order, so a
 * packed message reads back field for field.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGiveGift extends MsgBase {
    /**
     * 4 + 3 * 8 + 4 adds up to 32 bytes: the int item type, the three longs, and then the last 4
     * bytes, which hold the two seat bytes and the two padding bytes.
     */
    public static final short size = 4 + 3 * 8 + 4;
    public static final short type = 2113;
    
    public long userID;
    public int itemType;
    public long giverID;
    public long takerID;
    public byte giverSeatID;
    public byte takerSeatID;
    public byte[] dummy = new byte[2];
    
    public MsgNotifyGiveGift(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream sw) {
        sw.writeLong(userID);
        sw.writeInt(itemType);
        sw.writeLong(giverID);
        sw.writeLong(takerID);
        sw.writeByte(giverSeatID);
        sw.writeByte(takerSeatID);
        sw.writeBytes(dummy);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream sr) {
        userID = sr.readLong();
        itemType = sr.readInt();
        giverID = sr.readLong();
        takerID = sr.readLong();
        giverSeatID = sr.readByte();
        takerSeatID = sr.readByte();
        sr.readBytes(dummy);
        return true;
    }
}
