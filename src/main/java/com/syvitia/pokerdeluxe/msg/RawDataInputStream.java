/*
 * Reads little-endian primitives from a fixed byte array and serves every unpack method. Each call
 * advances one shared position, so callers must read fields in exactly the order they were
 * written. The array versions fill the whole given buffer through repeated single-value reads.
 */
package com.syvitia.pokerdeluxe.msg;

import java.io.ByteArrayInputStream;

public class RawDataInputStream {
    private ByteArrayInputStream bais;

    public RawDataInputStream(byte[] baBuff) {
        bais = new ByteArrayInputStream(baBuff);
    }

    public byte readByte() {
        // At the end of the data, read() returns -1, which becomes the byte value -1.
        return (byte) bais.read();
    }

    public boolean readBytes(byte[] buf) {
        // Returns false only when no byte at all was left; a partial read still returns true.
        if (-1 == bais.read(buf, 0, buf.length)) {
            return false;
        } else {
            return true;
        }
    }

    public short readShort() {
        byte buf[] = new byte[2];
        bais.read(buf, 0, 2);

        // Low byte first: bytes FF 7F give 0x7FFF = 32767.
        int i0 = ((int) buf[0] & 0xFF) | (((int) buf[1] & 0xFF) << 8);

        return (short) i0;
    }

    public void readShorts(short[] buf){
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readShort();
        }
    }

    public int readInt() {
        byte buf[] = new byte[4];
        // If fewer than four bytes remain, the unread slots in buf stay zero.
        bais.read(buf, 0, 4);

        // Masking with 0xFF stops sign extension; bytes 01 02 00 00 give 0x0201 = 513.
        return (((int) buf[0] & 0xFF) |
                (((int) buf[1] & 0xFF) << 8) |
                (((int) buf[2] & 0xFF) << 16) |
                (((int) buf[3] & 0xFF) << 24));
    }

    public void readInts(int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readInt();
        }
    }

    public float readFloat() {
        int i = readInt();
        // Reinterprets the four little-endian bytes as IEEE 754 single-precision bits.
        return Float.intBitsToFloat(i);
    }

    public void readFloats(float[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readFloat();
        }
    }

    public long readLong() {
        byte buf[] = new byte[8];
        bais.read(buf, 0, 8);

        return (((long) buf[0] & 0xFF) |
                (((long) buf[1] & 0xFF) << 8) |
                (((long) buf[2] & 0xFF) << 16) |
                (((long) buf[3] & 0xFF) << 24) |
                (((long) buf[4] & 0xFF) << 32) |
                (((long) buf[5] & 0xFF) << 40) |
                (((long) buf[6] & 0xFF) << 48) |
                (((long) buf[7] & 0xFF) << 56));
    }

    public void readLongs(long[] buf) {
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readLong();
        }
    }

    public void reset() {
        // No mark is ever set here, so this goes back to the start of the array.
        bais.reset();
    }
}
