/*
 * Request that sends text from a user ID to a dest ID. setMessage fills the 128-byte buffer and
 * stores the encoded byte count in msgLength. Pack writes the whole buffer, so msgLength, not the
 * array length, marks how much of it is text.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgRequestRoomMessage extends MsgBase{
	
	public static final short type = 2027;

    public static final short size = 148;

	public long userID;
	
	public short msgLength;
	
	/**
	 * Two filler bytes after the 2-byte length put dest at offset 12; 8 + 2 + 2 + 8 + 128 gives
	 * the 148-byte size.
	 */
	public byte[] dummy = new byte[2];
	
	public long dest;
	
	public byte[] message = new byte[128];
	
	public MsgRequestRoomMessage() 
	{
		super(type, size);
	}
	
	public boolean pack(RawDataOutputStream rdos) {
        rdos.writeLong(userID);
        rdos.writeShort(msgLength);
        rdos.writeBytes(dummy);
        rdos.writeLong(dest);
        rdos.writeBytes(message);
        return true;
    }

    public boolean unpack(RawDataInputStream rdis) {
        userID = rdis.readLong();
        msgLength = rdis.readShort();
        rdis.readBytes(dummy);
        dest = rdis.readLong();
        rdis.readBytes(message);
        return true;
    }
    
    /**
     * Encodes the text as wide characters into the fixed message buffer and stores its byte count
     * in msgLength.
     */
    public void setMessage(String message)
    {
		msgLength = (short) StringUtil.convertStringToWideCharBytes(this.message, message);
    }

}
