/*
 * Carries a role record for two user ids in a fixed 40-byte layout, 8+8+8+4+1+1+1+1+4+4. pack and
 * unpack walk the fields in the same order, so a value written by one is read back by the other.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgDbServerRoleInfo extends MsgBase {
  public static final short type = 1007;
  public static final short size = 40;

  public long srcUserId;
  public long objUserId;
  public long coins;
  public int cash;
  public byte isFan;
  public byte isGm;
  public byte level;
  /**
   * Padding byte that keeps mutetime and logoutTime at their layout offsets; it is round-tripped
   * like the other fields but read nowhere else in this class.
   */
  public byte _dummy;
  public int mutetime;
  public int logoutTime;

  public MsgDbServerRoleInfo(byte[] data){
    super(type, size);
    fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(srcUserId);
    out.writeLong(objUserId);
    out.writeLong(coins);
    out.writeInt(cash);
    out.writeByte(isFan);
    out.writeByte(isGm);
    out.writeByte(level);
    out.writeByte(_dummy);
    out.writeInt(mutetime);
    out.writeInt(logoutTime);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    srcUserId = in.readLong();
    objUserId = in.readLong();
    coins = in.readLong();
    cash = in.readInt();
    isFan = in.readByte();
    isGm = in.readByte();
    level = in.readByte();
    _dummy = in.readByte();
    mutetime = in.readInt();
    logoutTime = in.readInt();
    return true;
  }

}
