/*
 * Decodes a player's in-game profile of 114 bytes into private fields exposed through getters;
 * pack returns false without writing anything. The wire order differs from the field declaration
 * order: the pd2 flag byte comes first and the multi-table status byte comes last. Nick name bytes
 * are kept raw and turned into text only when getNickName or toString asks for it.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Arrays;

public class MsgInGameInfo extends MsgBase {
  public static final short type = 8567;
  /**
   * 114 bytes: 1+8+8+4+8+32+2+4+1+4+4+4+4+8+5+8+4+4+1.
   */
  public static final short size = 114;

  private  long userId;
  private  long iggid;
  private  int level;
  private  long coins;
  private  byte[] szNickName = new byte[32];
  private  short nameid;
  private  int trinket;
  private  boolean isVip;
  private  int flatId;
  private  boolean isPd2;
  private  int pd2VipLevel;
  private  int  handsPlayed;
  private  int    handsWon;
  private  long mostCoins;
  private  byte[] greatCard = new byte[5];
  private long i64PokerMaxPoolWin;
  private int nShootoutWinCount;
  private int nSitNGoWinCount;
  private byte bMulitRoomStatus;

  @Override
  public boolean pack(RawDataOutputStream out) {
    return false;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    // Any nonzero byte counts as true, so both 1 and 255 mean set; isVip below uses the same rule.
    this.isPd2      = (in.readByte() != 0)      ? true: false;
    this.userId     = in.readLong();
    this.iggid      = in.readLong();
    this.level      = in.readInt();
    this.coins      = in.readLong();
    // The read fills the existing 32-byte array in place, so the array's length fixes how many
    // bytes are consumed, and a buffer of another length would shift every later field.
    in.readBytes(this.szNickName);
    this.nameid     = in.readShort();
    this.trinket    = in.readInt();
    this.isVip      = (in.readByte() != 0)      ? true : false;
    this.flatId     = in.readInt();
    this.pd2VipLevel= in.readInt();

    this.handsPlayed= in.readInt();
    this.handsWon   = in.readInt();
    this.mostCoins  = in.readLong();

    // Five raw bytes kept as read; getGreatCard returns this same array, so a caller who changes
    // it changes the stored value.
    in.readBytes(this.greatCard);
    this.i64PokerMaxPoolWin = in.readLong();
    this.nShootoutWinCount = in.readInt();
    this.nSitNGoWinCount = in.readInt();

    // Read last; isMulitTable treats any nonzero value as true.
    this.bMulitRoomStatus = in.readByte();

    return true;
  }

  public MsgInGameInfo(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  public boolean isMulitTable(){
    return (bMulitRoomStatus != 0);
  }
  public long getUserId() {
    return userId;
  }

  public long getIggid() {
    return iggid;
  }

  public int getLevel() {
    return level;
  }

  public String getNickName() {
    return StringUtil.convertBytesToString(this.szNickName);
  }

  /**
   * Returns the internal array itself, so a change made through it also changes what getNickName
   * and toString show.
   */
  public byte[] getNickNameBytes() {
    return this.szNickName;
  }

  public short getNameid() {
    return nameid;
  }

  public int getTrinket() {
    return trinket;
  }

  public boolean isVip() {
    return isVip;
  }

  public int getFlatId() {
    return flatId;
  }

  public boolean isPd2() {
    return isPd2;
  }

  public int getPd2VipLevel() {
    return pd2VipLevel;
  }

  public int getHandsPlayed() {
    return handsPlayed;
  }

  public int getHandsWon() {
    return handsWon;
  }

  public long getMostCoins() {
    return mostCoins;
  }

  public byte[] getGreatCard() {
    return greatCard;
  }

  public long getI64PokerMaxPoolWin() {
    return i64PokerMaxPoolWin;
  }

  public int getnShootoutWinCount() {
    return nShootoutWinCount;
  }

  public int getnSitNGoWinCount() {
    return nSitNGoWinCount;
  }

  /**
   * The nick name is shown as decoded text and the card bytes through Arrays.toString, for example
   * [1, 2, 3, 4, 5]; bMulitRoomStatus prints as its raw number.
   */
  @Override
  public String toString() {
    return "MsgInGameInfo [userId=" + userId + ", iggid=" + iggid
            + ", level=" + level + ", szNickName=" + getNickName()
            + ", nameid=" + nameid + ", trinket="
            + trinket + ", isVip=" + isVip + ", flatId=" + flatId + ", isPd2="
            + isPd2 + ", pd2VipLevel=" + pd2VipLevel + ", handsPlayed="
            + handsPlayed + ", handsWon=" + handsWon + ", mostCoins="
            + mostCoins + ", greatCard=" + Arrays.toString(greatCard)
            + ", i64PokerMaxPoolWin=" + i64PokerMaxPoolWin
            + ", nShootoutWinCount=" + nShootoutWinCount
            + ", nSitNGoWinCount=" + nSitNGoWinCount
            + ",bMulitRoomStatus="+bMulitRoomStatus+"]";
  }
}
