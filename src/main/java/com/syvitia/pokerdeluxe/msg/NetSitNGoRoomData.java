/*
 * Read-only sit-and-go room configuration; unpack takes 48 bytes. The wire order differs from the
 * field declarations: seats comes before smallBlind, and speedType comes after needFee. Follow
 * unpack, not the class layout, when matching the format.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetSitNGoRoomData {
    public int firstRoomId;
    public int seats;
    public long smallBlind;
    public long needFee;
    public int speedType;
    public long rewardPool;
    public int rankRewardPercent1;
    public int rankRewardPercent2;
    public int rankRewardPercent3;

    public void unpack(RawDataInputStream in){
        firstRoomId = in.readInt();
        seats = in.readInt();
        smallBlind = in.readLong();
        needFee = in.readLong();
        speedType = in.readInt();
        rewardPool = in.readLong();
        rankRewardPercent1 = in.readInt();
        rankRewardPercent2 = in.readInt();
        rankRewardPercent3 = in.readInt();
    }
}
