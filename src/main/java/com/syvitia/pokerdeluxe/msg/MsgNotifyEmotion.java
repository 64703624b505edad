/*
 * Carries an emotion shown at a seat: user id, seat byte, 16-bit emotion code and a padding byte,
 * 8+1+2+1 = 12 bytes, in the same order in both directions. One constructor builds an outgoing
 * message and the other decodes received bytes.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgNotifyEmotion extends MsgBase {
  public static final short type = 2051;
  public static final short size = 12;

  public long userID;
  public byte seatId;     //位置
  public short emot;      //表情
  public byte dummy;

  /**
   * dummy is not set here, so it stays 0 when the message is packed.
   */
  public MsgNotifyEmotion(long userID, byte seatId, short emot){
    super( type, size );
    this.userID = userID;
    this.seatId = seatId;
    this.emot = emot;
  }

  public MsgNotifyEmotion(byte[] data){
    super( type, size );
    this.fromBytes( data );
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeLong( userID );
    out.writeByte( seatId );
    out.writeShort( emot );
    out.writeByte(dummy);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    userID = in.readLong();
    seatId = in.readByte();
    emot = in.readShort();
    dummy = in.readByte();
    return true;
  }
}
