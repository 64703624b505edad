/*
 * Request pairing a user ID with an item type, sent as a 12-byte body: the long first, then the
 * int.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 获取用户道具列表
 *
 */
public class MsgRequestPlayerItemList extends MsgBase {

    public static final short type = 2077;

    public static final short size = 12;
    public long userID;

    /**
     * Stays at -1 unless the caller sets it, and that value is sent as is.
     */
    public int itemType = -1;

    public MsgRequestPlayerItemList() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeInt(itemType);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        itemType = rdis.readInt();
        return true;
    }
}
