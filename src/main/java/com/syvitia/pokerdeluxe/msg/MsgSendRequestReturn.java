/*
 * Reply to a send-request, built straight from received bytes. The constructor hands the buffer to
 * the inherited fromBytes, and unpack reads three longs and an int in the same order pack writes
 * them.
 */
package com.syvitia.pokerdeluxe.msg;

/** 发送请求 返回结构
 *
 */
public class MsgSendRequestReturn extends MsgBase {
    public static final short type = 2145;
    /**
     * Three 8-byte longs and one 4-byte int make 28 bytes.
     */
    public final static short size = 1 * 8 + 1 * 8 + 1 * 8 + 1 * 4;

    /** 发送号的userID
     */
    public long userID;

    /** 服务器返回发送者的userID
     */
    public long friendID;

    /** 请求ID
     */
    public long requestID;

    /** 请求类型
     */
    public int requestType;

    /**构造函数
     * @param headBuffer
     */
    public MsgSendRequestReturn(byte headBuffer[]) {
        super(type, size);
        fromBytes(headBuffer);
    }

    /**
     * 解析数据
     */
    @Override
    public boolean unpack(RawDataInputStream is) {
        // These reads follow the wire layout, so reordering any of them misreads every field after
        // it.
        userID = is.readLong();
        friendID = is.readLong();
        requestID = is.readLong();
        requestType = is.readInt();
        return true;
    }

    /** 封包
     */
    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeLong(friendID);
        os.writeLong(requestID);
        os.writeInt(requestType);
        return true;
    }

}
