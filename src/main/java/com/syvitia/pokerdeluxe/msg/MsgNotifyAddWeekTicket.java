/*
 * Decodes a week-ticket result as two ints, the item id and then the amount added, 8 bytes in
 * total; pack writes nothing and returns false.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 通知周赛门票兑换结果等消息
 */
public class MsgNotifyAddWeekTicket extends MsgBase {
    public static final short type = 8603;
    public static final short size = 8;//4*2=8

    public int itemid;
    public int addItemNum;


    public MsgNotifyAddWeekTicket(byte[] data) {
        super(type, size);
        this.fromBytes(data);
    }

    @Override
    public boolean pack(RawDataOutputStream out) {
        return false;
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        itemid =in.readInt();
        addItemNum = in.readInt();
        return true;
    }
}
