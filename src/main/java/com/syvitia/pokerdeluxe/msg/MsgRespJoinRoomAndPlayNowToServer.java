/*
 * Decodes a join-room reply made of user ID, room type, room ID and result code; the declared size
 * 20 equals one long plus three ints. It only decodes: pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespJoinRoomAndPlayNowToServer extends MsgBase {
    public static final short type = 8608;
    public static final short size = 20;

    public long iggid;
    public int roomType;
    public int roomId;
    public int ret;

    public MsgRespJoinRoomAndPlayNowToServer(byte[] data) {
        super(MsgRespJoinRoomAndPlayNowToServer.type, MsgRespJoinRoomAndPlayNowToServer.size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream stream) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream stream) {
        iggid = stream.readLong();
        roomType = stream.readInt();
        roomId = stream.readInt();
        ret = stream.readInt();
        return true;
    }
}
