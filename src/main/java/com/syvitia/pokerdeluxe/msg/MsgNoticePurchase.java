/*
 * Carries a purchase result made of two 16-bit codes, a gold amount and a chip amount, 2+2+4+8 =
 * 16 bytes, in the same order for pack and unpack.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 通知购买结果等消息
 */
public class MsgNoticePurchase extends MsgBase {
  public static final short type = 1151;
  public static final short size = 16;

  public short mClientType;
  public short chargeResource;
  public int golds;
  public long chips;

  public MsgNoticePurchase(byte[] data) {
    super(type, size);
    this.fromBytes(data);
  }

  /**
   * Builds an outgoing notice with both codes set to 1 and golds left at 0, so only chips carries
   * the given amount.
   */
  public MsgNoticePurchase(long outsideItemLeftCoins) {
    super(type, size);
    this.mClientType = 1;
    this.chargeResource = 1;
    this.chips = outsideItemLeftCoins;
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    out.writeShort(mClientType);
    out.writeShort(chargeResource);
    out.writeInt(golds);
    out.writeLong(chips);
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    mClientType = in.readShort();
    chargeResource = in.readShort();
    golds = in.readInt();
    chips = in.readLong();
    return true;
  }
}
