/*
 * Holds one friend's profile stats and presence. updateData fills the stats from a
 * MsgRespFriendInfo, and initStatus fills the presence from a NetFriendStatus. The vendor name,
 * platform id, iggid and VIP flag come through their own setters. The status byte maps -1 to
 * offline, 0 to lobby, 1 to normal room, 2 to SNG and 3 to MTT, and the is-methods test those
 * values. getName falls back to digits from the user id when no vendor name is set.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.NetFriendStatus;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;

public class FriendInfo {
    private int cash;
    private long coins;
    private long iggid;
    private boolean isVIP;
    private byte level;
    private int logoutTime;
    private long mostCoins;
    private int platId = 3;
    private NetRoomInfo roomInfo = new NetRoomInfo();
    /**
     * Starting at -1 means a friend counts as offline until initStatus is called.
     */
    private byte status = (byte) -1;
    private long userID;
    private String vendorName = "";
    private long winThisWeek;

    public long getIggid() {
        return this.iggid;
    }

    public void setIggid(long iggid) {
        this.iggid = iggid;
    }

    public boolean isVIP() {
        return this.isVIP;
    }

    public void setVIP(boolean isVIP) {
        this.isVIP = isVIP;
    }

    /**
     * Leaves status, room, vendor name, platId, iggid and VIP untouched, so these survive a stats
     * refresh.
     */
    public void updateData(MsgRespFriendInfo msgRespFriendInfo) {
        this.userID = msgRespFriendInfo.friendUserId;
        this.level = msgRespFriendInfo.level;
        this.coins = msgRespFriendInfo.coins;
        this.mostCoins = msgRespFriendInfo.mostCoins;
        this.cash = msgRespFriendInfo.cash;
        this.logoutTime = msgRespFriendInfo.logoutTime;
        this.winThisWeek = msgRespFriendInfo.winThisWeek;
    }

    public long getUserID() {
        return this.userID;
    }

    public void initStatus(NetFriendStatus netFriendStatus) {
        this.status = netFriendStatus.status;
        // The room info is taken by reference from the status message.
        this.roomInfo = netFriendStatus.roomInfo;
    }

    public int getStatus() {
        // The byte widens with its sign, so offline reads as -1, not 255.
        return this.status;
    }

    public boolean isAtLobby() {
        return this.status == (byte) 0;
    }

    public boolean isAtSNG() {
        return this.status == (byte) 2;
    }

    public boolean isAtMTT() {
        return this.status == (byte) 3;
    }

    public boolean isOffline() {
        return this.status == (byte) -1;
    }

    public boolean isAtNormalRoom() {
        return this.status == (byte) 1;
    }

    // Without a vendor name, falls back to the last four digits of the user id
    public String getName() {
        // For example, a userID of 1234567 with no name gives 1234567 % 10000 = 4567, shown as
        // "4567", and a userID of 52 gives "0052". A userID of -1 always returns vendorName as it
        // is, even when it is empty.
        return (this.userID == -1 || (this.vendorName != null && this.vendorName.length() > 0)) ? this.vendorName : String.format("%04d", new Object[]{Long.valueOf(this.userID % 10000)});
    }

    public void setVendorName(String vendorName) {
        // Null or empty names are ignored, so a name set earlier is never cleared.
        if (!TextUtils.isEmpty(vendorName)) {
            this.vendorName = vendorName;
        }
    }

    /**
     * Reads the same coins field that updateData and setChips write.
     */
    public long getMoney() {
        return this.coins;
    }

    public NetRoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public int getLevel() {
        return this.level;
    }

    public long getMostCoins() {
        return this.mostCoins;
    }

    public int getCash() {
        return this.cash;
    }

    public int getLogoutTime() {
        return this.logoutTime;
    }

    public long getWinThisWeek() {
        return this.winThisWeek;
    }

    public void setChips(long chips) {
        this.coins = chips;
    }

    public void setUserId(long userId) {
        this.userID = userId;
    }

    public int getPlatId() {
        return this.platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }
}
