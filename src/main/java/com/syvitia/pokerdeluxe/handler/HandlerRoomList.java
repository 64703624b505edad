/*
 * Fetches room lists in two ways and tells OnRoomListUpdatedListener objects when a list is
 * complete. requestRoomList(int) uses the per-type request: 2003 replies add rooms to RoomListMgr
 * and the 2004 reply ends it, while requestRoomListType and requestRoomTime keep a single request
 * in flight. requestRoomList() uses the newer request, whose common and sit-and-go replies are
 * merged into two held messages until they report bEnd, after which getNewCommonRoomList and
 * getNewSitNGoRoomList return them.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyShootoutRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRequestRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespNewCommonRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespNewSitNGoRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomListEnd;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HandlerRoomList extends MessageHandler{

	private static HandlerRoomList instance = new HandlerRoomList();
	
	public static HandlerRoomList getInstance(){
		return instance;
	}
	
	private List<OnRoomListUpdatedListener> listeners = new ArrayList<OnRoomListUpdatedListener>();
	
	/**
	 * -1 means no request is pending; otherwise it is the type of the one in flight.
	 */
	private int requestRoomListType = -1;
	private long requestRoomTime = 0;
	/**
	 * In milliseconds, compared with the time passed since requestRoomTime.
	 */
	public static long REQUEST_ROOM_LIST_TIMEOUT = 10000;
	
	@Override
	public void onRegisterLocalMessage() {
		
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2003, "onRespRoomList");
		registerNetMessage((short) 2004, "onRespRoomListEnd");
		registerNetMessage((short) 2056, "onNotifyShootoutRank");
		
		registerNetMessage((short) 8605, "onRespNewCommonRoomList");
		registerNetMessage((short) 8606, "onRespNewSitNGoRoomList");
	}
	
	private MsgRespNewCommonRoomList mRespNewCommonRoomList;
	private MsgRespNewSitNGoRoomList mRespNewSitNGoRoomList;
	
	/**
	 * Clears the pending marker so the next requestRoomList(int) is sent at once, whatever the
	 * time.
	 */
	public void reset() {
		requestRoomListType = -1;
		requestRoomTime = 0;
	}
	
	public void onRespRoomList(short length, short msgId, byte[] data){
		MsgRespRoomList msg = new MsgRespRoomList(data);
		for(int i = 0; i < msg.roomNum; i++){
			RoomListMgr.getInstance().addRoom(msg.rooms[i]);
		}
	}
	
	public void onRespNewCommonRoomList(short length,short id,byte[] data){
		MsgRespNewCommonRoomList msg = new MsgRespNewCommonRoomList(data);
		// The first reply after requestRoomList() becomes the holder and later ones are appended
		// to it; without the reset in requestRoomList() a new fetch would append to the old list.
		if (mRespNewCommonRoomList == null)
			mRespNewCommonRoomList = msg;
		else
			mRespNewCommonRoomList.append(msg);
		// Listeners fire when the held message reports bEnd; both new-list handlers call the same
		// listener method, so a fetch that completes both lists calls listeners twice.
		if (mRespNewCommonRoomList.bEnd) {
			for (OnRoomListUpdatedListener l : listeners)
				l.onRoomListUpdated();
		}
	}
	
	public void onRespNewSitNGoRoomList(short length,short id,byte[] data) {
		MsgRespNewSitNGoRoomList msg = new MsgRespNewSitNGoRoomList(data);
		if (mRespNewSitNGoRoomList == null)
			mRespNewSitNGoRoomList = msg;
		else
			mRespNewSitNGoRoomList.append(msg);
		if (mRespNewSitNGoRoomList.bEnd) {
			for (OnRoomListUpdatedListener l : listeners)
				l.onRoomListUpdated();
		}
	}
	
	public void onRespRoomListEnd(short length, short msgId, byte[] data){
		MsgRespRoomListEnd msg = new MsgRespRoomListEnd(data);
		// Listeners run only for these request types; for any other type the rooms are still
		// stored but no one is told.
		if(requestRoomListType == 0 ||
				requestRoomListType == 1 ||
				requestRoomListType == 2 ||
				requestRoomListType == 3 ||
				requestRoomListType == 6 ||
				requestRoomListType == 10 || 
				requestRoomListType == 30){
			
			for(OnRoomListUpdatedListener l : listeners) {
				l.onRoomListUpdated();
			}
			
		}
		
		// Always cleared, ending the pending request so the next one is not held back by the
		// timeout.
		requestRoomListType = -1;
	}
	
	public void onNotifyShootoutRank(short length, short msgId, byte[] data){
		MsgNotifyShootoutRank msg = new MsgNotifyShootoutRank(data);
		RoleMainPlayer.getInstance().updateShootoutInfo(msg);
	}
	
	public void requestRoomList(){
		mRespNewCommonRoomList = null;
		mRespNewSitNGoRoomList = null;
		
		MsgRequestNewRoomList msg = new MsgRequestNewRoomList();
		MessageSender.getInstance().addMessage(msg);
	}
	
	public void requestRoomList(int type){
		long millis = new Date().getTime();
		// a pending request blocks new ones until it times out
		if(requestRoomListType != -1){
			// Example: after a request at 1000 ms, a call at 5000 ms is dropped (4000 < 10000),
			// while one at 12000 ms goes through (11000 is not below 10000).
			if(millis - requestRoomTime < REQUEST_ROOM_LIST_TIMEOUT) return;
		}
		
		// Cleared before sending so the 2003 replies fill an empty list.
		RoomListMgr.getInstance().clear();
		this.requestRoomListType = type;
		this.requestRoomTime = millis;
		MsgRequestRoomList msg = new MsgRequestRoomList();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.roomType = requestRoomListType;
		MessageSender.getInstance().addMessage(msg);
	}
	
	public void addOnRoomListUpdatedListener(OnRoomListUpdatedListener listener){
		if(listeners.contains(listener)) return;
		listeners.add(listener);
	}
	
	public void removeOnRoomListUpdatedListener(OnRoomListUpdatedListener listener){
		listeners.remove(listener);
	}
	
	public void requestJoinRoom(int roomId){
		MsgRequestJoinRoom msg = new MsgRequestJoinRoom();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.roomID = roomId;
		MessageSender.getInstance().addMessage(msg);
	}
	
	public interface OnRoomListUpdatedListener{
		public void onRoomListUpdated();
	}
	
	public MsgRespNewCommonRoomList getNewCommonRoomList() {
		// Null until the first common reply after requestRoomList(), and it may hold a partial
		// list before bEnd.
		return mRespNewCommonRoomList;
	}
	
	public MsgRespNewSitNGoRoomList getNewSitNGoRoomList() {
		return mRespNewSitNGoRoomList;
	}
}
