/*
 * Serializes outgoing message fields into one in-memory buffer, low byte first. Values carry no
 * tags or lengths, so the order of calls is the byte layout. getBytes copies out everything
 * written so far, and writing may continue afterwards.
 */
package com.syvitia.pokerdeluxe.msg;

import java.io.ByteArrayOutputStream;

/**
 * Writes little-endian values into a growing byte array: the mirror of RawDataInputStream.
 */
public class RawDataOutputStream {
    private ByteArrayOutputStream baos;

    public RawDataOutputStream() {
        baos = new ByteArrayOutputStream();
    }

    public void writeByte(byte b) {
        baos.write(b);
    }

    public void writeBytes(byte[] buf) {
        baos.write(buf, 0, buf.length);
    }

    public void writeShort(short s) {
        // For 0x1234 this writes 0x34 and then 0x12; the mask drops the sign bits that >> copies
        // in for negative values.
        baos.write(s & 0xFF);
        baos.write((s >> 8) & 0xFF);
    }

    public void writeInt(int i) {
        for (int n = 0; n < 4; n++) {
            baos.write((i >> (8 * n)) & 0xFF);
        }
    }

    public void writeInts(int[] buf) {
        for (int i = 0; i < buf.length; i++) {
            writeInt(buf[i]);
        }
    }

    public void writeLong(long l) {
        for (int n = 0; n < 8; n++) {
            baos.write((int) (l >> (8 * n)) & 0xFF);
        }
    }

    public void writeLongs(long[] buf) {
        for (int i = 0; i < buf.length; i++) {
            writeLong(buf[i]);
        }
    }

    public byte[] getBytes() {
        return baos.toByteArray();
    }
}
