/*
 * A user's score for one room, serialized as firstRoomId then score. rankIndex is held only on the
 * client, and none of these methods reads or writes it.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;

public class WeekWinnerUserRingLevelInfo {
    public int firstRoomId;
    public  int score;
    public   int rankIndex;


    public WeekWinnerUserRingLevelInfo() {
    }

    public WeekWinnerUserRingLevelInfo(int firstRoomId, int score) {
        this.firstRoomId = firstRoomId;
        this.score = score;
    }

    protected WeekWinnerUserRingLevelInfo(Parcel in) {
        firstRoomId = in.readInt();
        score = in.readInt();
    }
    
    public boolean unpack(RawDataInputStream in){
        firstRoomId = in.readInt();
        score = in.readInt();
        return true;
    }

    public boolean pack(RawDataOutputStream out){
        out.writeInt(firstRoomId);
        out.writeInt(score);
        return true;
    }

    /**
     * Copies only score, so firstRoomId and rankIndex keep their current values.
     */
    public void updateInfo(WeekWinnerUserRingLevelInfo netInfo){
        this.score =  netInfo.score;
    }
}
