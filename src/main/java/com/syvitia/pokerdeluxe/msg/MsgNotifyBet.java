/*
 * Carries a bet notice for one seat: user id, seat id, time, total time and one padding byte,
 * 8+1+1+1+1 = 12 bytes, in the same order in both directions.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyBet extends MsgBase {

  public static final short type = 2010;
  public static final short size = 12;

  public long userID;
  public byte seatID;
  /**
   * time and totalTime are signed bytes, so a value above 127 reads back negative.
   */
  public byte time;
  public byte totalTime;
  public byte _dummy;

  public MsgNotifyBet(byte[] data){
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeByte(seatID);
    out.writeByte(time);
    out.writeByte(totalTime);
    out.writeByte(_dummy);
    return true;
  }


  @Override
  public boolean unpack(RawDataInputStream in) {
    userID    = in.readLong();
    seatID    = in.readByte();
    time      = in.readByte();
    totalTime = in.readByte();
    _dummy = in.readByte();
    return true;
  }
}
