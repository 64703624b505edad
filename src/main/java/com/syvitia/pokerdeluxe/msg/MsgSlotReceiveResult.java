/*
 * Spin result from the server: a result code, a group type, a multiplier and three coin amounts
 * decoded from the body. It is only received, so pack writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

/**  服务器返回SMsgSlotRequestSpin
 */
public class MsgSlotReceiveResult extends MsgBase {

    /***消息体大小为 33 字节	 */
    public static final short size = 33;
    /**    对应消息号	 */
    public static final short type = 8482;


    // 0x00 = 只中彩池， 0x01 = 三兄弟一条线，0x02 == 三兄弟两条线，0x03 = 三兄弟三条线，0x04 = 三兄弟四条线，0x05 = 三兄弟五条线，0x06 = all
    public byte spinRet;
    /**
     * After the 1-byte spinRet come two ints and three longs, 1 + 4 + 4 + 8 + 8 + 8 = 33 bytes.
     * unpack reads them in declaration order.
     */
    public int groupType;
    public int ratio;
    public long baseCoins;
    public long winCoins;
    public long totalCoins;


    /** 构造函数
     */
    public MsgSlotReceiveResult(byte[] message) {
        super(type, size);
        fromBytes(message);
    }


    @Override
    public boolean unpack(RawDataInputStream is) {
        spinRet = is.readByte();
        groupType = is.readInt();
        ratio = is.readInt();
        baseCoins = is.readLong();
        winCoins = is.readLong();
        totalCoins = is.readLong();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }
}
