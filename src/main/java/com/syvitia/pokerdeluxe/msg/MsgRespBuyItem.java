/*
 * Response to an item purchase, decoded at construction, with a user ID, an item type, a cash
 * coupon ID and the remaining coupon balance.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 购买道具返回
 *
 */
public class MsgRespBuyItem extends MsgBase {

    public static final short type = 2082;

    /**
     * 24 = 8 + 4 + 8 + 4; pack and unpack share this order, so cashCouponId follows itemType at
     * offset 12 with no gap.
     */
    public static final short size = 24;

    public long userId;

    public int itemType;

    public long cashCouponId;

    public int cashCouponBalance;

    public MsgRespBuyItem(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userId);
        rdos.writeInt(itemType);
        rdos.writeLong(cashCouponId);
        rdos.writeInt(cashCouponBalance);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        userId = rdis.readLong();
        itemType = rdis.readInt();
        cashCouponId = rdis.readLong();
        cashCouponBalance = rdis.readInt();
        return true;
    }

}
