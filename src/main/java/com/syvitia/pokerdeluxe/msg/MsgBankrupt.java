/*
 * Received notice carrying a protective money amount and an int time value; the 12-byte body is
 * one long followed by one int, in the same order for pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgBankrupt extends MsgBase {

    //破产保护金
    public long protectiveMoney;
    public int time;

    public final static short size = 12;
    public final static short type = 0x832;

    public MsgBankrupt(byte[] buff) {
        super(type, size);
        fromBytes(buff);
    }

    @Override
    public boolean pack(RawDataOutputStream stream) {
        stream.writeLong(protectiveMoney);
        stream.writeInt(time);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream stream) {
        protectiveMoney = stream.readLong();
        time = stream.readInt();
        return true;
    }
}
