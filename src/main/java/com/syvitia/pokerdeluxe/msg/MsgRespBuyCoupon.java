/*
 * Response to a coupon purchase carrying a result byte, a count and an integration value, decoded
 * from the constructor's byte array.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 兑换现金券返回
 *
 */
public class MsgRespBuyCoupon extends MsgBase {

    public static final short type = 8490;

    /**
     * 13 = 1 (result) + 4 (count) + 8 (integration); there is no padding, so the int starts at
     * offset 1.
     */
    public static final short size = 13;

    public byte result;

    public int count;
    
    public long integration;

    public MsgRespBuyCoupon(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        result = rdis.readByte();
        count = rdis.readInt();
        integration = rdis.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeByte(result);
        rdos.writeInt(count);
        rdos.writeLong(integration);
        return true;
    }

}
