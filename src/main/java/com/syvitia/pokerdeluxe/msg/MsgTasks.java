/*
 * Decodes every task from one slash-separated text body. It reads the bytes, converts them to a
 * string and splits on "/", then turns each run of three numbers into a MsgTaskInfo appended to
 * taskInfos.
 */
package com.syvitia.pokerdeluxe.msg;

import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;

/**
 * 返回所有任务号
 */
public class MsgTasks extends MsgBase {

    public static final short type = 8456;
    public static final short size = 1 ;

    public ArrayList<MsgTaskInfo> taskInfos = new ArrayList<MsgTaskInfo>();

    public MsgTasks(byte[] msgtaskinfo1) {
        super(type, size);
        fromBytes(msgtaskinfo1);
    }

    @Override
    public boolean unpack(RawDataInputStream is) {
        // The text length is taken as getSize() minus 4 bytes.
        int arraySize = this.getSize() - 4;
        byte dst [] = new byte[arraySize];
        is.readBytes(dst);
        String tasks = StringUtil.convertBytesToString(dst);

        String[] taskArray = tasks.split("/");
        // Fewer than three pieces cannot hold a single task, so the list stays empty.
        if(taskArray.length < 3){
            return true;
        }

        // Steps by three: "5/2/0/7/1/2" yields tasks (5, 2, 0) and (7, 1, 2). A non-numeric piece
        // makes Short.valueOf or Byte.valueOf throw NumberFormatException.
        for(int i=0; i<taskArray.length; i=i+3){
            // a/b/c   a = 任务id,   b = 任务 ： 1/2/3/4， c = 任务状态 ： 0/1/2
            MsgTaskInfo task = new MsgTaskInfo(Short.valueOf(taskArray[i]), Short.valueOf(taskArray[i+1]), Byte.valueOf(taskArray[i+2]));
            taskInfos.add(task);
        }

        return true;
    }

    @Override
    public boolean pack(RawDataOutputStream os) {
        return true;
    }
}
