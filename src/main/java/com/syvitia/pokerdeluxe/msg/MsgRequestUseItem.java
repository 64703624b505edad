/*
 * Request to use an item. It sends the user ID and the item ID as two consecutive longs, 16 bytes
 * in all, and unpack reads them back in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 使用道具
 *
 */
public class MsgRequestUseItem extends MsgBase {

    public static final short type = 2104;

    public static final short size = 16;

    public long userID;
    public long itemID;

    public MsgRequestUseItem() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeLong(itemID);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        itemID = rdis.readLong();
        return true;
    }
}
