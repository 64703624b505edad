/*
 * Wraps one 4-byte int flag, isSendLuckyChips, which pack and unpack move as the whole message
 * body.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyIsSendLuckyChips extends MsgBase {
	public static final short size = 4;
	public static final short type = (short) 0x846;
    /**
     * Kept as a raw int, since no value is interpreted here.
     */
    public int isSendLuckyChips;
    
    public MsgNotifyIsSendLuckyChips(byte[] data) {
        super(type, size);
        fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream sw) {
        sw.writeInt(isSendLuckyChips);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream sr) {	
        isSendLuckyChips = sr.readInt();
        return true;
    }
}
