/*
 * Core user account figures sent as a 36-byte record: three longs, a level byte, three padding
 * bytes, then the mute and logout ints. pack and unpack both use this one order.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetUserInfo {
    public static final short size = 36;

    public long userID;

    public long coins;
    public long mostCoins;// 最高金币
    public byte level; // level0 保護:是否為新手
    /**
     * Padding so that muteTime starts at offset 28.
     */
    public byte dummy[] = new byte[3];

    public int muteTime;
    public int logoutTime;//1970-01-01 00:00:00 到當前的秒數

    /**
     * Returns true whatever the stream does, so callers get no error signal from it.
     */
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(userID);
        out.writeLong(coins);
        out.writeLong(mostCoins);
        out.writeByte(level);
        out.writeBytes(dummy);

        out.writeInt(muteTime);
        out.writeInt(logoutTime);
        return true;
    }
    
    public boolean unpack(RawDataInputStream in) {
        userID = in.readLong();
        coins = in.readLong();
        mostCoins = in.readLong();
        level = in.readByte();
        in.readBytes(dummy);

        muteTime = in.readInt();
        logoutTime = in.readInt();
        return true;
    }
}
