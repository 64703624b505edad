/*
 * Outgoing request from one user to a friend, tagged with a request type. The caller builds it
 * with the no-argument constructor, sets the three fields, then packs it.
 */
package com.syvitia.pokerdeluxe.msg;

/** MSG_SEND_REQUEST 结构
 */
public class MsgSendRequest extends MsgBase {
    public static final short type = 2144;
    /**
     * 8 + 8 + 4 gives 20 bytes, matching the long, long and int that pack writes.
     */
    public static final short size = 1 * 8 + 1 * 8 + 1 * 4;

    /** 用户ID
     */
    public long userID;

    /** 好友用户ID
     */
    public long friendUserID;

    /** 请求类型
     */
    public int requestType;

    /** 构造函数
     */
    public MsgSendRequest() {
        super(type, size);
    }

    /** 解析
     */
    @Override
    public boolean unpack(RawDataInputStream is) {
        // Read order must mirror pack: userID, friendUserID, then requestType, or every later
        // field shifts.
        userID = is.readLong();
        friendUserID = is.readLong();
        requestType = is.readInt();
        return true;
    }

    /** 封包
     */
    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeLong(friendUserID);
        os.writeInt(requestType);
        return true;
    }
}
