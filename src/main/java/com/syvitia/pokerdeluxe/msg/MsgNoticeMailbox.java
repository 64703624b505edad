/*
 * Decodes one 1038-byte mailbox notice: mail id, timestamp, a length field and a fixed 1024-byte
 * content buffer. Encoding writes nothing.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNoticeMailbox extends MsgBase{
  public static final short type=8473;
  public static final short size=1038;
  public long mailID;
  public int timestamp;
  public short strLen;
  public byte[] content=new byte[1024];
  
  public MsgNoticeMailbox(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    mailID=in.readLong();
    timestamp=in.readInt();
    strLen=in.readShort();
    // Reads into the whole 1024-byte buffer whatever strLen says; strLen is stored but not used in
    // this class.
    in.readBytes(content);
    return true;
  }
}
