/*
 * Request sending a room ID and a player ID in a 12-byte body, with the int before the long.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestWeekWinnerRank extends MsgBase{

	public static final short type = 8581;

    public static final short size = 12;
    
    /**
     * 房间号
     */
    public int firstRoomId;
    
    /**
     * 玩家ID
     */
    public long iggid;
    
    
    /**
     * 
     * @param firstRoomId 房间号
     * @param iggid 玩家ID
     */
    public MsgRequestWeekWinnerRank(int firstRoomId, long iggid) {
        super(type, size);
        this.firstRoomId = firstRoomId;
        this.iggid = iggid;
    }
	
	/**
	 * The write order fixes the layout: bytes 0-3 hold firstRoomId and bytes 4-11 hold iggid.
	 */
	@Override
	public boolean pack(RawDataOutputStream rdos) {
		rdos.writeInt(firstRoomId);
		rdos.writeLong(iggid);
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream rdis) {
		return false;
	}

}
