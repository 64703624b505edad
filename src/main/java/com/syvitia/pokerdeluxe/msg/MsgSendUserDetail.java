/*
 * Outgoing registration details. The constructor sets the device type from Configuration and
 * copies the nickname into a fixed 32-byte buffer; sex and subType stay 0 unless unpack fills
 * them.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 发送注册信息
 */
public class MsgSendUserDetail extends MsgBase {

    public static final short type = 2182;
    /**
     * 1 + 32 + 1 + 1 gives 35 bytes.
     */
    public static final short size = 1 * 1 + 32 * 1 + 1 * 1 + 1 * 1;

    /**
     *  1.男，0.女
     */
    private byte sex;

    /**
     * 设备类型 （0假数据;1IOS;2安卓;3windows）
     */
    private byte deviceType;

    /**
     * 使用设备类型下的子类型
     */
    private byte subType;

    /**
     * 用户昵称
     */
    private byte[] nickName = new byte[32];


    public MsgSendUserDetail(String nickName2) {
        super(type, size);

        // deviceType comes from the client configuration, not from the caller.
        deviceType = Configuration.getClientId();

        StringUtil.convertStringToBytes(nickName, nickName2);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        sex =  is.readByte();
        is.readBytes(nickName);
        deviceType =  is.readByte();
        subType =  is.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        // Wire order is sex, nickname, deviceType, subType, which differs from the field
        // declaration order. unpack must keep this same order.
        os.writeByte(sex);
        os.writeBytes(nickName);
        os.writeByte(deviceType);
        os.writeByte(subType);
        return true;
    }
}
