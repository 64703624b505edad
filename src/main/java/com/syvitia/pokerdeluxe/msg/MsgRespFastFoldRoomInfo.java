/*
 * Quick-join response decoded at construction. It carries a reason code, the room level, a VIP
 * level and two minimum chip amounts, and isNotEnoughChips reads the reason code.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 快速加入返回
 *
 */
public class MsgRespFastFoldRoomInfo extends MsgBase {

    public static final short type = 8553;

    /**
     * 22 = 1 + 4 + 1 + 8 + 8, the order that both pack and unpack use.
     */
    public static final short size = 22;

    public byte reason;// 0没找到房间，1筹码不够

    public int level; // 房间等级

    public byte vipLevel;

    public long miniCoins; // 最小携带筹码

    public long miniBuyIn; // 最小买入筹码

    public MsgRespFastFoldRoomInfo(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeByte(reason);
        rdos.writeInt(level);
        rdos.writeByte(vipLevel);
        rdos.writeLong(miniCoins);
        rdos.writeLong(miniBuyIn);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        reason = rdis.readByte();
        level = rdis.readInt();
        vipLevel = rdis.readByte();
        miniCoins = rdis.readLong();
        miniBuyIn = rdis.readLong();
        return true;
    }

    @Override
    public String toString() {
        return "MsgRespFastFoldRoomInfo [reason=" + reason + ", level=" + level + ", vipLevel=" + vipLevel + ", miniCoins=" + miniCoins
                + ", miniBuyIn=" + miniBuyIn + "]";
    }

    /**
     * True only when reason is 1; a reason of 0 or any other value returns false, so callers must
     * check other codes themselves.
     */
    public boolean isNotEnoughChips() {
        return reason == 1;
    }
}
