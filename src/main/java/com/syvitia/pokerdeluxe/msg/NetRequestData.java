/*
 * A request between two users: three long ids then an int type, 28 bytes in all, with unpack and
 * pack using the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetRequestData {
    public static final short size = 28;
    public long requestID;
    public long sendID;
    public long acceptID;
    
    //请求类型
    public int requestType;
    
    
    public boolean unpack(RawDataInputStream in){
        requestID = in.readLong();
        sendID = in.readLong();
        acceptID = in.readLong();
        requestType = in.readInt();
        return true;
    }
    
    public boolean pack(RawDataOutputStream out){    
        out.writeLong(requestID);
        out.writeLong(sendID);
        out.writeLong(acceptID);
        out.writeInt(requestType);
        return true;
    }
}
