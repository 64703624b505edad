/*
 * A singleton handler for weekly tournament messages. It decodes room-entry broadcasts and friend
 * invites from net messages 8601 and 8602, passes them to the registered listeners, and keeps the
 * last broadcast for later readers. It also tracks a 60-second cooldown for each invite button,
 * keyed by the Long in the button's tag, so a reused row button can attach to a countdown that is
 * still running. From construction, it posts a repeating task on the main looper that sends a
 * seat-info refresh request every 10 seconds.
 */
package com.syvitia.pokerdeluxe.modules.week_tournament_invite;

import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;
import com.syvitia.pokerdeluxe.msg.MsgRefreshWeekRoomSeatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekTournamentInviteMgr extends MessageHandler {
	/**
	 * Milliseconds despite the name: 60 * 1000 = 60000 ms, one minute.
	 */
	private static final int CUTDOWN_SECOND = 60 * 1000;
	private static WeekTournamentInviteMgr mInstance;

	public interface WeekTournamentRoomInfoListener{
		void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom msg);
	}

	public interface FriendInviteWeekTournamentRoomListener{
		void onFriendInviteWeekTournamentRoom(MsgInviteFriendEnterWeekTournamentRoom msg);
	}

	/**
	 * Room-info listeners; addListener keeps duplicates out.
	 */
	private List<WeekTournamentRoomInfoListener> mListener = new ArrayList<WeekTournamentRoomInfoListener>();
	
	/**
	 * Only one invite listener is held; setting another replaces it, and null disables forwarding.
	 */
	private FriendInviteWeekTournamentRoomListener friendInviteWeekTournamentRoomListener;
	
	/**
	 * Each run sends a request and reposts itself, so once init has run the refresh keeps going.
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			refreshWeekRoomSeatInfo();
			
		}
	};
	
	public void addListener(WeekTournamentRoomInfoListener listener){
		if (mListener != null && !mListener.contains(listener)) {
			mListener.add(listener);
		}
	}
	
	public void setFriendInviteWeekTournamentRoomListener(FriendInviteWeekTournamentRoomListener listener){
		friendInviteWeekTournamentRoomListener = listener;
	}
	
	public void removeListener(WeekTournamentRoomInfoListener listener){
		if (mListener != null && mListener.size() > 0
				&& mListener.contains(listener)) {
			mListener.remove(listener);
		}
	}

	private WeekTournamentInviteMgr() {
		init();
	}
	
	/**
	 * Created on first call; the constructor starts the refresh loop, so the first call also
	 * begins the periodic requests.
	 */
	public static WeekTournamentInviteMgr getmInstance() {
		if (mInstance == null) {
			mInstance = new WeekTournamentInviteMgr();
		}
		return mInstance;
	}

	@Override
	public void onRegisterLocalMessage() {
        
    }

	@Override
	public void onRegisterNetMessage() {
		// Each message id is paired with the name of the handler method below.
		registerNetMessage((short) 8601, "onCastEnterWeekRoom");
		registerNetMessage((short) 8602, "onFriendInviteWeekTournamentRoom");
    }
	
	/**
	 * The invite is decoded even when no listener is set, and is then dropped.
	 */
	public void onFriendInviteWeekTournamentRoom(short msgId, short sn, byte[] data){
		MsgInviteFriendEnterWeekTournamentRoom msg = new MsgInviteFriendEnterWeekTournamentRoom(data);

		if(friendInviteWeekTournamentRoomListener != null){
			friendInviteWeekTournamentRoomListener.onFriendInviteWeekTournamentRoom(msg);
		}
	}

	public void onCastEnterWeekRoom(short msgId, short sn, byte[] data) {
		MsgCastEnterWeekRoom msg = new MsgCastEnterWeekRoom(data);
		// Stored before the listeners are notified, so they and later getLastMsgCastEnterWeekRoom
		// callers see the same message.
		mLastMsgCastEnterWeekRoom = msg;

		if (mListener != null && mListener.size() > 0) {
			for (WeekTournamentRoomInfoListener listener : mListener) {
				listener.onWeekTournamentRoomInfo(msg);
			}
		}
		
	}

	MsgCastEnterWeekRoom mLastMsgCastEnterWeekRoom;

	public MsgCastEnterWeekRoom getLastMsgCastEnterWeekRoom(){
		return mLastMsgCastEnterWeekRoom;
	}

	/**
	 * Keyed by the button tag; an entry exists only while its countdown runs.
	 */
	private Map<Long, SendCountDown> sendingBtnCutdownList = new HashMap<Long, SendCountDown>();

	private SendCountDown getCountDown(Long uid){
		return sendingBtnCutdownList.get(uid);
	}

	/**
	 * Called from the timer's finish callback to drop the entry, so later binds show the normal
	 * invite look again.
	 */
	private void onCountDownFinish(Long uid){
		SendCountDown thisCountDown = getmInstance().getCountDown(uid);
		if(thisCountDown != null){
			sendingBtnCutdownList.remove(uid);
		}
	}

	/**
	 * Used when a button is bound. If a countdown runs for its tag, the countdown adopts the
	 * button for its ticks; otherwise the button is reset to the green invite look. The tag must
	 * be a non-null Long.
	 */
	public void updateSendingCountDown(Button button) {
		Long btnKey = (Long)button.getTag();
		long holderUserId = btnKey.longValue();
		SendCountDown sendCountDown = sendingBtnCutdownList.get(btnKey);

		if(sendCountDown != null){
			button.setTextSize(14.0f);
			button.setBackgroundResource(0);
			sendCountDown.updateView(button);

		}else{
			button.setText(R.string.btn_invite);
			button.setTextSize(17.0f);
			button.setBackgroundResource(R.drawable.btn_green);
		}

	}

	/**
	 * A new cooldown starts only when none runs for this key; a repeat tap just rebinds the
	 * button, so the 60 seconds do not restart.
	 */
	public void addSendingCountDown(Button button){
		Long btnKey = (Long)button.getTag();
		SendCountDown sendCountDown = sendingBtnCutdownList.get(btnKey);
		if(sendCountDown == null){
			sendCountDown = new SendCountDown(button);
			sendingBtnCutdownList.put(btnKey, sendCountDown);

			sendCountDown.startCutdown();
		}else{
			sendCountDown.updateView(button);
		}
	}

	/**
	 * Detaches the button from a running countdown so ticks stop writing to a reused view; the
	 * timer keeps running until a later updateSendingCountDown reattaches a button.
	 */
	public void freeView(Long btnKey){
		SendCountDown sendCountDown = getCountDown(btnKey);

		if(sendCountDown != null){
			sendCountDown.freeView();
		}
	}


	/**
	 * A countdown whose button can be swapped or detached while the key captured from the first
	 * button remains its map key.
	 */
	static class SendCountDown extends PokerCountDownTimer{
		private Button button;
		private Long btnKey;
		
		public SendCountDown(Button button){
			super(CUTDOWN_SECOND);
			this.button = button;
			this.btnKey = (Long)button.getTag();
			setListener();
		}
		
		public void setListener(){
			setListener(new CountDownListener() {
				
				@Override
				public void onCountDownFinish(PokerCountDownTimer timer) {
					// The button may have been detached by freeView; the map entry is still
					// removed.
					if(button != null){
						button.setText(R.string.btn_invite);
						button.setTextSize(17.0f);
						button.setBackgroundResource(R.drawable.btn_green);	
					}

					getmInstance().onCountDownFinish(btnKey);
	
				}
			});
			
		}

		@Override
		public void onOneSecondTick(int iHour, int iMin, int iSecond,
				int iMillSecond) {
			if(button != null){
				// Shown in seconds: the first tick of the 60-second cooldown is 1 min 0 s.
				button.setText(MyApplication.getInstance().getString(R.string.cutdown_finish, iMin * 60 + iSecond));
			}
		}
		
		/**
		 * Switches the button to the countdown look, with smaller text and no background; the
		 * finish callback restores it.
		 */
		public void startCutdown(){
			if(button != null){
				button.setTextSize(14.0f);
				button.setBackgroundResource(0);
			}
			
			start();
		}
		
		public void updateView(Button button){
			this.button = button;
		}

		public void freeView(){
			this.button = null;
		}
	}

	/**
	 * Called from mRunnable; it schedules the next run each time.
	 */
	private void refreshWeekRoomSeatInfo(){
		MessageSender.getInstance().addMessage(new MsgRefreshWeekRoomSeatInfo());
		delayRefreshWeekRoomSeatInfo();
	}

	/**
	 * Bound to the main looper, so the refresh runnable runs on the UI thread whichever thread
	 * created the singleton.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	public void init(){
		delayRefreshWeekRoomSeatInfo();
	}

	private void delayRefreshWeekRoomSeatInfo(){
		// The first request goes out 10 seconds after construction, then every 10 seconds after
		// each send.
		mHandler.postDelayed(mRunnable, 10 * 1000);
	}
}
