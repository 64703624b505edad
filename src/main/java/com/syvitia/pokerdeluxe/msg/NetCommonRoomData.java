/*
 * Holds one room-configuration record read from a little-endian byte buffer, and lets that record
 * pass between Android components as a Parcelable. unpack fills the fields from a
 * RawDataInputStream. writeToParcel and the Parcel constructor copy the same seven fields in the
 * same order, so those two must always be changed together.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class NetCommonRoomData implements Parcelable {
    /**
     * Byte length of one record as unpack reads it: three ints (12 bytes) plus four longs (32
     * bytes) gives 44.
     */
    public static final int size = 44;
    
    public int firstRoomId;
    public int speedType;
    public int seats;
    public long smallBlind;
    public long minBuyIn;
    public long maxBuyIn;
    public long needFee;
    
    /**
     * Reads exactly size bytes, and the order of the calls is the wire layout, so reordering them
     * scrambles every later field.
     */
    public void unpack(RawDataInputStream in){
        firstRoomId = in.readInt();
        speedType = in.readInt();
        seats = in.readInt();
        smallBlind = in.readLong();
        minBuyIn = in.readLong();
        maxBuyIn = in.readLong();
        needFee = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(firstRoomId);
        dest.writeInt(speedType);
        dest.writeInt(seats);
        dest.writeLong(smallBlind);
        dest.writeLong(minBuyIn);
        dest.writeLong(maxBuyIn);
        dest.writeLong(needFee);
    }

    public NetCommonRoomData() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or the values land in
     * the wrong fields.
     */
    protected NetCommonRoomData(Parcel in) {
        firstRoomId = in.readInt();
        speedType = in.readInt();
        seats = in.readInt();
        smallBlind = in.readLong();
        minBuyIn = in.readLong();
        maxBuyIn = in.readLong();
        needFee = in.readLong();
    }

    public static final Creator<NetCommonRoomData> CREATOR = new Creator<NetCommonRoomData>() {
        @Override
        public NetCommonRoomData createFromParcel(Parcel in) {
            return new NetCommonRoomData(in);
        }

        @Override
        public NetCommonRoomData[] newArray(int size) {
            return new NetCommonRoomData[size];
        }
    };
}
