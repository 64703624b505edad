/*
 * Builds a 64-byte machine identifier and packs or unpacks it as the whole message body. The
 * constructor uses the Android device ID when it is not empty and falls back to the MAC address. A
 * tag in front of the value records which of the two sources was used.
 */
package com.syvitia.pokerdeluxe.msg;

import android.text.TextUtils;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRecordMachineID extends MsgBase {
    public byte[] machineId = new byte[64];

    public static final short type = 8564;
    public static final short size = 64;

    public MsgRecordMachineID(String androidDeviceId, String macAddr) {
        super(type, size);
        String strMachineId = "";
        // The device ID wins whenever it is present, and the MAC is looked at only when it is null
        // or empty. If both are empty, strMachineId stays "" when it is copied into the buffer.
        if (TextUtils.isEmpty(androidDeviceId)) {
            if (!TextUtils.isEmpty(macAddr)) {
                // Colons are removed, so "AA:BB:CC" becomes "AABBCC" and then "1_AABBCC".
                String[] macItems = macAddr.split(":");
                StringBuilder sb = new StringBuilder();
                for (String item : macItems) {
                    sb.append(item);
                }
                strMachineId = String.format("1_%s", sb.toString());
            }
        } else {
            // The prefix "0_" marks a device ID, and "1_" marks a MAC-derived value.
            strMachineId = String.format("0_%s", androidDeviceId);
        }
        // pack sends the fixed 64-byte buffer, not the string itself.
        StringUtil.convertStringToBytes(machineId, strMachineId);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        raw_data.writeBytes(machineId);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        raw_data.readBytes(machineId);
        return true;
    }
}
