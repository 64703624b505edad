/*
 * Decodes a user's status, reason and room ID from a 16-byte body at construction. isAtLobby turns
 * the status byte into a yes-or-no lobby check.
 */
package com.syvitia.pokerdeluxe.msg;

/** 每个用户的状态
 */
public class MsgUserStatus extends MsgBase {

    public static final short type = 2058;
    /**
     * 8 + 1 + 1 + 2 + 4 gives 16 bytes.
     */
    public static final short size = 1 * 8 + 1 * 1 + 1 * 1 + 1 * 2 + 1 * 4;

    public long userID;
    public byte status;  // 用户对应当前的状态 0：在大厅大厅，2：在房间
    public byte reason;  //  如果status = 0,0 默认回大厅 1： 房间不存在   2：系统脏数据
    /**
     * Two padding bytes put roomID at byte offset 12.
     */
    public byte _dummy [] = new byte[2];
    public int roomID;

    public MsgUserStatus(byte[] headBuffer) {
        super(type, size);
        fromBytes(headBuffer);
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeLong(userID);
        os.writeByte(status);
        os.writeByte(reason);
        os.writeBytes(_dummy);
        os.writeInt(roomID);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        userID = is.readLong();
        status = is.readByte();
        reason = is.readByte();
        is.readBytes(_dummy);
        roomID = is.readInt();
        return true;
    }

    /**
     * True only for status 0; any other value, including 2, counts as not in the lobby.
     */
    public boolean isAtLobby(){
        return (status == 0);
    }

}
