/*
 * Three int fields that pack writes and unpack reads in the same order, 12 bytes in all, which
 * matches size.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetDailyRestoreInfo {
    public static final short size = 12;
    //牌型
    public int cardType; 	    
	//剩余恢复次数
    public int remainRestoreCount;
    //恢复金币
    public int restoreCoin;
    
    public boolean pack(RawDataOutputStream out){
    	out.writeInt(cardType);
    	out.writeInt(remainRestoreCount);
    	out.writeInt(restoreCoin);
    	return true;
    }
    
    /**
     * Mirrors pack field for field, and returns true without checking how much data the stream
     * actually held.
     */
    public boolean unpack(RawDataInputStream in){
    	cardType = in.readInt();
    	remainRestoreCount = in.readInt();
    	restoreCoin = in.readInt();
    	return true;
    }
}
