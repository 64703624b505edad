/*
 * Encodes a purchase request as user ID, item type int, purchase method byte, destination seat
 * byte, two padding bytes and a cash coupon ID. The sizes are 8 + 4 + 1 + 1 + 2 + 8, which gives
 * the 24-byte size. pack and unpack walk the fields in the same order, so any field change must be
 * made in both and in size.
 */
package com.syvitia.pokerdeluxe.msg;

//购买指令 2075
public class MsgRequestBuyItem extends MsgBase {

    public long userID; // 购买目标玩家ID
    public int itemType; // 道具ID
    public byte buyMethod; // 购买方式
    public byte destSeatId;         //指定座位buy补码座位购买用
    public byte[] dummy = new byte[2]; //对齐字节
    public long cashCouponId;

    public static final short type = 2075;
    public static final short size = 24;

    public MsgRequestBuyItem() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeLong(userID);
        raw_data.writeInt(itemType);
        raw_data.writeByte(buyMethod);
        raw_data.writeByte(destSeatId);
        raw_data.writeBytes(dummy);
        // The coupon ID starts at offset 16, just after the two padding bytes.
        raw_data.writeLong(cashCouponId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        userID = raw_data.readLong();
        itemType = raw_data.readInt();
        buyMethod = raw_data.readByte();
        destSeatId = raw_data.readByte();
        raw_data.readBytes(dummy);
        cashCouponId = raw_data.readLong();
        return true;
    }
}
