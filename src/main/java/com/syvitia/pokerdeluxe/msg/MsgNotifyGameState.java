/*
 * Carries a table's state for one user in 16 bytes: user id, the banker, small blind and big blind
 * seats, game status, room status, two hand-card bytes and a padding byte, in that wire order for
 * both directions. The wire order differs from the declaration order, so a new field must be added
 * to pack and unpack at the same place.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyGameState extends MsgBase {

  public static final short type = 2012;
  public static final short size = 16;

  public long userID;
  public byte roomStatus;
  public byte gameStatus;
  public byte bankerSeatId;
  public byte smallBlindSeatId;
  public byte bigBlindSeatId;
  public byte[] handCards = new byte[2];
  public byte _dummy;

  public MsgNotifyGameState(byte[] data){
    super(type, size);
    this.fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong(userID);
    out.writeByte(bankerSeatId);
    out.writeByte(smallBlindSeatId);
    out.writeByte(bigBlindSeatId);
    out.writeByte(gameStatus);
    out.writeByte(roomStatus);
    out.writeBytes(handCards);
    out.writeByte(_dummy);
    return true;
  }


  @Override
  public boolean unpack(RawDataInputStream in) {
    userID = in.readLong();
    bankerSeatId = in.readByte();
    smallBlindSeatId = in.readByte();
    bigBlindSeatId = in.readByte();
    gameStatus = in.readByte();
    roomStatus = in.readByte();
    in.readBytes(handCards);
    _dummy = in.readByte();
    return true;
  }

  /**
   * Only gameStatus 1 counts as started.
   */
  public boolean isGameStart() {
    return (gameStatus == 1) ;
  }
}
