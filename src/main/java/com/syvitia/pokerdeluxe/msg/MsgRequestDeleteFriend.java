/*
 * Encodes a friend deletion as two longs, the user ID followed by the friend's ID, matching the
 * 16-byte size. unpack reads the fields in the same order pack writes them.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestDeleteFriend extends MsgBase {
    public long userId;
    public long friendUserId;

    public static final short type = 2029;
    public static final short size = 16;

    public MsgRequestDeleteFriend() {
        super(type,size);
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        userId = raw_data.readLong();
        friendUserId = raw_data.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeLong(userId);
        raw_data.writeLong(friendUserId);
        return true;
    }
}
