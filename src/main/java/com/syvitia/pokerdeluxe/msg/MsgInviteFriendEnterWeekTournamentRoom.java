/*
 * Carries a week-tournament room invitation between users in 28 bytes, 8+4+8+8. The wire order is
 * toUserid, firstRoomId, fromIGGID, fromUserId rather than the declaration order, and pack and
 * unpack keep that same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgInviteFriendEnterWeekTournamentRoom extends MsgBase {

    public static final short type = 8602;
    public static final short size = 28;//4*6+4 共28
    public long fromIGGID;
    public long toUserid;
    public long fromUserId;
    public int firstRoomId;

    /**
     * Leaves every field at zero for the sender to set before packing.
     */
    public MsgInviteFriendEnterWeekTournamentRoom() {
        super(type, size);
    }

    public MsgInviteFriendEnterWeekTournamentRoom(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        out.writeLong(toUserid);
        out.writeInt(firstRoomId);
        out.writeLong(fromIGGID);
        out.writeLong(fromUserId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        toUserid = in.readLong();
        firstRoomId = in.readInt();
        fromIGGID = in.readLong();
        fromUserId = in.readLong();
        return true;
    }
}
