/*
 * Holds a room count, two filler bytes and always twenty-six NetRoomInfo slots, handled in that
 * order whatever roomNum says.
 */
package com.syvitia.pokerdeluxe.msg;

public class MsgRespRoomList extends MsgBase {
	public static final short type = 2003;
	public static final short size = 1252;
	
	public static final int ROOMS_EACH_RESP = 26;

	public short roomNum;
	public byte[] _dummy = new byte[2];
	
	public NetRoomInfo[] rooms = new NetRoomInfo[ROOMS_EACH_RESP];
	
	
	public MsgRespRoomList(byte[] bytes) {
		super(MsgRespRoomList.type, MsgRespRoomList.size);
		this.fromBytes(bytes);
	}

	@Override
	public boolean pack(RawDataOutputStream stream) {
		stream.writeShort(roomNum);
		stream.writeBytes(_dummy);
		
		for(int i=0; i< ROOMS_EACH_RESP; i++){
			rooms[i] = new NetRoomInfo();
			rooms[i].pack(stream);
		}
		
		return true;
	}

	@Override
	public boolean unpack(RawDataInputStream stream) {
		roomNum = stream.readShort();
		stream.readBytes(_dummy);
		// Each unpack gives every slot a new NetRoomInfo, so objects from an earlier call are
		// discarded. All twenty-six slots are read even when roomNum is smaller.
		for (int i = 0; i < ROOMS_EACH_RESP; i++) {
			rooms[i] = new NetRoomInfo();
			rooms[i].unpack(stream);
		}
	
		return true;
	}
}
