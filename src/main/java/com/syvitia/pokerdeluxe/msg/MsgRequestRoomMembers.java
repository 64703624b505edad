/*
 * Request naming a user ID, a room ID and a member type byte, laid out in a fixed 16-byte body.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 获取房间中成员列表
 *
 */
public class MsgRequestRoomMembers extends MsgBase {

    public static final short type = 2032;

    public static final short size = 16;

    public long userID;

    public int roomID;

    public byte memberType;

    /**
     * Filler bytes that bring the body from 13 to 16 bytes; they are written and read but carry no
     * value.
     */
    public byte[] dummy = new byte[3];

    public MsgRequestRoomMembers() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeInt(roomID);
        rdos.writeByte(memberType);
        rdos.writeBytes(dummy);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        roomID = rdis.readInt();
        memberType = rdis.readByte();
        rdis.readBytes(dummy);
        return true;
    }

}
