/*
 * One task entry holding id, progress and status. It is either parsed from a 5-byte body or built
 * directly from values, as MsgTasks does when it splits a text list. updateData refreshes an
 * existing entry in place.
 */
package com.syvitia.pokerdeluxe.msg;

/**
 * 任务号
 */
public class MsgTaskInfo extends MsgBase {

    public static final short type = 8457;
    /**
     * Two shorts and one byte: 2 + 2 + 1 = 5 bytes.
     */
    public static final short size = 1 * 2 + 1 * 2 + 1 * 1;

    /**
     * 任务id
     */
    public short taskId ;

    /**
     * 玩家任务进度值, 代表着当前任务进展到那个阶段
     */
    public short taskNum ;

    /**
     * 任务的状态
     * 0.进行中，1.已托管，2.已完成待领取，3.已领取, 4 = 已过期
     */
    public   byte   taskStatus;


    /**
     * Builds an entry from values that are already parsed, without reading any byte stream.
     */
    public MsgTaskInfo(short taskid1,short tasknum1, byte taskstatus1) {
        super(type, size);
        taskId = taskid1;
        taskNum = tasknum1;
        taskStatus = taskstatus1;
    }

    public MsgTaskInfo(byte[] msgtaskinfo1) {
        super(type, size);
        fromBytes(msgtaskinfo1);
    }
    public MsgTaskInfo() {
        super(type, size);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        taskId = is.readShort();
        taskNum =  is.readShort();
        taskStatus = is.readByte();
        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        os.writeShort(taskId);
        os.writeShort(taskNum);
        os.writeByte(taskStatus);
        return true;
    }

    /**
     * Copies only progress and status. taskId is left as it was, so this entry keeps its own id
     * whatever id the argument holds.
     */
    public void updateData(MsgTaskInfo taskInfo){
        this.taskNum = taskInfo.taskNum;
        this.taskStatus = taskInfo.taskStatus;
    }


}
