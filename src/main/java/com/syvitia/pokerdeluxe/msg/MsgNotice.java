/*
 * Carries a notice for one user: a type code, two 64-bit arguments and a 32-bit timestamp,
 * 8+4+8+8+4 = 32 bytes, in the same order for pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotice extends MsgBase {
  public static final short type = 2063;
  public static final short size = 32;

  public long userId;
  public int msgType;
  public long arg1;
  public long arg2;
  public int timeStamp;

  public MsgNotice(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    userId = in.readLong();
    msgType = in.readInt();
    arg1 = in.readLong();
    arg2 = in.readLong();
    timeStamp = in.readInt();
    return true;
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userId);
    out.writeInt(msgType);
    out.writeLong(arg1);
    out.writeLong(arg2);
    out.writeInt(timeStamp);
    return true;
  }
}
