/*
 * One weekly fame entry: unpack reads the id, a 32-byte nickname, the fame count and the trinket
 * (48 bytes), then builds strNickName. The name falls back to the id as text when it decodes to
 * null or blank. empty() makes a placeholder whose zero id makes checkAvalid return false, so
 * callers can tell real entries from fillers.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class NetTimesFameBaseInfo {
    public long iggid;
    public byte[] nickname = new byte[32];
    public int fameCount;
    public int weekTournamentTrinket;
    public String strNickName;

    public void unpack(RawDataInputStream in){
        iggid = in.readLong();
        in.readBytes(nickname);
        fameCount = in.readInt();
        weekTournamentTrinket = in.readInt();
        // Decodes through the UTF-8 converter, unlike the score rows, which use
        // convertBytesToString.
        strNickName = StringUtil.convertUtf8BytesToString(nickname);
        if (strNickName == null || strNickName.trim().length() <= 0){
            strNickName = String.valueOf(iggid);
        }
    }


    @Override
    public String toString() {
        return "NetTimesFameInfo{" +
                ", iggid=" + iggid +
                ", fameCount=" + fameCount +
                ", strNickName='" + strNickName + '\'' +
                '}';
    }

    public static NetTimesFameBaseInfo empty(){
        NetTimesFameBaseInfo info = new NetTimesFameBaseInfo();
        info.iggid = 0;
        info.strNickName = MyApplication.getInstance().getString(R.string.win_to_be_ranked_next_week);
        info.fameCount = 0;
        return info;
    }

    /**
     * Any id of 0 or below counts as absent, including the empty() placeholder.
     */
    public boolean checkAvalid(){
        return iggid > 0;
    }
}
