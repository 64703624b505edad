/*
 * Outgoing request to use one kind of special item, which is identified by a 4-byte int set at
 * construction.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgUseMvpGoods extends MsgBase{
    public static final int type = 8418;
    public static final int size = 4;

    //0,  1,   2,    3
    //窥视，锁定，道具卡   随机道具卡
    public int mType;

    @Override
    public boolean unpack(RawDataInputStream is) {
        mType = is.readInt();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeInt(mType);
        return true;
    }

    /**
     * The parameter named type hides the static message number, so the superclass call names
     * MsgUseMvpGoods.type explicitly.
     */
    public MsgUseMvpGoods(int type){
        super(MsgUseMvpGoods.type, size);
        this.mType = type;
    }
}
