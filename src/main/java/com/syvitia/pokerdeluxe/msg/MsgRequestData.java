/*
 * Holds request fields as plain public values; it does not extend MsgBase and has no pack or
 * unpack methods.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRequestData {

    public long requestID;
    public int requestType;
    public long sendID;
    public long acceptID;
    public long generatedChips;
    public boolean accept;
    public byte result;
}
