/*
 * Sends a single game-type byte, set at construction, as its 1-byte body. pack writes that byte,
 * while unpack reads nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestBzbPushReward extends MsgBase {
    public static final short type = 8562;
    public static final short size = 1;

    byte gameType; // 游戏类型

    public MsgRequestBzbPushReward(byte _gameType) {
        super(type,size);
        this.gameType = _gameType;
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeByte(this.gameType);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        return false;
    }
}
