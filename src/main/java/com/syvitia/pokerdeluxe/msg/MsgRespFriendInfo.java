/*
 * Friend info response decoded from the constructor's bytes. It carries a user ID, the friend's
 * ID, a Facebook flag and a level, then two filler bytes. These are followed by two chip totals,
 * cash, the last logout time and this week's winnings.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespFriendInfo extends MsgBase {

    public static final short type = 2023;

    /**
     * 52 = 8 + 8 + 1 + 1 + 2 + 8 + 8 + 4 + 4 + 8; pack and unpack both follow exactly this order.
     */
    public static final short size = 52;

    public long userId;

    public long friendUserId;

    public byte inFacebook;

    public byte level;

    /**
     * These pad the two single bytes out to 4 so that coins begins at offset 20; dropping them
     * would misread every later field.
     */
    public byte[] dummy = new byte[2];

    public long coins;

    public long mostCoins;

    public int cash;

    public int logoutTime;
    
    public long winThisWeek; 

    public MsgRespFriendInfo(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userId);
        rdos.writeLong(friendUserId);
        rdos.writeByte(inFacebook);
        rdos.writeByte(level);
        rdos.writeBytes(dummy);
        rdos.writeLong(coins);
        rdos.writeLong(mostCoins);
        rdos.writeInt(cash);
        rdos.writeInt(logoutTime);
        rdos.writeLong(winThisWeek);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        this.userId = rdis.readLong();
        this.friendUserId = rdis.readLong();
        this.inFacebook = rdis.readByte();
        this.level = rdis.readByte();
        rdis.readBytes(this.dummy);
        this.coins = rdis.readLong();
        this.mostCoins = rdis.readLong();
        this.cash = rdis.readInt();
        this.logoutTime = rdis.readInt();
        this.winThisWeek = rdis.readLong();
        
        return true;
    }

}
