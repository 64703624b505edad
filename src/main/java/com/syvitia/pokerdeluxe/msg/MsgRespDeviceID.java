/*
 * Outgoing message holding a one-byte client type taken from Configuration and an 18-byte device
 * ID buffer, 19 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.Configuration;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * 发送设备ID给服务端
 *
 */
public class MsgRespDeviceID extends MsgBase {

    public static final short type = 1135;

    public static final short size = 19;

    public byte deviceType = Configuration.getClientId();

    public byte[] deviceID;

    public MsgRespDeviceID(String deviceID) {
        super(type, size);
        // The buffer is allocated before the conversion because StringUtil is given it as the
        // destination; its fixed length keeps the packed body at 19 bytes whatever the string.
        this.deviceID = new byte[18];
        StringUtil.convertStringToBytes(this.deviceID, deviceID);
    }

    @Override
    public boolean pack(RawDataOutputStream rdos) {
        rdos.writeByte(deviceType);
        rdos.writeBytes(deviceID);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream rdis) {
        deviceType = rdis.readByte();
        rdis.readBytes(deviceID);
        return true;
    }

}
