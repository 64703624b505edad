/*
 * Decodes one page of a room list whose length is given in the stream, and merges pages with
 * append. getRoomData then filters the gathered rooms by table size and speed.
 */
package com.syvitia.pokerdeluxe.msg;

import java.util.ArrayList;
import java.util.List;

public class MsgRespNewCommonRoomList extends MsgBase {
	
	private static final int size = 50;
	public static final short type = 8605;
	
	public long iggId; // 用户 Iggid
	public boolean bEnd ; // 是否结束
	private List<NetCommonRoomData>commonRoomDatas = new ArrayList<NetCommonRoomData>();

	public MsgRespNewCommonRoomList(byte[] bytes) {
		super(MsgRespNewCommonRoomList.type, MsgRespNewCommonRoomList.size);
        this.fromBytes(bytes);
	}
	
	@Override
	public boolean pack(RawDataOutputStream stream) {
		return false;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		iggId = stream.readLong();
		// bEnd is true only when the byte read is exactly 1.
		bEnd = stream.readByte()==1;
		// The entry count comes from the stream, so the payload length varies; a count of zero or
		// less reads no entries.
		int count = stream.readInt();
		for(int j=0;j<count;j++){
			NetCommonRoomData cRoomData=new NetCommonRoomData();
			cRoomData.unpack(stream);
			commonRoomDatas.add(cRoomData);
		}
		return false;
	}

	/**
	 * Adds the other page's rooms after these ones, and keeps bEnd true once any merged page has
	 * set it.
	 */
	public void append(MsgRespNewCommonRoomList msgRespNewCommonRoomList) {
		this.commonRoomDatas.addAll(msgRespNewCommonRoomList.commonRoomDatas);
		this.bEnd=this.bEnd||msgRespNewCommonRoomList.bEnd;
	}
	
	/**
	 * 获取对应房间
	 * @param isFastSpeed
	 * @param isShortTable
	 * @return
	 */
	public List<NetCommonRoomData> getRoomData(boolean isFastSpeed,boolean isShortTable) {
		List<NetCommonRoomData> roomDatas =new ArrayList<NetCommonRoomData>();
		for (NetCommonRoomData roomData : commonRoomDatas) {
			// Short tables mean five seats and others nine; fast means speedType 1, otherwise 0.
			// For example, isFastSpeed false with isShortTable true returns only rooms with seats
			// 5 and speedType 0.
			if(roomData.seats==(isShortTable?5:9)){
				if(roomData.speedType==(isFastSpeed?1:0))
					roomDatas.add(roomData);
			}
		}
		return roomDatas;
	}
	
}
