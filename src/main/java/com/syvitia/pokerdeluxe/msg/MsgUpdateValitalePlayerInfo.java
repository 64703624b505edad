/*
 * Decodes a 40-byte refresh of one player's level, coins, weekly winnings, cash, experience and
 * trinkets, parsed from the received bytes at construction. pack writes back the identical layout.
 */
package com.syvitia.pokerdeluxe.msg;

/** 更新玩家有效信息
 */
public class MsgUpdateValitalePlayerInfo extends MsgBase {

    public static final short type = 2068;
    /**
     * 8 + 1 + 3 + 8 + 8 + 4 + 4 + 4 gives 40 bytes.
     */
    public static final short size = 1 * 8 + 1 * 1 + 1 * 3 + 1 * 8 + 1 * 8 + 1 * 4 + 1 * 4 + 1 * 4;

    public long userID;
    public byte level;
    /**
     * Three padding bytes after the 1-byte level put coins at byte offset 12. They are read and
     * written but carry no value.
     */
    public byte _dummy [] = new byte[3];
    public long coins;
    public long winThisWeek;
    public int cash;
    public int exp;
    public int trinket;

    public MsgUpdateValitalePlayerInfo(byte[] headBuffer) {
        super(type, size);
        fromBytes(headBuffer);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeByte(level);
        os.writeBytes(_dummy);
        os.writeLong(coins);
        os.writeLong(winThisWeek);
        os.writeInt(cash);
        os.writeInt(exp);
        os.writeInt(trinket);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        userID = is.readLong();
        level = is.readByte();
        is.readBytes(_dummy);
        coins = is.readLong();
        winThisWeek = is.readLong();
        cash = is.readInt();
        exp = is.readInt();
        trinket = is.readInt();
        return true;
    }
}
