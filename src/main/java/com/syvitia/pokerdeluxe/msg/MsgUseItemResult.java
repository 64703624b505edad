/*
 * Reply after an item is used, carrying the item ID and the player's usable score in a 12-byte
 * body parsed at construction.
 */
package com.syvitia.pokerdeluxe.msg;

/*使用道具后的消息回包
 */
public class MsgUseItemResult extends MsgBase {
    public static final short type = 8438;
    /**
     * Declared size is 12.
     */
    public static final short size = 12;

    /**
     * The 8-byte itemId followed by the 4-byte score make up the 12 bytes.
     */
    public long itemId;    // 道具id
    public int score;     // 玩家可操作分数

    public MsgUseItemResult(byte[] headBuffer) {
        super(type, size);
        fromBytes(headBuffer);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        // Reads itemId then score, the same order in which pack writes them.
        itemId = is.readLong();
        score = is.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(itemId);
        os.writeInt(score);
        return false;
    }

}
