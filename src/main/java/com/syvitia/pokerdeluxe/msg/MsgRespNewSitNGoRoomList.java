/*
 * Decodes one page of sit-and-go rooms whose length is given in the stream, merges pages through
 * append, and filters the gathered rooms by speed type.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespNewSitNGoRoomList extends MsgBase {

	private static final int size = 50;
	public static final short type = 8606;
	public long iggId;
	public boolean bEnd;
	public int count;
	private List<NetSitNGoRoomData> roomDatas =new ArrayList<NetSitNGoRoomData>();
	
	public MsgRespNewSitNGoRoomList(byte[] bytes) {
		super(MsgRespNewSitNGoRoomList.type, MsgRespNewSitNGoRoomList.size);
		this.fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		iggId = stream.readLong();
		// bEnd is set only when the byte read equals 1.
		bEnd = stream.readByte() == 1;
		// After the user ID and the end flag, this count says how many NetSitNGoRoomData entries
		// follow; zero or a negative value reads none.
		int roomCount = stream.readInt();
		for(int i = 0;i<roomCount;i++){
			NetSitNGoRoomData data = new NetSitNGoRoomData();
			data.unpack(stream);
			roomDatas.add(data);
		}
		return false;
		
	}

	/**
	 * Appends the other page's rooms and keeps bEnd true if either page had it set.
	 */
	public void append(MsgRespNewSitNGoRoomList msgRespNewSitNGoRoomList) {
		this.roomDatas.addAll(msgRespNewSitNGoRoomList.roomDatas);
		this.bEnd=this.bEnd||msgRespNewSitNGoRoomList.bEnd;
	}
	
	/**
	 * 取出对应渠道的房间数据
	 * @param isFastSpeed true 取 speedType 为 3 的房间，false 取 speedType 为 2 的房间
	 * @return
	 */
	public List<NetSitNGoRoomData> getRoomData(boolean isFastSpeed){
		// Only speedType 3 (fast) or 2 (otherwise) can match; rooms with any other speed type,
		// such as 1, are never returned.
		List<NetSitNGoRoomData> roomDatas =new ArrayList<NetSitNGoRoomData>();
		for(NetSitNGoRoomData data : this.roomDatas){
			if(data.speedType == (isFastSpeed?3:2)){
				roomDatas.add(data);
			}
		}
		return roomDatas;
	}

}
