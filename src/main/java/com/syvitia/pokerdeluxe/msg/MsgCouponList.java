/*
 * Decodes a coupon list: a signed 16-bit item count, two padding bytes, then that many
 * NetItemInfoWithCount records, each read by its own unpack. Encoding writes nothing and returns
 * true.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgCouponList extends MsgBase {
  public static final short type=8200;
  public static final short size=12;

  public short itemCount=0;       //物品数量
  public byte[] dummy = new byte[2];
  public List<NetItemInfoWithCount> items = new ArrayList<NetItemInfoWithCount>();

  public MsgCouponList(byte[] data) {
    super(type, size);
    fromBytes(data);
  }

  @Override
  public boolean pack(RawDataOutputStream out) {
    return true;
  }

  @Override
  public boolean unpack(RawDataInputStream in) {
    itemCount = in.readShort();
    in.readBytes(dummy);
    // A zero or negative count reads no records, and each call to unpack appends to items without
    // clearing it.
    for(int i=0; i<itemCount; i++) {
      NetItemInfoWithCount item = new NetItemInfoWithCount();
      item.unpack(in);
      items.add(item);
    }
    return true;
  }
}
