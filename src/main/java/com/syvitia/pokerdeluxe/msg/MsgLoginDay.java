/*
 * Carries a single byte, loginDay, as its whole one-byte payload, written and read unchanged.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgLoginDay extends MsgBase {
  public static final short type = 8406;
  public static final short size = 1;

  public byte loginDay;

  public MsgLoginDay(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    // As a signed byte the value ranges from -128 to 127.
    loginDay = in.readByte();
    return true;
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeByte(loginDay);
    return true;
  }
}
