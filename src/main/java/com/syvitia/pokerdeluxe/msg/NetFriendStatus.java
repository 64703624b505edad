/*
 * Holds a friend's id and online state followed by the room they are in, serialized as one 60-byte
 * record. The layout is an 8-byte id, a 1-byte status, 3 padding bytes, then the 48-byte
 * NetRoomInfo.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetFriendStatus {
    public static final short size = 60;
    
    public long friendUserId;
//	1	在线
//	0	离线
    public byte status;
    /**
     * Padding bytes carried through unchanged so that the room block starts at offset 12.
     */
    public byte[] dummy = new byte[3];
    public NetRoomInfo roomInfo = new NetRoomInfo();
    
    
    public boolean pack(RawDataOutputStream out){
    	out.writeLong(friendUserId);
        out.writeByte(status);
        out.writeBytes(dummy);
        roomInfo.pack(out);
        return true;
    }
    
    public boolean unpack(RawDataInputStream in){
    	friendUserId = in.readLong();
        status = in.readByte();
        in.readBytes(dummy);
        // Fills the existing roomInfo object in place, which also rebuilds its display name.
        roomInfo.unpack(in);
        return true;
    }
}
