/*
 * Response holding three ints, result, mType and count. They are decoded from the bytes passed to
 * the constructor, and pack writes them back in the same 12-byte order.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 使用mvp道具返回
 *
 */
public class MsgRespBuyMvpProps extends MsgBase {

    public static final short type = 8415;

    public static final int size = 12;

    public int result;

    public int mType;

    public int count;

    /**
     * There is no empty constructor, so instances are built only from received bytes handed to the
     * inherited fromBytes.
     */
    public MsgRespBuyMvpProps(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        result = rdis.readInt();
        mType = rdis.readInt();
        count = rdis.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeInt(result);
        rdos.writeInt(mType);
        rdos.writeInt(count);
        return true;
    }

}
