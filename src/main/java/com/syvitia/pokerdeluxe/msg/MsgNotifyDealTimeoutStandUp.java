/*
 * Carries a pair of room ids, firstRoomId and then roomId, as two ints totalling 8 bytes. pack and
 * unpack use the same order, and toString prints both.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 发牌超时等待站起
 */
public class MsgNotifyDealTimeoutStandUp  extends MsgBase {

    public static final short type = 8598;
    public static final short size = 8;
    public int firstRoomId;
    public int roomId;

    /**
     * Decoding runs inside the constructor, so the fields hold the received values as soon as it
     * returns.
     */
    public MsgNotifyDealTimeoutStandUp(byte[] data) { super( type, size );
        fromBytes( data );}

    @Override
    public boolean pack(RawDataOutputStream out ) {
        out.writeInt( firstRoomId );
        out.writeInt( roomId );
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream in ) {
        firstRoomId = in.readInt();
        roomId = in.readInt();
        return true;
    }

    @Override
    public String toString() {
        return "MsgNotifyDealTimeoutStandUp{" +
                "firstRoomId=" + firstRoomId +
                ", roomId=" + roomId +
                '}';
    }
}
