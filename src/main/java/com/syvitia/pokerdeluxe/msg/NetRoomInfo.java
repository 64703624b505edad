/*
 * Describes one table in the lobby. unpack reads a 48-byte little-endian record and then derives
 * the display name strName from specType, titleId, subtitleId and tailNumber through genRoomName.
 * The title arrays load from application resources whenever an instance is created, so
 * MyApplication must exist before any NetRoomInfo is built, including one built by CREATOR. pack
 * writes the 48 bytes back without strName. The Parcel form also carries strName, so a parcelled
 * copy keeps its name without rebuilding it.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class NetRoomInfo implements Parcelable {
    /**
     * 4-byte roomID + 4 single bytes + 4 longs (32) + 4 single bytes + 4-byte tailNumber = 48.
     */
    public static final short size = 48;
    
    public int roomID;
    /**
     * Java bytes are signed, so any stored value above 127 reads back as negative.
     */
    public byte players;
    public byte seats;
    public byte observers;
    public byte roomType;
    public long smallBlind;
    public long minBuyIn;
    public long maxBuyIn;
    public long defaultBuyIn;
    public byte status;
    public byte titleId;//roomNameOrder
    public byte subtitleId;
    public byte specType;
    public int tailNumber;
    /**
     * Empty until unpack or createFromParcel sets it, and stays empty when genRoomName finds no
     * matching title.
     */
    public String strName = "";

    public boolean isEmpty() {
        return players == 0;
    }

    public boolean isFull() {
        // Compares the raw byte values, so a room with players and seats both 0 counts as full as
        // well as empty.
        return players == seats;
    }

    public boolean isRunning() {
    	//1	运行
        return status == 1;
    }

    public boolean pack(RawDataOutputStream out){
        out.writeInt(roomID);
        out.writeByte(players);
        out.writeByte(seats);
        out.writeByte(observers);
        out.writeByte(roomType);
        out.writeLong(smallBlind);
        out.writeLong(minBuyIn);
        out.writeLong(maxBuyIn);
        out.writeLong(defaultBuyIn);
        out.writeByte(status);
        out.writeByte(titleId);
        out.writeByte(subtitleId);
        out.writeByte(specType);
        out.writeInt(tailNumber);
        return true;
    }
    
    public boolean unpack(RawDataInputStream in){
        roomID = in.readInt();
        players = in.readByte();
        seats = in.readByte();
        observers = in.readByte();
        roomType = in.readByte();
        smallBlind = in.readLong();
        minBuyIn = in.readLong();
        maxBuyIn = in.readLong();
        defaultBuyIn = in.readLong();
        status = in.readByte();
        titleId = in.readByte();
        subtitleId = in.readByte();
        specType = in.readByte();
        tailNumber = in.readInt();
        // Must run after every field above has been read, because it uses four of them.
        strName = genRoomName(specType, titleId, subtitleId, tailNumber);
        return true;
    }

    /**
     * These are instance fields, so every new NetRoomInfo fetches all six arrays from resources
     * again.
     */
    final String[] NORMAL_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.normal_room_titles);
    final String[] FAST_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.fast_room_titles);
    final String[] NORMAL_ROOM_SUB_TITLES = MyApplication.getInstance().getStringArray(R.array.normal_room_sub_titles);
    final String[] SIT_AND_GO_TITLES = MyApplication.getInstance().getStringArray(R.array.sit_and_go_titles);
    final String[] FAST_SIT_AND_GO_TITLES = MyApplication.getInstance().getStringArray(R.array.fast_sit_and_go_titles);
    final String[] VIP_ROOM_TITLES = MyApplication.getInstance().getStringArray(R.array.vip_room_title);

    /**
     * Picks a title table by specType and joins the title with tailNumber, adding a sub-title for
     * types 0 and 1. Example: specType 0, titleId 1, subtitleId 2 and tailNumber 7 give
     * NORMAL_ROOM_TITLES[1] + "-" + NORMAL_ROOM_SUB_TITLES[2] + " 7". An index outside its table,
     * including a negative byte, or any other specType leaves the result as the empty string.
     */
    private String genRoomName(int specType, int roomNameTitleId, int roomNameSubId, int tailNumber){
        String realName = "";
        switch (specType){
            case 6: // VIP room
                if (roomNameTitleId >=0 && roomNameTitleId < VIP_ROOM_TITLES.length){
                    realName = String.format("%s %d", VIP_ROOM_TITLES[roomNameTitleId], tailNumber);
                }
                break;
            case 3: // fast sit-and-go
                if (roomNameTitleId >=0 && roomNameTitleId < FAST_SIT_AND_GO_TITLES.length){
                    realName = String.format("%s %d", FAST_SIT_AND_GO_TITLES[roomNameTitleId], tailNumber);
                }
                break;
            case 2: // sit-and-go
                if (roomNameTitleId >=0 && roomNameTitleId < SIT_AND_GO_TITLES.length){
                    realName = String.format("%s %d", SIT_AND_GO_TITLES[roomNameTitleId], tailNumber);
                }
                break;
            case 1: // fast room
                // Fast rooms share the normal rooms' sub-title table.
                if (roomNameTitleId >=0 && roomNameTitleId < FAST_ROOM_TITLES.length
                        && roomNameSubId >= 0 && roomNameSubId < NORMAL_ROOM_SUB_TITLES.length){
                    realName = String.format("%s-%s %d", FAST_ROOM_TITLES[roomNameTitleId], NORMAL_ROOM_SUB_TITLES[roomNameSubId], tailNumber);
                }
                break;
            case 0: // normal room
                if (roomNameTitleId >=0 && roomNameTitleId < NORMAL_ROOM_TITLES.length
                        && roomNameSubId >= 0 && roomNameSubId < NORMAL_ROOM_SUB_TITLES.length){
                    realName = String.format("%s-%s %d", NORMAL_ROOM_TITLES[roomNameTitleId], NORMAL_ROOM_SUB_TITLES[roomNameSubId], tailNumber);
                }
                break;
        }
        return realName;
    }

    public boolean isTournamentRoom(){
        // Room types 20 and 40 count as tournaments but not as sit-and-go.
        return roomType == 10 ||
               roomType == 11 ||
               roomType == 20 ||
               roomType == 40;
    }

    // room types 10 and 11 are the sit-and-go tournaments
    public boolean isSitAndGoRoom(){
        return roomType == 10 ||
                roomType == 11;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomID);
        dest.writeByte(players);
        dest.writeByte(seats);
        dest.writeByte(observers);
        dest.writeByte(roomType);
        dest.writeLong(smallBlind);
        dest.writeLong(minBuyIn);
        dest.writeLong(maxBuyIn);
        dest.writeLong(defaultBuyIn);
        dest.writeByte(status);
        dest.writeByte(titleId);
        dest.writeByte(subtitleId);
        dest.writeByte(specType);
        dest.writeInt(tailNumber);
        dest.writeString(strName);
    }

    public static final Creator<NetRoomInfo> CREATOR = new Creator<NetRoomInfo>() {
        @Override
        public NetRoomInfo createFromParcel(Parcel in) {
            // Uses the public constructor so the title arrays load here too, then overwrites every
            // field; strName comes from the parcel rather than from genRoomName.
            NetRoomInfo info = new NetRoomInfo();
            info.roomID = in.readInt();
            info.players = in.readByte();
            info.seats = in.readByte();
            info.observers = in.readByte();
            info.roomType = in.readByte();
            info.smallBlind = in.readLong();
            info.minBuyIn = in.readLong();
            info.maxBuyIn = in.readLong();
            info.defaultBuyIn = in.readLong();
            info.status = in.readByte();
            info.titleId  = in.readByte();
            info.subtitleId  = in.readByte();
            info.specType  = in.readByte();
            info.tailNumber = in.readInt();
            info.strName = in.readString();
            return info;
        }

        @Override
        public NetRoomInfo[] newArray(int size) {
            return new NetRoomInfo[size];
        }
    };
}
