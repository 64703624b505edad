/*
 * Requests a purchase as two ints, mType and count, both set in the constructor. pack writes them
 * in that order and unpack reads them back, filling the 8-byte size.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyMvpProps extends MsgBase {
    public static final short type = 8414;
    public static final short size = 8;

    public int mType;
    public int count; // 购买的数量

    public MsgRequestBuyMvpProps(int mType, int count) {
        super(type, size);
        this.mType = mType;
        this.count = count;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        mType = raw_data.readInt();
        count = raw_data.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt(mType);
        raw_data.writeInt(count);
        return true;
    }
}
