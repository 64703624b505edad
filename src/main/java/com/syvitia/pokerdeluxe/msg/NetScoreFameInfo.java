/*
 * Decodes one fame-board row (an 8-byte id, a 32-byte nickname and two ints) and turns the
 * nickname bytes into strNickName. When the decoded name is null or only whitespace it uses the id
 * as text instead, so a blank name with iggid 12345 shows "12345".
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class NetScoreFameInfo {
    public long iggid;
    public byte[] nickname = new byte[32];
    public int weekScore;
    public int fameCount;
    public String strNickName;

    public void unpack(RawDataInputStream in){
        iggid = in.readLong();
        in.readBytes(nickname);
        weekScore = in.readInt();
        fameCount = in.readInt();
        strNickName = StringUtil.convertBytesToString(nickname);
        if (strNickName == null || strNickName.trim().length() <= 0){
            strNickName = String.valueOf(iggid);
        }
    }
    
}
