/*
 * Request for a room list that sends the user ID and then a room type. Pack and unpack use the
 * same order, giving a 12-byte body: 8 bytes for the long and 4 for the int.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 请求获取房间列表
 *
 */
public class MsgRequestRoomList extends MsgBase {

    public static final short type = 2002;

    public static final short size = 12;

    public long userID;

    public int roomType;

    public MsgRequestRoomList() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeInt(roomType);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        roomType = rdis.readInt();
        return true;
    }

}
