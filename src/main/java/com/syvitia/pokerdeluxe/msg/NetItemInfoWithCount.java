/*
 * Item record with a trailing int count. The parent's fields come first on the wire, so super.pack
 * and super.unpack must run before the count is handled.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetItemInfoWithCount extends NetItemInfo {
    public static final int size = 36;

    public int itemCount;

    @Override
    public boolean pack(RawDataOutputStream out) {
        super.pack(out);
        out.writeInt(itemCount);
        return true;
    }

    @Override
    public boolean unpack(RawDataInputStream in) {
        super.unpack(in);
        // The count is the four bytes that follow the parent's 36.
        itemCount = in.readInt();
        return true;
    }
}
