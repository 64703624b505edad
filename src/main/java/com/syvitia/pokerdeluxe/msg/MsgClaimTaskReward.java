/*
 * Outgoing request carrying one short task id as a 2-byte body; the constructor takes the id, and
 * unpack reads it back in the same format.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgClaimTaskReward extends MsgBase {

    //任务id
    public short taskId;

    public final static short size = 2;
    public final static short type = 0x210D;

    public MsgClaimTaskReward(short taskId) {
        super(type, size);
        this.taskId = taskId;
    }

    @Override
    public boolean unpack(RawDataInputStream stream) {
        taskId = stream.readShort();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream stream) {
        stream.writeShort(taskId);
        return true;
    }
}
