/*
 * Request with no body: size is 0, and pack and unpack both return true without touching the
 * stream.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestUserProfileInfo extends MsgBase {

    public static final short type = 2190;

    public static final short size = 0;

    public MsgRequestUserProfileInfo() {
        super(type, size);
    }

    public boolean pack(RawDataOutputStream rdos) {
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        return true;
    }

}
