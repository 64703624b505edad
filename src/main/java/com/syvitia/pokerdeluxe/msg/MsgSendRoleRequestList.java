/*
 * Decodes up to ten request records that follow a user ID and two single bytes. The number of
 * records is not sent; it is derived from the message size, and pack writes back the same number
 * of records.
 */
package com.syvitia.pokerdeluxe.msg;

/** 请求列表的消息包
 */
public class MsgSendRoleRequestList extends MsgBase {
    public static final short type = 2143;
    /**
     * 8 + 1 + 1 header bytes plus ten 28-byte records give 290.
     */
    public static final short size = 290;
    public static final int REQUEST_LIST_LENGTH = 10;

    /**
     * 用户ID
     */
    public long userID;

    /** 尾部
     */
    public byte tail;

    /** 对齐
     */
    public byte dummy;

    /** 请求列表
     */
    public NetRequestData requestList[] = new NetRequestData[REQUEST_LIST_LENGTH];

    /**
     * Number of records actually held; unpack sets it and pack reuses it.
     */
    public int count;

    /** 构造函数
     * @param bufHead
     */
    public MsgSendRoleRequestList(byte bufHead[]) {
        super(type, size);
        fromBytes(bufHead);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        userID = is.readLong();
        tail = is.readByte();
        dummy = is.readByte();
        // 根据消息大小计算请求条数，每条 28 字节
        count = (getSize() - 14) / 28;
        // The clamp keeps the loop inside the ten-slot array. For example, getSize() of 70 gives
        // (70 - 14) / 28 = 2 records, and a negative result gives none.
        if (count < 0) {
            count = 0;
        } else if (count > REQUEST_LIST_LENGTH) {
            count = REQUEST_LIST_LENGTH;
        }
        for (int i = 0; i < count; ++i) {
            // Slots are created on first use and reused by later unpack or pack calls.
            if (requestList[i] == null) {
                requestList[i] = new NetRequestData();
            }
            requestList[i].unpack(is);
        }
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeByte(tail);
        os.writeByte(dummy);
        for (int i = 0; i < count; ++i) {
            if (requestList[i] == null) {
                requestList[i] = new NetRequestData();
            }
            requestList[i].pack(os);
        }
        return true;
    }

}
