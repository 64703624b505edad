/*
 * Carries a 60-byte login validation record: user id, a 16-byte ip, the port, a 24-byte
 * checkoutText and a second user id, in that order in both directions. After decoding, the ip
 * bytes are also turned into strIP, which is never written back.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

public class MsgLoginServerValidate extends MsgBase {

  public static final short type = 1004;
  public static final short size = 60;

  public long userID;
  public byte[] ip = new byte[16];//16字节，ip地址
  public int port;                //4字节，端口
  public byte[] checkoutText = new byte[24];      //24字节，凭证
  private long iggUserId;
  public String strIP = new String(); // 客户端自用

  public MsgLoginServerValidate() {
    super(type, size);
  }

  public MsgLoginServerValidate(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeBytes(ip);
    out.writeInt(port);
    out.writeBytes(checkoutText);
    out.writeLong(iggUserId);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    userID = in.readLong();
    in.readBytes(ip);
    port = in.readInt();
    in.readBytes(checkoutText);
    iggUserId = in.readLong();

    // strIP is set only here; changing it has no effect on pack, which sends the ip array.
    this.strIP = StringUtil.convertBytesToString(ip);
    return true;
  }
}
