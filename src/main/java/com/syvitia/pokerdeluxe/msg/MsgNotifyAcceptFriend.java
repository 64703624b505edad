/*
 * Carries a friend-accept notice: user id, source and destination seat bytes and two padding
 * bytes, 8+1+1+2 = 12 bytes, written and read in the same order.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyAcceptFriend extends MsgBase {

  public static final short type = 2021;
  public static final short size = 12;

  public long userID;
  public byte sourceSeatID;
  public byte destSeatID;
  /**
   * The two padding bytes bring the payload to 12; they are copied through unchanged.
   */
  public byte[] dummy = new byte[2];

  public MsgNotifyAcceptFriend(byte[] data){
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeByte(sourceSeatID);
    out.writeByte(destSeatID);
    out.writeBytes(dummy);
    return true;
  }


  @Override
  public boolean unpack(RawDataInputStream in) {
    userID        = in.readLong();
    sourceSeatID  = in.readByte();
    destSeatID    = in.readByte();
    in.readBytes(dummy);
    return true;
  }
}
