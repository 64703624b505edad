/*
 * Fame entry tied to a room. The record starts with firstRoomId, so unpack must read that int
 * before handing the rest to the base class, 52 bytes in all.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class NetTimesFameInfo extends NetTimesFameBaseInfo{
    public int firstRoomId;

    @Override
    public void unpack(RawDataInputStream in) {
        firstRoomId = in.readInt();
        super.unpack(in);
    }

    @Override
    public String toString() {
        return "NetTimesFameInfo{" +
                "firstRoomId=" + firstRoomId +
                ", iggid=" + iggid +
                ", fameCount=" + fameCount +
                ", strNickName='" + strNickName + '\'' +
                '}';
    }

    /**
     * Placeholder for a room with no winner yet. It keeps roomId so it can still be matched to its
     * room, while its zero id makes checkAvalid false.
     */
    public static NetTimesFameInfo empty(int roomId){
        NetTimesFameInfo info = new NetTimesFameInfo();
        info.iggid = 0;
        info.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked_next_week);
        info.fameCount = 0;
        info.firstRoomId = roomId;
        return info;
    }
}
