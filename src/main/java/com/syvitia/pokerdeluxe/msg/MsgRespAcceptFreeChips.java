/*
 * Response to a free-chips claim, decoded from the bytes passed to the constructor. It holds a
 * result code, one filler byte, then the user ID, a request ID and the chips granted.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 领取免费金币返回
 *
 */
public class MsgRespAcceptFreeChips extends MsgBase {

    public static final short type = 2049;

    /**
     * 26 = 1 + 1 + 8 + 8 + 8, matching the order in which unpack reads the fields.
     */
    public static final short size = 26;

    public byte result; // 0 - 成功，否则失败

    public byte dummy; // 对齐使用，无实际意义

    public long userID; 

    public long requestID;

    public long generatedChips;

    public MsgRespAcceptFreeChips(byte[] s) {
        super(type, size);
        fromBytes(s);
    }

    public boolean unpack(RawDataInputStream rdis) {
        result = rdis.readByte();
        dummy = rdis.readByte();
        userID = rdis.readLong();
        requestID = rdis.readLong();
        generatedChips = rdis.readLong();
        return true;
    }

    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeByte(result);
        rdos.writeByte(dummy);
        rdos.writeLong(userID);
        rdos.writeLong(requestID);
        rdos.writeLong(generatedChips);
        return true;
    }
}
