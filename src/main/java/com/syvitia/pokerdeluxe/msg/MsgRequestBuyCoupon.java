/*
 * Wraps a coupon purchase count as a single int body; the count is set at construction, written by
 * pack and read back by unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBuyCoupon extends MsgBase {
    public static final short type = 8489;
    /**
     * The body is the 4-byte count that pack writes.
     */
    public static final short size = 4;

    public int count; // 购买的优惠卷数量

    public MsgRequestBuyCoupon(int count) {
        super(type, size);
        this.count = count;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        count = raw_data.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt(count);
        return true;
    }

}
