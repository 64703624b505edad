/*
 * Inventory item record: pack and unpack move 36 bytes (id, type, giver and two timestamps) in a
 * fixed order. The trinket marker and its active flag live only on the client and are never
 * written or read. An unpacked item therefore keeps both flags false until code sets them.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetItemInfo {
    public static final int size = 36;
    
    public long itemID;
    public int itemType;
    public long giver;
    public long obtainTime;
    public long expireTime;
    private boolean isWeekTournamentTrinket = false;
    private boolean isActive = false;

    /**
     * Builds a client-side placeholder that carries only the type; itemID, giver and both times
     * stay zero.
     */
    public static NetItemInfo newWeekWinnerTrinketInfo(int itemType){
        NetItemInfo info = new NetItemInfo();
        info.itemType =  itemType;
        info.isWeekTournamentTrinket = true;
        info.isActive = false;
        return info;
    }

    public boolean pack(RawDataOutputStream out){
        out.writeLong(itemID);
        out.writeInt(itemType);
        out.writeLong(giver);
        out.writeLong(obtainTime);
        out.writeLong(expireTime);    
        return true;
    }
    
    public boolean unpack(RawDataInputStream in){
        itemID = in.readLong();
        itemType = in.readInt();
        giver = in.readLong();
        obtainTime = in.readLong();
        expireTime = in.readLong();    
        return true;
    }


    /**
     * True only for an item built by newWeekWinnerTrinketInfo on which setActive(true) has not yet
     * been called.
     */
    public boolean isUnActiveWeekTournamentTrinket(){
        return (isWeekTournamentTrinket && !isActive);
    }

    public boolean isWeekTournamentTrinket() {
        return isWeekTournamentTrinket;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    /**
     * Copies only itemID; the type, giver, times and both flags keep their current values.
     */
    public void update(NetItemInfo netItemInfo){
        itemID = netItemInfo.itemID;
    }

    public boolean isInvalidWeekTournamentTrinket(){
        // Depends on itemType alone and ignores the trinket flag.
        return itemType == 4402 || itemType == 4403;
    }
}
