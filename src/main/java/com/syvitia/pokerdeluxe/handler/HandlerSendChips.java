/*
 * Sends free chips to a batch of friends and keeps the chip requests exchanged with the server in
 * RequestChipsMgr. setmFriendIdForSend fills the queue, and then sendChipsToFriends starts two
 * loops. The first is sendChipsRunnable on the Android Handler, which takes one friend id per
 * second and queues a send. The second is a background thread that raises progress and posts each
 * value back through that Handler to onProgress. When the queue runs dry, onSendChipsOver notifies
 * the result listeners and sets progress to 1000, which ends the thread. Incoming request lists,
 * new requests and accept replies update RequestChipsMgr and the accept listeners.
 */
package com.syvitia.pokerdeluxe.handler;

import android.os.Handler;
import android.os.Message;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.friend.RequestChipsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgAcceptRequest;
import com.syvitia.pokerdeluxe.msg.MsgAddRequest;
import com.syvitia.pokerdeluxe.msg.MsgRequestData;
import com.syvitia.pokerdeluxe.msg.MsgRespAcceptFreeChips;
import com.syvitia.pokerdeluxe.msg.MsgSendRequest;
import com.syvitia.pokerdeluxe.msg.MsgSendRoleRequestList;
import com.syvitia.pokerdeluxe.msg.NetRequestData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class HandlerSendChips extends MessageHandler implements Runnable{

	private static HandlerSendChips instance = new HandlerSendChips();
	public float getProcress() {
		return progress;
	}

	public void clear(){
		mFriendIdForSend.clear();
	}

	private long userId;
	
	private ArrayList<OnAcceptFreeChipsListener> oafcListeners = new ArrayList<HandlerSendChips.OnAcceptFreeChipsListener>();

	public interface OnAcceptFreeChipsListener {
		
		void onAcceptFreeChipsConfirm(byte result, long requestID, long generatedChips);
		void onAcceptFreeChips();
		void onFreeChipsReachLimit();
	}

	private ArrayList<OnSendFreeChipsListener> osfcListeners = new ArrayList<OnSendFreeChipsListener>();
	
	public interface OnSendFreeChipsListener{
		void onSendFreeChipsConfirm(long friendUserId);

		void onProgress(int finish,int all,float progress);
	}


	private ArrayList<OnSendFreeChipsResultListerer> onSendFreeChipsResultListerers = new ArrayList<HandlerSendChips.OnSendFreeChipsResultListerer>();

	public interface OnSendFreeChipsResultListerer{
		void onComplete();
	}


	public Queue<Long> getmFriendIdForSend() {
		return mFriendIdForSend;
	}

	/**
	 * Appends to the queue rather than replacing it, and takes the batch total all from the
	 * argument's size alone, so ids already queued are not counted in it.
	 */
	public void setmFriendIdForSend(Queue<Long> mFriendId) {
		mFriendIdForSend.addAll(mFriendId);
		all = mFriendId.size();
	}

	private Queue<Long> mFriendIdForSend = new LinkedList<>();

	private int all = 0;
	
	private float progress = 0f;
	
	
	public static HandlerSendChips getInstance() {
		
		return instance;
	}
	
	@Override
	public void onRegisterLocalMessage() {
	
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2143, "onGetRoleRequestList");
		registerNetMessage((short) 2145, "onSendRequestReturn");
		registerNetMessage((short) 2148, "onAddRequest");
		registerNetMessage((short) 2049, "onRespAcceptFreeChips");
	}

	public void onGetRoleRequestList(short handle, short ignore, byte[] data) {
		MsgSendRoleRequestList msg = new MsgSendRoleRequestList(data);
		// Only entries with a positive requestID are stored, each as a new MsgRequestData with
		// result 0, no chips and accept false; no listener is notified here.
		for (int i = 0; i < msg.count; i++) {
			if(msg.requestList[i].requestID > 0){
				NetRequestData reqList = msg.requestList[i];
				MsgRequestData newRequest = new MsgRequestData();
				newRequest.requestID = reqList.requestID;
				newRequest.sendID = reqList.sendID;
				newRequest.acceptID = reqList.acceptID;
				newRequest.requestType = reqList.requestType;
				newRequest.result = 0;
				newRequest.generatedChips = 0;
				newRequest.accept = false;

				RequestChipsMgr.getInstance().addRequestData(newRequest);
			}
		}
	} 
	
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that
	 * initialises this class; the send runnable and the progress messages both run there.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Float progress = (Float) msg.obj;
					for (OnSendFreeChipsListener osfcListener:osfcListeners) {
						// The finished count is all minus the ids still queued: all 10 with 4 left
						// reports 6 of 10.
						osfcListener.onProgress(all - mFriendIdForSend.size(), all, progress);
					}
					break;
			}
		};
	};
	
	/**
	 * onComplete fires only when a batch was set (all above 0); setting progress to 1000 makes the
	 * thread in run() leave its loop.
	 */
	public void onSendChipsOver(){
		for (OnSendFreeChipsResultListerer onSendFreeChipsResultListerer:onSendFreeChipsResultListerers) {
			if(all>0){
				onSendFreeChipsResultListerer.onComplete();
			}

		}
		all = 0;
		progress = 1000;
	}

	public void onSendRequestReturn(short handle, short ignore, byte[] data) {
	}

	/**
	 * The message's friendID becomes the acceptor and its userID the sender; accept listeners then
	 * get onAcceptFreeChips so they can reload.
	 */
	public void onAddRequest(short handle, short ignore, byte[] data) {
		MsgAddRequest msg = new MsgAddRequest(data);
		if (msg.requestID > 0) {
			MsgRequestData newRequest = new MsgRequestData();
			newRequest.acceptID = msg.friendID;
			newRequest.requestID = msg.requestID;
			newRequest.requestType = msg.requestType;
			newRequest.sendID = msg.userID;
			newRequest.generatedChips = 0;
			newRequest.result = 0;
			newRequest.accept = false;	
			RequestChipsMgr.getInstance().addRequestData(newRequest);
			notifyDataSetChange();
		}
	}
	
	/**
	 * Milliseconds per send; it must match the 1000 ms delay between sends in sendChipsRunnable,
	 * or the progress estimate ends early or late.
	 */
	float PER_SEND_USE_TIME = 1000;
	
	public void sendAcceptRequest(MsgRequestData data) {
		MsgAcceptRequest msg = new MsgAcceptRequest();
		msg.acceptUserID = data.acceptID;
		msg.requestUserID = data.sendID;
		msg.requestID = data.requestID;
		msg.requestType = data.requestType;
		
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * Call after setmFriendIdForSend. With an empty queue the runnable ends the batch at once, and
	 * with all at 0 the first progress step divides by zero, becomes infinity, and the thread
	 * stops after one message.
	 */
	public void sendChipsToFriends() {
		progress = 0;
		userId = RoleMainPlayer.getInstance().getUserID();
		handler.post(sendChipsRunnable);
		new Thread(this).start();
	}

	private Runnable sendChipsRunnable = new Runnable() {

		@Override
		public void run() {
			// Each run handles one id. An id already sent today is skipped and the next is tried
			// at once, while a real send waits 1000 ms before the next run.
			if(!mFriendIdForSend.isEmpty()){
				long friendIdForSend = mFriendIdForSend.poll();
				boolean sentToday = RequestChipsMgr.getInstance().isAlreadySendToday(friendIdForSend);
				if(sentToday){
					handler.post(sendChipsRunnable);
					return;
				}
				sendChip(friendIdForSend, userId, false);
				RequestChipsMgr.getInstance().addSendPreferences(friendIdForSend);
				for (OnSendFreeChipsListener osfcListener : osfcListeners) {
					osfcListener.onSendFreeChipsConfirm(friendIdForSend);
				}
				handler.postDelayed(sendChipsRunnable, 1000);
			}else{
				onSendChipsOver();
			}
		}
	};

	public boolean sendChips(long friendId, long userId, boolean b) {
		RequestChipsMgr.getInstance().addSendPreferences(friendId);
		for (OnSendFreeChipsListener osfcListener:osfcListeners) {
			osfcListener.onSendFreeChipsConfirm(friendId);
		}
		return sendChip(friendId, userId, b);
	}

	/**
	 * Only queues the request on MessageSender and always returns true, so the result says nothing
	 * about the server's answer.
	 */
	private boolean sendChip(long frientId, long userId, boolean b) {
		MsgSendRequest msg = new MsgSendRequest();
		msg.friendUserID = frientId;
		msg.userID = userId;
		msg.requestType = 1;
		MessageSender.getInstance().addMessage(msg);
		return true;
	}

	public void onRespAcceptFreeChips(short handle, short ignore, byte[] data) {
		MsgRespAcceptFreeChips msg = new MsgRespAcceptFreeChips(data);
		// A result of 2 raises only onFreeChipsReachLimit and leaves the stored request unchanged;
		// any other value marks it accepted with the granted chips and passes the raw result on.
		if (msg.result == 2) {
			for (OnAcceptFreeChipsListener oafcListener:oafcListeners) {
				oafcListener.onFreeChipsReachLimit();
			}
		} else {
			MsgRequestData newData = RequestChipsMgr.getInstance().getRequestData(msg.requestID);
			newData.generatedChips = msg.generatedChips;
			newData.accept = true;
			RequestChipsMgr.getInstance().addRequestData(newData);
			RequestChipsMgr.getInstance().changeAccept(msg.requestID, true);
			for (OnAcceptFreeChipsListener oafcListener:oafcListeners) {
				oafcListener.onAcceptFreeChipsConfirm(msg.result, msg.requestID, msg.generatedChips);
			}
		}
	}

	private void notifyDataSetChange() {
		for (OnAcceptFreeChipsListener oafcListener:oafcListeners) {
			oafcListener.onAcceptFreeChips();
		}
	}

	/**
	 * Adding a listener that is already present does nothing; the other add methods follow the
	 * same rule.
	 */
	public void addOnAcceptFreeChipsListener(OnAcceptFreeChipsListener l) {
		if (oafcListeners.contains(l)) {
			return;
		}
		oafcListeners.add(l);
	}

	public void removeOnAcceptFreeChipsListener(OnAcceptFreeChipsListener l) {
		oafcListeners.remove(l);
	}
	
	public void addOnSendFreeChipsListener(OnSendFreeChipsListener l){
		if(osfcListeners.contains(l))
			return;
		osfcListeners.add(l);
	}
	
	public void removeOnSendFreeChipsListener(OnSendFreeChipsListener l){
		osfcListeners.remove(l);
	}

	public void addOnSendFreeChipsResultListener(OnSendFreeChipsResultListerer l){
		if(onSendFreeChipsResultListerers.contains(l))
			return;
		onSendFreeChipsResultListerers.add(l);
	}

	public void removeOnSendFreeChipsResultListener(OnSendFreeChipsResultListerer l){
		onSendFreeChipsResultListerers.remove(l);
	}
	
	@Override
	public void run() {
		// Each 50 ms tick adds 50000 / (PER_SEND_USE_TIME * all), so progress reaches 1000 after
		// about one second per friend. With all at 20 the step is 2.5, giving 400 ticks or 20 s.
		while (progress < 1000) {
			progress+=50000f/(float)(PER_SEND_USE_TIME*all);
			handler.obtainMessage(1, new Float(progress)).sendToTarget();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
