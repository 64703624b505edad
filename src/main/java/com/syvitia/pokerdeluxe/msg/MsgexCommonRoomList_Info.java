/*
 * Declares a room list message of size zero with a nested room data record. pack and unpack both
 * return false without reading or writing any bytes.
 */
package com.syvitia.pokerdeluxe.msg;

/** 房间信息
 *
 */
public class MsgexCommonRoomList_Info extends MsgBase{
    public static final short type = 8568;
    public static final short size = 0;

    private boolean bend;
    private int count;
    private CNetCommonRoomData netCommonRoomData[];

    public MsgexCommonRoomList_Info() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        return false;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return false;
    }

    /**
     * Plain holder of room settings: first room ID, speed type, seats, small blind, buy-in range
     * and fee. All start at 0 and are visible only inside this package.
     */
    public static class CNetCommonRoomData{
        CNetCommonRoomData(){

        }
        int firstRoomId = 0;
        int speedType = 0;
        byte seats  = 0;
        long smallBlind = 0;
        long minBuyIn = 0;
        long maxBuyIn = 0;
        long needFee = 0;
    }
}
