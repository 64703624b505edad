/*
 * Builds a room join request that can be packed for the network and also passed between Android
 * components as a Parcelable. pack writes four ints, a long, two flag bytes and a final int: 4*4 +
 * 8 + 1 + 1 + 4 = 30 bytes, matching size. writeToParcel and the Parcel constructor use the same
 * field order and must stay in step. CREATOR rebuilds instances from a Parcel. unpack reads
 * nothing, so received bytes leave the fields as they are.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgRequestNewJoinRoom extends MsgBase implements Parcelable {

    public static final short type = 8607;
    public static final short size = 30;

    public int roomType;//房间类型
    public int firstRoomId;//快速入座房间ID
    public int speedType;//游程
    public int seats;//座位数
    public long buyIn;//买入金额
    public byte autoBuyIn;//是否自动买入
    public byte autoTopOff;//是否自动补码
    public int changeRoomId;//换房ID

    public MsgRequestNewJoinRoom() {
        super(type, size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeInt(roomType);

        raw_data.writeInt(firstRoomId);

        raw_data.writeInt(speedType);

        raw_data.writeInt(seats);

        raw_data.writeLong(buyIn);

        // The two flag bytes sit between buyIn and changeRoomId with no padding, so changeRoomId
        // starts at offset 26.
        raw_data.writeByte(autoBuyIn);
        raw_data.writeByte(autoTopOff);
        raw_data.writeInt(changeRoomId);

        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {

        return true;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeInt(this.roomType);

        dest.writeInt(this.firstRoomId);

        dest.writeInt(this.speedType);

        dest.writeInt(this.seats);

        dest.writeLong(this.buyIn);

        dest.writeByte(this.autoBuyIn);
        dest.writeByte(this.autoTopOff);
        dest.writeInt(this.changeRoomId);

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a mismatch would put values
     * into the wrong fields.
     */
    protected MsgRequestNewJoinRoom(Parcel in) {
        // type and size are passed here as well, so a rebuilt instance gets the same base values
        // as one made by the public constructor.
        super(type, size);
        this.roomType = in.readInt();

        this.firstRoomId = in.readInt();

        this.speedType = in.readInt();

        this.seats = in.readInt();

        this.buyIn = in.readLong();

        this.autoBuyIn = in.readByte();
        this.autoTopOff = in.readByte();
        this.changeRoomId = in.readInt();
    }

    /**
     * Parcelable requires this CREATOR so Android can recreate the object. newArray returns an
     * array whose entries are all null.
     */
    public static final Parcelable.Creator<MsgRequestNewJoinRoom> CREATOR = new Parcelable.Creator<MsgRequestNewJoinRoom>() {
        @Override
        public MsgRequestNewJoinRoom createFromParcel(Parcel source) {
            return new MsgRequestNewJoinRoom(source);
        }

        @Override
        public MsgRequestNewJoinRoom[] newArray(int size) {
            return new MsgRequestNewJoinRoom[size];
        }
    };
}
