/*
 * Carries a player's finishing rank and bonus in 20 bytes, 8+1+1+1+1+8. On the wire bonusType
 * comes before gameType, the reverse of the constructor's parameter order, and pack and unpack
 * share that wire order. isSng and isWeekWinner test gameType for 1 and 3.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGameRank extends MsgBase {
  public static final short type = 2074;
  public static final short size = 20;

  public long userID;
  public byte rank;
  public byte gameType;       // 1: SnG；3: 周赛
  public byte bonusType;
  public byte _dummy;
  public long bonus;

  /**
   * Arguments are stored by name, so the swapped wire order does not matter to callers that use
   * this constructor.
   */
  public MsgNotifyGameRank(long userID, byte rank, byte gameType, byte bonusType, long bonus){
    super(type, size);
    this.userID = userID;
    this.rank = rank;
    this.gameType = gameType;
    this.bonusType = bonusType;
    this.bonus = bonus;
  }

  public MsgNotifyGameRank(byte[] data){
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeByte(rank);
    out.writeByte(bonusType);
    out.writeByte(gameType);
    out.writeByte(_dummy);
    out.writeLong(bonus);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    userID = in.readLong();
    rank = in.readByte();
    bonusType = in.readByte();
    gameType = in.readByte();
    _dummy = in.readByte();
    bonus = in.readLong();
    return true;
  }

  public boolean isSng() {
    return gameType == 1;
  }

  public boolean isWeekWinner() {
    return gameType == 3;
  }
}
