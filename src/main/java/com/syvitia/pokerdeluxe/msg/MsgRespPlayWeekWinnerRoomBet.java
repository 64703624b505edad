/*
 * Decodes a bet result holding user ID, first room ID, room ID and result, in that order; the
 * declared size 20 equals one long and three ints. pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespPlayWeekWinnerRoomBet extends MsgBase {
    public static final short type = 8587;
    public static final short size = 20;

    public long iggid;
    public int firstRoomId;
    public int roomid;
    public int result;

    public MsgRespPlayWeekWinnerRoomBet(byte[] data) {
        super(MsgRespPlayWeekWinnerRoomBet.type, MsgRespPlayWeekWinnerRoomBet.size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream stream) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream stream) {
        iggid = stream.readLong();
        firstRoomId = stream.readInt();
        roomid = stream.readInt();
        result = stream.readInt();
        return true;
    }
}
