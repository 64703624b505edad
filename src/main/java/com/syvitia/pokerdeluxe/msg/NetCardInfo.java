/*
 * Stand-alone 8-byte record of a card type and a card count. Unlike the messages, it has no type
 * number; it packs and unpacks itself on a stream its caller passes in.
 */
package com.syvitia.pokerdeluxe.msg;

public class NetCardInfo {
    public static final short size = 4 + 4;

    public int cardType;
    public int cardCount;

    public NetCardInfo () {

    }

    public boolean pack(RawDataOutputStream os){
        os.writeInt(cardType);
        os.writeInt(cardCount);
        return true;
    }

    public boolean unpack(RawDataInputStream is){
        cardType = is.readInt();
        cardCount = is.readInt();
        return true;
    }

}
