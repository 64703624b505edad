/*
 * Common framing for wire messages. Each frame starts with a short total size and a short type,
 * followed by the body that subclasses write in pack and read in unpack. toBytes builds a frame,
 * and fromBytes checks the header before handing the rest of the stream to unpack.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.DebugUtil;

public abstract class MsgBase {

    private short sType;
    private short sSize;

    public MsgBase(int type, int size) {
        sType = (short) type;
        // The stored size counts the 4 header bytes, so a subclass body size of 28 becomes 32.
        sSize = (short) (size + 4);
    }

    public short getType() {
        return sType;
    }

    public short getSize() {
        return sSize;
    }

    public abstract boolean unpack(RawDataInputStream stream);

    public abstract boolean pack(RawDataOutputStream stream);

    public boolean fromBytes(byte[] data) {
        RawDataInputStream stream = new RawDataInputStream(data);
        short tmpSize = stream.readShort();
        // A size mismatch is logged but tolerated: the received size is adopted and decoding
        // continues.
        if (tmpSize != sSize) {
            DebugUtil.error("size miss match %d/%d class:%s", tmpSize, sSize,
                    getClass().getSimpleName());
            sSize = tmpSize;
        }
        short tmpType = stream.readShort();
        // A type mismatch stops decoding before unpack, leaving subclass fields at their defaults.
        if (tmpType != sType) {
            DebugUtil.error("type miss match %d/%d class:%s", tmpType, sType,
                    getClass().getSimpleName());
            return false;
        }
        if (unpack(stream)) {
            return true;
        }
        DebugUtil
                .error("unpack failed type:$d, size%d, class:%s", sType, sSize,
                        getClass().getSimpleName());
        return false;
    }

    public byte[] toBytes() {
        RawDataOutputStream stream = new RawDataOutputStream();
        stream.writeShort(sSize);
        stream.writeShort(sType);
        if (pack(stream)) {
            return stream.getBytes();
        }
        DebugUtil
                .error("pack failed type:$d, size%d, class:%s", sType, sSize,
                        getClass().getSimpleName());
        // Returns null when pack reports failure, so callers must check before sending.
        return null;
    }

}
