/*
 * Server reply to an item use carrying a result code, the item kind, a count and two chip amounts.
 * They are parsed from a 22-byte body at construction.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUseMvpGoodsResp extends MsgBase {
    public static final short type = 8419;
    /**
     * Three 2-byte shorts and two 8-byte longs: 6 + 16 = 22.
     */
    public static final int size = 22;

    public short result;
    public short mType;
    public short count;
    public long chips;

    public long perChips;

    public MsgUseMvpGoodsResp(byte[] headBuffer) {
        super(type, size);
        fromBytes(headBuffer);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        // This order is the wire layout and must stay matched with pack.
        result = is.readShort();
        mType = is.readShort();
        count = is.readShort();
        chips = is.readLong();
        perChips = is.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeShort(result);
        os.writeShort(mType);
        os.writeShort(count);
        os.writeLong(chips);
        os.writeLong(perChips);
        return true;
    }
}
