/*
 * Signals a first login with no payload: size is 0, and pack and unpack neither write nor read any
 * bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyFirstLogin extends MsgBase {

  public static final short type = 2090;
  public static final short size = 0;


  public MsgNotifyFirstLogin(byte[] data){
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    return true;
  }
}
