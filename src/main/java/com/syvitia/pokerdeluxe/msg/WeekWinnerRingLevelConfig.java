/*
 * A ring level and the score it needs, read and written as two ints in that order. The Parcel
 * constructor reads the same two ints in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

import android.os.Parcel;

public class WeekWinnerRingLevelConfig {
    public int level;
    public int score;

    protected WeekWinnerRingLevelConfig(Parcel in) {
        level = in.readInt();
        score = in.readInt();
    }
    
    public boolean unpack(RawDataInputStream in){
        level = in.readInt();
        score = in.readInt();
        return true;
    }

    public WeekWinnerRingLevelConfig() {
    }

    public boolean pack(RawDataOutputStream out){
        out.writeInt(level);
        out.writeInt(score);
        return true;
    }
}
