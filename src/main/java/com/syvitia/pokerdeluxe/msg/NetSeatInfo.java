/*
 * One table seat: bet, counter and occupant id as longs, then the last-role byte, three padding
 * bytes and a trinket int. pack writes and unpack reads these 32 bytes in the same order.
 * weekTournamentTrinket is not part of that record, so neither method touches it.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetSeatInfo {
    public static final short size = 32;
    
	public long bet;//下注大小
    public long counter;//累积数
    public long userID;
    //上一次身份
    //1	SB（小盲）,
    //2	BB（大盲）,
    //5	Min
	public byte lastOp;		
    /**
     * Padding that keeps trinket on a 4-byte boundary at offset 28.
     */
    public byte[] dummy = new byte[3];
    public int trinket;//饰品类型
    public int weekTournamentTrinket;
    
    public boolean pack(RawDataOutputStream out){
        out.writeLong(bet);
        out.writeLong(counter);
        out.writeLong(userID);
    	out.writeByte(lastOp);
        out.writeBytes(dummy);
        out.writeInt(trinket);
        return true;
    }
    
    public boolean unpack(RawDataInputStream in){
        bet = in.readLong();
        counter = in.readLong();
        userID = in.readLong();
        lastOp = in.readByte();
        in.readBytes(dummy);
        trinket = in.readInt();
        return true;
    }
}
