/*
 * Requests under type 8416 with no body, and declares size as an int; pack and unpack do nothing
 * and return true.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestMvpGoodsList extends MsgBase {
    public static final short type = 8416;
    public static final int size = 0;


    public MsgRequestMvpGoodsList() {
        super(type,size);
    }

    @Override
    public boolean pack(RawDataOutputStream raw_data) {
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream raw_data) {
        return true;
    }
}
