/*
 * One ranking row: unpack reads the id, score, 32-byte nickname and trinket int (48 bytes), then
 * sets a display name. When the decoded nickname is null or blank, the name falls back to the id's
 * digits. empty() builds a placeholder row for unfilled places, with a zero id and score and a
 * localized label.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class NetScoreRoomRankData {
    public long iggid;
    public int score;
    byte[] nickname = new byte[32];
    public String strNickName;
    public int weekTournamentTrinket;

    public void unpack(RawDataInputStream in){
        iggid = in.readLong();
        score = in.readInt();
        in.readBytes(nickname);
        weekTournamentTrinket = in.readInt();
        strNickName = String.valueOf(iggid);
        strNickName = StringUtil.convertBytesToString(nickname);
        if (strNickName == null || strNickName.trim().length() <= 0){
            strNickName = String.valueOf(iggid);
        }
    }

    /**
     * weekTournamentTrinket stays 0 and the nickname bytes stay zeroed. MyApplication must already
     * exist, since the label comes from its resources.
     */
    public static NetScoreRoomRankData empty(){
        NetScoreRoomRankData data = new NetScoreRoomRankData();
        data.iggid = 0;
        data.score = 0;
        data.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked);
        return data;
    }
}
