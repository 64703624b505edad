/*
 * Round-trips a player's initial profile in the fixed layout its class comment lists. pack and
 * unpack visit the fields in the same order, so a value written by one is read back by the other.
 * The no-argument constructor leaves every field at zero for callers that fill it before packing,
 * while the byte-array constructor decodes at once.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 74 bytes: 8+1+1+1+3+8+8+8+4+4+8+8+4+4+4.
 */
public class MsgInitPlayerInfo extends MsgBase {
  public static final short type = 2067;
  public static final short size = 74;

  public long userID;
  public byte level;
  public byte flags;
  public byte shootOutRank;
  /**
   * Three bytes that follow the three single-byte fields, so the longs after them start at offset
   * 14, which is 8+1+1+1+3.
   */
  public byte[] ShootOutPlace=new byte[3];
  public long coins;
  public long mostCoins;
  public long winThisWeek;
  public int cash;
  public int exp;
  public long championInBuddiesLastWeek;	// 上一周内我在好友中的胜利次数
  public long mostWinInBuddiesLastWeek;	// 上一周内最多连胜次数
  public int trinket;
  public int tutorialFlags;
  public int weekTournamentTrinket;

  public MsgInitPlayerInfo() {
    super(type, size);
  }

  public MsgInitPlayerInfo(byte[] data) {
    super(type, size);
    fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeByte(level);
    out.writeByte(flags);
    out.writeByte(shootOutRank);
    // Writes whatever length ShootOutPlace has; replacing it with an array that is not 3 bytes
    // long breaks the 74-byte layout.
    out.writeBytes(ShootOutPlace);
    out.writeLong(coins);
    out.writeLong(mostCoins);
    out.writeLong(winThisWeek);
    out.writeInt(cash);
    out.writeInt(exp);
    out.writeLong(championInBuddiesLastWeek);
    out.writeLong(mostWinInBuddiesLastWeek);
    out.writeInt(trinket);
    out.writeInt(tutorialFlags);
    out.writeInt(weekTournamentTrinket);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    userID = in.readLong();
    level = in.readByte();
    flags = in.readByte();
    shootOutRank = in.readByte();
    // Fills the existing three-byte array in place, so exactly three bytes are consumed here and
    // the next read starts at coins.
    in.readBytes(ShootOutPlace);
    coins = in.readLong();
    mostCoins = in.readLong();
    winThisWeek = in.readLong();
    cash = in.readInt();
    exp = in.readInt();
    championInBuddiesLastWeek = in.readLong();
    mostWinInBuddiesLastWeek = in.readLong();
    trinket = in.readInt();
    tutorialFlags = in.readInt();
    weekTournamentTrinket=in.readInt();
    return true;
  }


}
