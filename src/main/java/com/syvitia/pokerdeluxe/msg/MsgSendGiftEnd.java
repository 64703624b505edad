/*
 * Carries a 20-byte notice naming the sender and receiver of a finished emote or gift action. pack
 * and unpack use the same field order, so bytes written by one side read back into the same
 * fields.
 */
package com.syvitia.pokerdeluxe.msg;

/** 发送者结束发送表情动作后， 服务器发送给 接受者发送动作结束 */
public class MsgSendGiftEnd extends MsgBase {
    public static final short type = 2114;
    /**
     * Two 8-byte IDs plus one 4-byte int give a 20-byte body.
     */
    public static final short size = 8 + 8 + 1 * 4;

    public long userID;
    public long takerID;
    public int itemType; // 0： 表示表情，1：表示礼物

    public MsgSendGiftEnd() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeLong(takerID);
        os.writeInt(itemType);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        userID = is.readLong();
        takerID = is.readLong();
        itemType = is.readInt();
        return true;
    }
}
