/*
 * Runs the poker table screen: it joins a room, shows the action bar, the chat, the menus and the
 * dialogs, and passes what the player does to the HandlerGameRoom singleton as requests. The
 * handler and the dialogs call back into it through the listener interfaces it implements, and the
 * static instance lets the rest of the app reach the live table. The action bar has three states:
 * closeOptBar disables every button, showOptBarAuto turns the buttons into pre-select toggles, and
 * showOptBarManual offers fold, check or call, and raise for the current turn. A background thread
 * counts down the online chest, and a main-thread Handler applies each tick and runs the delayed
 * tasks for toasts, panels and room changes. Panels that are not always needed sit in ViewStubs
 * and are inflated the first time they are shown.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerFastFold;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.advertisement.GameNoticeInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.gift_shop.DialogGiftShop;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;
import com.syvitia.pokerdeluxe.modules.main_menu.ActivityFastFold;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.player_item.DialogPlayerProfile;
import com.syvitia.pokerdeluxe.modules.room_list.ActivityRoomListTournament;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerConfig;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSitDown;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.BestCardView;
import com.syvitia.pokerdeluxe.widget.VerticalProgressSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the listener of each dialog it creates, so the dialogs report back here through
 * setListener(this).
 */
public class ActivityGameRoom extends BaseActivity implements 
		TextView.OnEditorActionListener, 
		DialogBuyin.DialogBuyInListener, 
		DialogChat.DialogChatListener, 
		DialogLeaveTable.DialogLeaveTableListener,
		DialogOtherPlayerInfo.DialogOtherPlayerInfoListener,
		PanelAcceptBuddy.PanelAcceptBuddyListener, 
		DialogBuyinSNG.DialogBuyinSNGListener, 
		DialogSngResultBad.DialogSngResultBadListener,
		DialogSngResultGood.DialogSngResultGoodListener, 
		VerticalProgressSeekBar.VerticalProgressSeekBarListener, 
		HandlerGameRoom.Listener,
		DialogMaintenance.DialogMaintenaceListener, 
		DialogStandUpTournamentTable.DialogStandUpTournamentTableListener,
		HandlerFastFold.OnFastFoldRoomInfoListener,
		View.OnClickListener,
		DialogWeekWinnerResultGood.DialogWeekWinnerResultGoodListener
{
	/**
	 * The ABS_ values are indices into tvAutoBtnHints and are also the values passed to
	 * HandlerGameRoom.setBtnAutoSelectedState. ABS_UNKNOWN (-1) matches no index and means no
	 * pre-selected action.
	 */
	public static final int ABS_UNKNOWN = -1;
	public static final int ABS_CHECK = 0;
	public static final int ABS_FOLD = 1;
	public static final int ABS_CHECKFOLD = 2;
	public static final int ABS_CALLANY = 3;
	
	/**
	 * Sizes tvAutoBtnHints, so a new auto option must be added before ABS_CALLANY or this must be
	 * moved to the new last constant.
	 */
	public static final int NUM_ABS = ABS_CALLANY + 1;
	
	/**
	 * Intent extra holding the room id. joinRoom overwrites it with -1 after use, so a recreated
	 * activity does not join again.
	 */
	public static final String KEY_ROOM_ID = "key_room_id";
	/**
	 * Parcelable join request. setupControls checks it before KEY_ROOM_ID, so it wins when both
	 * are present.
	 */
	public static final String KEY_NEW_JOIN_ROOM_DATA = "key_new_join_room_data";

	private final float btnTextSize = 13f;

	private String call, callAny;
	private String raise, confirm;
	private String fold, fastFold;
	private String check, checkFold;
	private String allIn;

	private ViewStub previousHandPanelViewStub;

	private ViewStub menuPanelViewStub;
	private View menuPanel;
	private View menuStandup;
	
	private View loadingPanel;

	private ViewStub layoutChatPanelViewStub;
	private Drawable drawableUncheck, drawableChecked;

	private boolean playVibrate;
	private Vibrator vibrator;

	private View handRankPanel;
	private Button btnCheck, btnCallAny, btnRaise;
	private Button btnFold, btnCheckFold;
	private Button btnPreviousHand;
	private Button btnWeekTournamentInvite;
	private Button btnChat;
	private TextView adPanel;
	private TextView[] tvAutoBtnHints = new TextView[NUM_ABS];

	private static ActivityGameRoom instance;
	/**
	 * True only between onResume and onPause. Delayed tasks and dialog helpers check it so they do
	 * not touch the UI while the screen is in the background.
	 */
	private boolean alive = false;
	private TextView mToastView;

	private VerticalProgressSeekBar mRaiseSeekBar;

	/**
	 * Created on the main thread with the activity, so messages from the chest countdown thread
	 * and every postDelayed task run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ONLINE_CHEST_TIME_UPDATE) {
				long time = (Long) msg.obj;
				tvOnlineChestTime.setText(StringUtil.getTimeFormat(time));
			} else if (msg.what == ONLINE_CHEST_TIME_OVER) {
				onlineChestComplete();
			}
		}
	};

	// Counts down the online chest time once per second while the chest is running
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The surplus time is read once and then counted down locally in 1000 ms steps. For
			// example, 3500 posts updates with 4500, 3500 and 2500, and time falls to 2500, 1500
			// and 500; on the fourth pass 500 <= 1000 posts ONLINE_CHEST_TIME_OVER and the thread
			// ends.
			long time = onlineChestInfo.getSurplusTime();
			// The loop also ends when onlineChestStared is cleared by onDestroy,
			// onlineChestComplete, onlineChestOverTop or onlineChestError, which is how the thread
			// is stopped.
			while (onlineChestStared) {
				if (time <= 1000) {
					handler.obtainMessage(ONLINE_CHEST_TIME_OVER).sendToTarget();
					return;
				} else {
					try {
						// The TextView is updated only on the UI thread, by handleMessage, because
						// this thread cannot touch views.
						handler.obtainMessage(ONLINE_CHEST_TIME_UPDATE, time + 1000).sendToTarget();
					} catch (OutOfMemoryError e) {
						
					}
					time -= 1000;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Shared between the countdown thread, the claim request and the claim response. It comes from
	 * GameRoomMgr, so the remaining time carries over between room screens.
	 */
	private OnlineChestInfo onlineChestInfo;
	private TextView tvOnlineChestTime;
	private ImageView ivOnlineChestLogo;
	private boolean onlineChestStared;
	/**
	 * Message.what codes that tie the countdown thread to handleMessage. Both must stay distinct.
	 */
	private final byte ONLINE_CHEST_TIME_UPDATE = 10;
	private final byte ONLINE_CHEST_TIME_OVER = 11;

	private TextView tvToastMsgBox;
	private boolean isShootout;

	private View acceptBuddyPanel;
	private View btnPanel;

	private boolean fastFoldAutoRebuy;

	private long fastFoldMinBuyIn;

	/**
	 * The pre-selected auto action. selectAutoButton writes it only when autoOption matches a hint
	 * index, and clearMeAutoOption resets it to ABS_UNKNOWN.
	 */
	private int absRoleMainPlayerAutoOption = ABS_UNKNOWN;

	private View previousHandPanel;
	private LinearLayout publicCardLayout;
	private ListView handCardList;

	private View newBuddyPanel;

	private WeekWinnerBuyinView weekWinnerBuyinView;

	DialogWeekTournamentInvite dialogWeekTournamentInvite;

	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			// The image source string is parsed as an integer emotion id. A non-numeric source
			// yields no image.
			Bitmap bitmap;
			try {
				bitmap = EmotionTemplate.createEmotionIconBitmap(Integer.valueOf(source));
			} catch (NumberFormatException e) {
				return null;
			}
			Drawable drawable = new BitmapDrawable(bitmap);
			drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			return drawable;
		}
	};
	
	public void clearMeAutoOption() {
		absRoleMainPlayerAutoOption = ABS_UNKNOWN;
	}
	
	public boolean isRoleMainPlayerAutoOption() {
		return absRoleMainPlayerAutoOption != ABS_UNKNOWN;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// leaveRoom checks that the static instance is still this activity before clearing it, so
		// only this activity's own leave can clear that slot.
		instance = this;
		
		// instance is set before this check. A user who is not logged in gets no layout, no
		// listener registration and no join request.
		if (!MyApplication.getInstance().isLogin()){
			return;
		}
		
		// Any failure while building the screen or registering listeners closes the activity
		// instead of leaving a half-built table.
		try {
			initAction();
			setContentView(R.layout.layout_game_room);
			
			HandlerGameRoom.getInstance().addListener(this);
			new HandlerFastFold().setListener(this);
	
			setupControls();
			closeOptBar();
		} catch (Exception e) {
			finish();
		}
		
		// If the player was marked as in a bet when the screen opened, the handler's method for
		// that case runs first and the flag is then cleared, so it runs only once.
		if (RoleMainPlayer.getInstance().isInBet()) {
			try {
				HandlerGameRoom.getInstance().showProcessManualOperateOfBreakLineBack();
			} catch (Exception e) {
			}
			RoleMainPlayer.getInstance().setInBet(false);
		}
	}

	private void initAction() {
		Resources res = getResources();
		call = res.getString(R.string.game_room_call);
		callAny = res.getString(R.string.game_room_call_any);
		raise = res.getString(R.string.game_room_raise);
		confirm = res.getString(R.string.game_room_confirm);
		fold = res.getString(R.string.game_room_fold);
		fastFold = res.getString(R.string.game_room_fast_fold);
		check = res.getString(R.string.game_room_check);
		checkFold = res.getString(R.string.game_room_check_fold);
		allIn = res.getString(R.string.game_room_all_in);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Every dialog id gets the same untitled progress dialog with the standard loading
		// message.
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getResources().getString(
				R.string.dialog_message));
		return progressDialog;
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends the countdown thread's loop. The listener is removed so the
		// handler no longer calls this destroyed activity.
		onlineChestStared = false;
		HandlerGameRoom.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		alive = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		alive = false;
	}

	public static boolean isInitialized() {
		return instance != null;
	}

	public static ActivityGameRoom getInstance() {
		// Logs an error and still returns null when no table screen is registered. Callers that
		// may run after leaveRoom should check isInitialized first.
		if (instance == null) {
			DebugUtil.error("GameRoomActivity instance released");
		}
		return instance;
	}

	private void resetUI() {
		// Drops the chat history when the room is (re)initialised. The adapter is not notified
		// here.
		messageList.clear();
	}

	DialogBuyinSNG dialogBuyinSNG;
	DialogBuyinLimit dialogBuyinLimit;
	private DialogWaitNextHand dialogWaitNextHand;
	DialogBuyin dialogBuyin ;
	private DialogGiftShop dialogGiftShop = null;

	private void setupControls() {
		// The gift shop can open the mall for gold (false) or chips (true).
		dialogGiftShop = new DialogGiftShop(this);
		dialogGiftShop.setGiftShopListener(new DialogGiftShop.DialogGiftShopListener() {
			
			@Override
			public void onShowGetGoldMall() {
				showDialogMall(false);
			}
			
			@Override
			public void onShowGetChipMall() {
				showDialogMall(true);
			}
		});
		
		dialogWaitNextHand = new DialogWaitNextHand(this);
		loadingPanel = (View) findViewById(R.id.game_room_loading_panel);

		previousHandPanelViewStub = (ViewStub) findViewById(R.id.layout_game_room_hand_viewstub);

		btnChat = (Button) findViewById(R.id.game_room_btn_chat);
		// Chat stays disabled until the room is joined. The -1 branch of joinRoom enables it
		// directly.
		setChatButtonEnable(false);
		
		layoutChatPanelViewStub = (ViewStub) findViewById(R.id.game_room_chat_viewstub);
		
		tvToastMsgBox = (TextView) findViewById(R.id.game_room_toast_msg_box);

		btnFold = (Button) findViewById(R.id.game_room_op_fold);
		btnCheckFold = (Button) findViewById(R.id.game_room_op_checkfold);
		btnCheck = (Button) findViewById(R.id.game_room_op_check);
		btnCallAny = (Button) findViewById(R.id.game_room_op_callany);
		btnRaise = (Button) findViewById(R.id.game_room_op_raise);
		
		btnFold.setTextSize(btnTextSize);
		btnCheckFold.setTextSize(btnTextSize);
		btnCheck.setTextSize(btnTextSize);
		btnCallAny.setTextSize(btnTextSize);
		btnRaise.setTextSize(btnTextSize);

		// Each hint label is stored at the index of its ABS_ constant, so selectAutoButton can
		// match the option number to the view.
		tvAutoBtnHints[ABS_FOLD] = (TextView) findViewById(R.id.game_room_op_fold_txt);
		tvAutoBtnHints[ABS_FOLD].setText(fold);
		tvAutoBtnHints[ABS_CHECKFOLD] = (TextView) findViewById(R.id.game_room_op_checkfold_txt);
		tvAutoBtnHints[ABS_CHECKFOLD].setText(checkFold);
		tvAutoBtnHints[ABS_CHECK] = (TextView) findViewById(R.id.game_room_op_check_txt);
		tvAutoBtnHints[ABS_CHECK].setText(check);
		tvAutoBtnHints[ABS_CALLANY] = (TextView) findViewById(R.id.game_room_op_callany_txt);
		tvAutoBtnHints[ABS_CALLANY].setText(callAny);
		
		drawableUncheck = getResources().getDrawable(R.drawable.room_checkbox);
		drawableChecked = getResources().getDrawable(R.drawable.room_checkbox_select);

		mRaiseSeekBar = (VerticalProgressSeekBar) findViewById(R.id.game_room_verticalseekbar);
		mRaiseSeekBar.setMaxHintText(allIn);
		mRaiseSeekBar.setListener(this);

		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// Vibration is on unless the user has turned it off in preferences.
		playVibrate = PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.SHOW_VIBRATE, true);

		// The parcelled join request wins over the room id. Without either extra, roomId is -1 and
		// joinRoom treats the screen as already seated.
		if (getIntent().hasExtra(KEY_NEW_JOIN_ROOM_DATA)) {
			joinRoom(getIntent().getExtras().getParcelable(KEY_NEW_JOIN_ROOM_DATA));
		} else {
			int roomId = getIntent().getIntExtra(KEY_ROOM_ID, -1);
			joinRoom(roomId);
		}

		menuPanelViewStub = (ViewStub) findViewById(R.id.game_room_menu_viewstub);
		handRankPanel = (View) findViewById(R.id.game_room_hand_ranking);

		adPanel = (TextView) findViewById(R.id.game_room_adpanel);
		btnPanel = (View) findViewById(R.id.game_room_operationbar);

		tvOnlineChestTime = (TextView) findViewById(R.id.game_room_onlinechest_time);
		ivOnlineChestLogo = (ImageView) findViewById(R.id.game_room_onlinechest_logo);
		onlineChestInfo = GameRoomMgr.getInstance().getOnlineChestInfo();
		// Picks the chest state: remaining time starts the countdown, a chest at the top limit is
		// shown as finished, and otherwise the chest is ready to claim.
		if (onlineChestInfo.getSurplusTime() > 0) {
			startOnlineChest();
		} else if(onlineChestInfo.isOverTop()) {
			onlineChestOverTop();
		} else {
			onlineChestComplete();
		}
		btnPreviousHand = (Button) findViewById(R.id.btn_previous_hand);
		btnWeekTournamentInvite = (Button) findViewById(R.id.btn_week_tournament_invite);
	}

	private void joinRoom(Parcelable obj) {
		// The extra is removed after the request so a recreated activity does not send a second
		// join.
		HandlerGameRoom.getInstance().requestJoinRoom(obj);
		getIntent().removeExtra(KEY_NEW_JOIN_ROOM_DATA);
	}
	
	private void joinRoom(int roomId) {
		// Week-tournament rooms, the fast-fold sentinel and plain room ids each use their own join
		// request. After sending, the stored id is reset to -1.
		if (MsgWeekWinnerConfig.isWeekTournamentRoomId(roomId)) {
			HandlerGameRoom.getInstance().requestJoinWeekWinnerRoom(roomId);
			getIntent().putExtra(KEY_ROOM_ID, -1);
		} else if (roomId == MsgRequestJoinRoom.ENTER_ROOM_FAST_FOLD) {
			onSetAutoRebuy(false);
			// Fast fold reads its buy-in from the "chips" extra (default 0) and auto rebuy from
			// "autoRebuy" (default true). Local auto rebuy is switched off first.
			fastFoldMinBuyIn = getIntent().getLongExtra("chips", 0);
			fastFoldAutoRebuy = getIntent().getBooleanExtra("autoRebuy", true);
			DebugUtil.error("ActivityGameRoom FastJoin=" + fastFoldMinBuyIn + ":" + fastFoldAutoRebuy);
			HandlerGameRoom.getInstance().requestJoinRoom(fastFoldMinBuyIn, fastFoldAutoRebuy);
			getIntent().putExtra(KEY_ROOM_ID, -1);
		} else {
			if (roomId != -1) {
				HandlerGameRoom.getInstance().requestJoinRoom(roomId);
				getIntent().putExtra(KEY_ROOM_ID, -1);
			} else {
				// With no room to join, the screen assumes the player is still in the current
				// room: it re-announces the seat from GameRoomMgr, hides the loading panel and
				// enables chat.
				UiMsgSitDown uiMsg = new UiMsgSitDown(true, GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
				UiMessageMgr.getInstance().sendUiMessage(uiMsg);
				loadingPanel.setVisibility(View.GONE);
				setChatButtonEnable(true);
			}
		}
	}

	/**
	 * The flag must be true before the thread starts, or its while loop exits at once.
	 */
	private void startOnlineChest() {
		onlineChestStared = true;

		try {
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
		} catch (OutOfMemoryError e) {
		}
		
		// If the thread cannot be created because a class is missing, the chest UI is hidden
		// instead of failing the screen.
		try {
			new Thread(runnable).start();
		} catch (NoClassDefFoundError e) {
			onlineChestError();
		}
	}
	
	public void setChatButtonEnable(boolean enable){
		btnChat.setEnabled(enable);
	}


	public void selectAutoButton(int autoOption) {
		// Ticks only the hint whose index equals autoOption and unticks the rest. ABS_UNKNOWN
		// unticks all, and the choice is then passed to the handler.
		for(int i = 0; i < tvAutoBtnHints.length; i++){
			if(autoOption == i){
				tvAutoBtnHints[i].setCompoundDrawablesWithIntrinsicBounds( drawableChecked, null, null, null);
				absRoleMainPlayerAutoOption = autoOption;
			}else{
				tvAutoBtnHints[i].setCompoundDrawablesWithIntrinsicBounds( drawableUncheck, null, null, null);
			}
		}
		// Room type 30 uses the fast-fold button, so the fold hint shows no checkbox.
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 30){
			tvAutoBtnHints[ABS_FOLD].setCompoundDrawablesWithIntrinsicBounds( null, null, null, null);
		}
		HandlerGameRoom.getInstance().setBtnAutoSelectedState(autoOption);
	}

	public void showStopEnterRoomDialog(int remainSeconds) {
		DialogMaintenance dialogMaintenance = new DialogMaintenance(this);
		dialogMaintenance.setListener(this);
		dialogMaintenance.setCancelable(false);
		// Rounds up to whole minutes: 90 seconds gives 2, 120 gives 3, and 0 still shows 1.
		dialogMaintenance.setMinutes(remainSeconds/60 + 1);
		dialogMaintenance.show();
	}

	public void onCliamOnlineChestResp(MsgRespOnlineChestReward msg) {

		String msgResp = null;
		// Result 0 is a successful claim, 1 shows the complete message and 2 shows the fail
		// message with the remaining time.
		switch (msg.resut) {
		case 0:
			if(OnlineChestInfo.isTop(msg.nextChips)){
				msgResp = getString(R.string.game_room_cliam_onlinechest_success_at_top, String.valueOf(msg.chips));
				onlineChestOverTop();
			}else{
				msgResp = getString(R.string.game_room_cliam_onlinechest_success, String.valueOf(msg.chips), StringUtil.getTimeFormat(onlineChestInfo.getSurplusTime()));
				// The next countdown is posted instead of started inline, so it begins after this
				// response has been handled.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						startOnlineChest();
					}
				});
			}
			break;

		case 1:
			msgResp = getString(R.string.game_room_cliam_onlinechest_complete);
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
			break;

		case 2:
			msgResp = getString(R.string.game_room_cliam_onlinechest_fail, StringUtil.getTimeFormat(onlineChestInfo.getSurplusTime()));
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
			break;
		}

		showToastMsgBox(msgResp);
	}
	
	

	public void showBuyinDialog(int seatId) {
		// Stops when there is no room or no player. Tournament rooms and cash rooms use different
		// dialogs and chip checks.
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		if (roomInfo == null) return;
		PlayerInfo RoleMainPlayerInfo = RoleMainPlayer.getInstance();
		if (RoleMainPlayerInfo == null) return;
		if (roomInfo.isTournamentRoom()) {
			// The player needs getMinBuyIn plus getMaxBuyIn in a tournament room. For example,
			// 1000 and 100 require 1100 chips, or the get-more-chips dialog opens instead.
			long buyAndFee = roomInfo.getMinBuyIn() + roomInfo.getMaxBuyIn();
			if (RoleMainPlayerInfo.getChips() < buyAndFee) {
				DialogMoreChips getmore=new DialogMoreChips(this);
				getmore.setListener(dialogGetMoreListener);
				getmore.show();
				return;
			}
			if (dialogBuyinSNG == null) {
				dialogBuyinSNG = new DialogBuyinSNG(this);
				dialogBuyinSNG.setListener(this);
			}
			// Each buy-in dialog is created once and reused. A second request while one is showing
			// is ignored.
			if (dialogBuyinSNG.isShowing()) return;
			dialogBuyinSNG.setFee(roomInfo.getMinBuyIn(), roomInfo.getMaxBuyIn(), roomInfo.getNumSeats());
			dialogBuyinSNG.setSeatId(seatId);
			dialogBuyinSNG.show(); 
			
		} else {
			long minBuyIn = roomInfo.getMinBuyIn();
			//首次买入如筹码不足则提示做获得筹码
			if (RoleMainPlayerInfo.getChips() < minBuyIn) {
				DialogMoreChips getmore=new DialogMoreChips(this);
				getmore.setListener(dialogGetMoreListener);
				getmore.show();
				return;
			}

			// A buy-in limit recorded for this room applies for 30 minutes (1,800,000 ms). An
			// older record is removed and the normal dialog is used.
			HandlerGameRoom.AllInLimitInfo limitRoomInfo = GameRoomMgr.getInstance().isRoomLimit(roomInfo.getRoomID());			
			boolean tagBuyinLimit = false;
			if (limitRoomInfo != null) {
				if (System.currentTimeMillis() - limitRoomInfo.stamp < 30*60*1000) {
					tagBuyinLimit = true;
				} else {
					GameRoomMgr.getInstance().removeRoomLimit(roomInfo.getRoomID());
				}
			}
			
			// Both the top of the range and the default are capped by the chips the player owns.
			// With 5000 chips, a max of 10000 and a default of 4000, the dialog offers min to 5000
			// with 4000 preselected.
			long maxBuy = Math.min(RoleMainPlayerInfo.getChips(), roomInfo.getMaxBuyIn());
			long defBuy = Math.min(RoleMainPlayerInfo.getChips(), roomInfo.getDefaultBuyIn());
			if (tagBuyinLimit) {
				if (dialogBuyinLimit == null) {
					dialogBuyinLimit = new DialogBuyinLimit(this);
					dialogBuyinLimit.setListener(this);
				}
				if (dialogBuyinLimit.isShowing()) return;
				dialogBuyinLimit.setBuyInRange(roomInfo.getMinBuyIn(),
						roomInfo.getMaxBuyIn(),
						Math.min(RoleMainPlayerInfo.getChips(), limitRoomInfo.chips));
				dialogBuyinLimit.setSeatId(seatId);
				dialogBuyinLimit.show();

			} else {
				if (dialogBuyin == null) {
					dialogBuyin = new DialogBuyin(this);
					dialogBuyin.setListener(this);
				}
				if (dialogBuyin.isShowing()) return;
				dialogBuyin.setBuyInRange(roomInfo.getMinBuyIn(),
						maxBuy,
						defBuy);
				dialogBuyin.setSeatId(seatId);
				dialogBuyin.show();

			}
		}
	}

	public void onPlayerSeatClicked(long userId, boolean clickGiftEnable) {
		// Players no longer in the room are ignored. Clicking your own seat opens your profile,
		// and other players get the info dialog.
		PlayerInfo info = GameRoomMgr.getInstance().findRoomPlayer(userId);
		if (info == null) {
			return;
		}
		
		if (clickGiftEnable && GameRoomMgr.getInstance().getRoleMainPlayerSeatId() != -1) {//点击玩家座位时弹出礼物面板
			onBuyGiftClicked(info);
		} else {
			if(userId == RoleMainPlayer.getInstance().getUserID()) {
				DialogPlayerProfile dialogPlayerProfile = new DialogPlayerProfile(this);
				dialogPlayerProfile.show();
			} else {
				DialogOtherPlayerInfo dialog = new DialogOtherPlayerInfo(this);
				dialog.setListener(this);
				dialog.setPlayerInfo(info);
				
				// A spectator (seat -1) sees the other player's dialog with its actions disabled.
				// The add-buddy option is hidden for current friends.
				if (GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == -1) {
					dialog.disableControllers();
				} else {
					dialog.enableControllers();	
				}
				if (FriendMgr.getInstance().isMyFriend(userId)) {
					dialog.displayAddBuddy(false);
				} else {
					dialog.displayAddBuddy(true);
				}

				dialog.show();
			}
			
		}
	}
	
	public void showInviteDialog(long userId) {
		PlayerInfo info = GameRoomMgr.getInstance().findRoomPlayer(userId);
		if (info == null) {
			return;
		}
		
		// The ViewStub can be inflated only once, so later invites reuse the inflated panel.
		if(!isAcceptBuddyPanelInit()){
			ViewStub viewStub = (ViewStub) findViewById(R.id.panel_accept_buddy_viewstub);
			acceptBuddyPanel = viewStub.inflate();
		}
		
		PanelAcceptBuddy panelAcceptBuddy = new PanelAcceptBuddy(this, acceptBuddyPanel);
		panelAcceptBuddy.setListener(this);
		panelAcceptBuddy.setPlayerInfo(info);
		panelAcceptBuddy.show();
	}

	public void showBankruptDialog(long payments, long numChipsIn) {
		// Shown only while the screen is in the foreground and when there is a positive amount of
		// chips in.
		if (alive == false) return;
		
		if(numChipsIn > 0){
			DialogBankrupt bk = new DialogBankrupt(this);
			bk.setMoney(numChipsIn);
			bk.setListener(dialogBankruptLis);
			bk.show();
		}
	}
	private DialogMoreChips.DialogGetMoreListener dialogGetMoreListener=new DialogMoreChips.DialogGetMoreListener() {
		
		@Override
		public void onShowDialogMall() {
			showDialogMall(true);
		}
	};

	private DialogBankrupt.DialogBankruptListener dialogBankruptLis=new DialogBankrupt.DialogBankruptListener() {
		
		@Override
		public void onShowDialogMall() {
			showDialogMall(true);
			
		}
		
		@Override
		public void onShowActivityOfferAd() {
			
		}
	};

	private int weekTournamentResultRank = 0;
	
	public void showGameRankDialog(MsgNotifyGameRank msq) {
		// The server rank starts at 1 and is turned into a 0-based index here. Messages that are
		// neither week-winner nor SNG show nothing.
		int resultRank = msq.rank - 1;
		if (msq.isWeekWinner()) {
			showGameRankDialogWeekWinner(resultRank, msq.bonus);
		} else if (msq.isSng()) {
			showGameRankDialogSng(resultRank, msq.bonus);
		}
	}
	
	private void showGameRankDialogSng(int resultRank, long bonus) {
		// Indexes 0 to 2 (places 1 to 3) get the result dialog with the bonus. Any lower place
		// gets the bad-result dialog.
		if (resultRank > 2) {
			DialogSngResultBad bad = new DialogSngResultBad(this);
			bad.setListener(this);
			bad.setResult(resultRank);
			bad.show();
		} else {
			DialogSngResultGood good = new DialogSngResultGood(this);
			good.setListener(this);
			good.setResult(resultRank, bonus);
			good.show();
		}
	}
	
	private void showGameRankDialogWeekWinner(int resultRank, long bonus) {
		// Only first place (index 0) gets the winner dialog. Any other place shows the buy-in
		// panel and keeps the index for onServerTellLevelTable.
		if (resultRank == 0) {
			DialogWeekWinnerResultGood good = new DialogWeekWinnerResultGood(this);
			good.setListener(this);
			good.setResult(resultRank, bonus);
			good.show();
		} else {
			weekTournamentResultRank = resultRank;
			showWeekWinnerBuyin(resultRank);
		}
	}
	
	private void showGameRankDialogWeekTournamentResultBad(int resultRank) {
		// OK plays again through onWeekWinnerPlayAgainClicked, and close leaves the room.
		DialogWeekWinnerResultBad bad = new DialogWeekWinnerResultBad(this);
		bad.setResult(resultRank);
		bad.setListener(new DialogBase.DialogListener() {
			
			@Override
			public void onOkClicked() {
				onWeekWinnerPlayAgainClicked();
			}
			
			@Override
			public void onCloseClicked() {
				leaveRoom();
			}
		});
		bad.show();
	}
	
	public void showGameRankDialogMTT(MsgNotifyMttRank msq) {
		// Touching outside does not close this dialog.
		DialogGameRankMTT dialogGameRankMTT = new DialogGameRankMTT(this);
		dialogGameRankMTT.setCanceledOnTouchOutside(false);
		dialogGameRankMTT.initGameRank(msq);
		dialogGameRankMTT.show();
	}

	private void showGiftShopDialog(int seatId) {
		// Seat -1 means the target has no seat, so no gift dialog opens. Errors while showing are
		// ignored.
		if(seatId == -1) {
			return;
		}
		
		try{
			dialogGiftShop.setSeatId(seatId);
			dialogGiftShop.show();
		}catch (Exception e) {
		}
	}

	public void updateGiftShopDialog(){
		if(dialogGiftShop.isShowing()){
			dialogGiftShop.updateGiftShopButtons();
		}
	}
	
	public void showChatPanel(boolean visible) {
		// The chat panel is inflated on first use, which also builds its message list adapter.
		if (!isChatPanelInit()) {
			initChatViews();
		}
		if (visible) {
			layoutChatPanel.setVisibility(View.VISIBLE);
		} else {
			layoutChatPanel.setVisibility(View.GONE);
		}
	}
	
	public void showMenuPanel(boolean show) {
		if (!isMenuInit()) {
			initMenuViews();
		}
		
		if (show) {
			// Stand-up is enabled only when the player is seated, the room is not a shootout, and
			// the room type is neither 30 nor 50.
			if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown() && !isShootout 
					&& !(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 30)
					&& !(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 50)) {
				menuStandup.setEnabled(true);
			} else {
				menuStandup.setEnabled(false);
			}
			menuPanel.setVisibility(View.VISIBLE);
		} else {
			menuPanel.setVisibility(View.GONE);
		}
	}

	public boolean isChatPanelVisible() {
		return isChatPanelInit() && layoutChatPanel.getVisibility() == View.VISIBLE;
	}
	
	public void showWaitNextHandDialog() {
		if (alive == false) return;
		
		// The dialog closes itself after 3 seconds unless the screen has gone to the background.
		dialogWaitNextHand.show();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (alive == false) return;
				closeWaitNextHandDialog();
			}
		}, 3000);
	}
	
	public void closeWaitNextHandDialog() {
		if (alive == false) return;
		
		if(dialogWaitNextHand.isShowing()){
			dialogWaitNextHand.dismiss();
		}
	}
	
	/**
	 * The manual bar right-pads buttons to make room for their icons, so this padding reset must
	 * run before each bar layout.
	 */
	private void setBtnsTextCenter(){
		btnFold.setPadding(0, 0, 0, 0);
		btnCheckFold.setPadding(0, 0, 0, 0);
		btnCheck.setPadding(0, 0, 0, 0);
		btnCallAny.setPadding(0, 0, 0, 0);
		btnRaise.setPadding(0, 0, 0, 0);
	}
	
	/**
	 * 23 dp of left padding pushes the text to the right of the button's icon.
	 */
	private void setBtnTextRight(Button btn){
		btn.setPadding(DeviceUtil.dip2px(getApplicationContext(), 23), 0, 0, 0);
	}

	public void closeOptBar() {
		// Locks the bar: the seek bar is hidden, all five buttons are disabled with default text,
		// and the hint labels are hidden.
		if (isSeekBarVisible())
			showSeekBar(false);
		setBtnsTextCenter();

		btnFold.setEnabled(false);
		btnCheckFold.setEnabled(false);
		btnCheck.setEnabled(false);
		btnCallAny.setEnabled(false);
		btnRaise.setEnabled(false);

		// Each background is set separately so a failed image load skips only that button and the
		// rest of the bar is still reset.
		try {
			btnFold.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError ex) {
		}

		try {
			btnCheckFold.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError ex) {
		}

		try {
			btnCheck.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError ex) {
		}

		try {
			btnCallAny.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError ex) {
		}

		try {
			btnRaise.setBackgroundResource(R.drawable.room_btn_disable);
		} catch (OutOfMemoryError ex) {
		}

		btnFold.setText(fold);
		btnCheck.setText(check);
		btnCheckFold.setText(checkFold);
		btnCallAny.setText(callAny);
		btnRaise.setText(raise);

		for(int i = 0; i < tvAutoBtnHints.length; i++){
			tvAutoBtnHints[i].setVisibility(View.GONE);
		}
	}

	public void showOptBarAuto() {
		// The pre-select bar: fold, check/fold, check and call-any become toggles with empty text,
		// and the label moves to the hint view with its checkbox.
		setBtnsTextCenter();
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 30){
			setOptBarAutoBtn(btnFold, true, onFoldBounceClicked, R.drawable.btn_room_fast_folder, "", tvAutoBtnHints[ABS_FOLD], fastFold, null);
		}else{
			setOptBarAutoBtn(btnFold, true, onAutoFoldClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_FOLD], fold, drawableUncheck);

		}
		setOptBarAutoBtn(btnCheckFold, true, onAutoCheckFoldClicked , R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CHECKFOLD], null, drawableUncheck);
		setOptBarAutoBtn(btnCheck, true, onAutoCheckClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CHECK], null, drawableUncheck);
		setOptBarAutoBtn(btnCallAny, true, onAutoCallAnyClicked, R.drawable.btn_room_normal, "", tvAutoBtnHints[ABS_CALLANY], null, drawableUncheck);
		// Raise cannot be pre-selected, so it stays disabled. A null listener keeps whatever click
		// listener it already had.
		setOptBarAutoBtn(btnRaise, false, null, R.drawable.room_btn_disable, raise, null, null, null);
	}

	/**
	 * A null listener keeps the button's old listener. A null hintText keeps the old hint text,
	 * but the checkbox drawable is always replaced, so null removes it.
	 */
	private void setOptBarAutoBtn(Button btn, boolean enable, OnClickListener onClickListener, int background, String btnText, TextView tvHint, String hintText, Drawable hintDrawable){
		btn.setEnabled(enable);
		if(onClickListener != null){
			btn.setOnClickListener(onClickListener);
		}
		try {
			btn.setBackgroundResource(background);
		} catch (OutOfMemoryError ex) {
		}
		btn.setText(btnText);
		if(tvHint != null){
			tvHint.setVisibility(View.VISIBLE);
			if(hintText != null){
				tvHint.setText(hintText);
				tvHint.setGravity(Gravity.CENTER);
			}
			tvHint.setCompoundDrawablesWithIntrinsicBounds( hintDrawable, null, null, null);
		}
	}

	public void showOptBarManual(long callAny, boolean allIn, boolean enbaleRaise, long minRaise,
			long maxRaise, long minRaiseNotAll, long maxRaiseNotAll) {
		DebugUtil.debug("ActivityGameRoom showOptBarManual");
		setBtnsTextCenter();
		// All-in has priority: the call-any button becomes all-in with the seat's remaining chips
		// as the bet, and check is disabled.
		if (allIn) {
			SeatInfo info = GameRoomMgr.getInstance().getRoleMainSeatInfo();
			CallAnyHolder holder = new CallAnyHolder();
			holder.allIn = true;
			holder.bet = info.getChipRemain();
			btnCallAny.setTag(holder);
			btnCallAny.setBackgroundResource(R.drawable.btn_room_allin);
			btnCallAny.setText(this.allIn);
			btnCallAny.setEnabled(true);
			setBtnTextRight(btnCallAny);

			btnCheck.setEnabled(false);
			btnCheck.setBackgroundResource(R.drawable.room_btn_disable);

		} else if (callAny > 0) {
			// A positive amount to call turns the call-any button into call for that amount. The
			// CallAnyHolder tag carries the bet to onManualCheckClicked.
			CallAnyHolder holder = new CallAnyHolder();
			holder.allIn = false;
			holder.bet = callAny;
			btnCallAny.setTag(holder);
			btnCallAny.setBackgroundResource(R.drawable.btn_room_call);
			btnCallAny.setText(call);
			btnCallAny.setEnabled(true);
			setBtnTextRight(btnCallAny);

			btnCheck.setEnabled(false);
			btnCheck.setBackgroundResource(R.drawable.room_btn_disable);
		} else {
			// Nothing to call: only check is enabled, and its Long tag of 0 is the bet sent on
			// click.
			btnCheck.setTag(Long.valueOf(0));
			btnCheck.setBackgroundResource(R.drawable.btn_room_check);
			btnCheck.setText(check);
			btnCheck.setEnabled(true);
			setBtnTextRight(btnCheck);

			btnCallAny.setEnabled(false);
			btnCallAny.setBackgroundResource(R.drawable.room_btn_disable);
			btnCallAny.setText(call);
		}

		if (enbaleRaise) {
			btnRaise.setEnabled(true);
			btnRaise.setBackgroundResource(R.drawable.btn_room_raise);
			setBtnTextRight(btnRaise);
			// With a range, a raise tag of 0 makes the first click open the seek bar, and the
			// range goes to the seek bar's tag. With no range, the tag is the fixed raise amount.
			if (minRaise < maxRaise) {
				btnRaise.setTag(Long.valueOf(0));
				RaiseHolder holder = new RaiseHolder();
				holder.minRaise = minRaise;
				holder.maxRaise = maxRaise;
				mRaiseSeekBar.setTag(holder);
				mRaiseSeekBar.setProgress(0);
			} else {
				btnRaise.setTag(Long.valueOf(maxRaise));
			}
		} else {
			btnRaise.setEnabled(false);
			btnRaise.setBackgroundResource(R.drawable.room_btn_disable);
			btnRaise.setTag(Long.valueOf(0));
		}

		// Check/fold is never available during a manual turn.
		btnCheckFold.setEnabled(false);
		btnCheckFold.setBackgroundResource(R.drawable.room_btn_disable);

		setBtnTextRight(btnFold);
		btnFold.setEnabled(true);
		btnFold.setBackgroundResource(R.drawable.btn_room_folder);
		// Call and check share one listener, which tells them apart by the view that was clicked.
		btnFold.setOnClickListener(onManualFoldClicked);
		btnCallAny.setOnClickListener(onManualCheckClicked);
		btnCheck.setOnClickListener(onManualCheckClicked);
		btnRaise.setOnClickListener(onManualRaiseClicked);
		btnFold.setText(fold);
		btnCheckFold.setText(checkFold);
		btnCheck.setText(check);
		btnRaise.setText(raise);
		
		for(int i = 0; i < tvAutoBtnHints.length; i++){
			tvAutoBtnHints[i].setVisibility(View.GONE);
		}
	}

	public void toVibrate() {
		if (playVibrate) {
			// A 200 ms pulse, only when vibration is enabled in preferences.
			vibrator.vibrate(200);
		}
	}

	/**
	 * Tag on the call-any button: whether the bet is all-in, and the chips to send.
	 */
	private class CallAnyHolder {
		private boolean allIn;
		private long bet;
	}

	/**
	 * Tag on the seek bar: the range that progress 0 to 100 is mapped onto.
	 */
	private class RaiseHolder {
		long minRaise = 0;
		long maxRaise = 0;
	}

	public void initRoomMessage() {
		// Each map's "message" feeds the text row and "chatType" feeds the voice row. The binder
		// below handles both.
		messageAdapter = new SimpleAdapter(this, messageList,
				R.layout.listitem_game_room_chat_view, new String[] { "chatType", "message" }, new int[] {
						R.id.game_room_chatlist_voice, R.id.game_room_chatlist_text });
		messageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {

				// Text rows go through getEmotionMessage so inline emotion images are drawn.
				if (view.getId() == R.id.game_room_chatlist_text) {
					String str = (String) data;
					((TextView) view).setText(getEmotionMessage(str));
					return true;
				} else if (view.getId() == R.id.game_room_chatlist_voice) {
					// chatType holds {ChatType, original message, sender name}. The row is hidden
					// for plain messages, and the icon text is the original message.
					Object[] objects = (Object[]) data;
					view.setVisibility( ((GameRoomChatBubbles.ChatType)objects[0]) == GameRoomChatBubbles.ChatType.Message ? View.GONE : View.VISIBLE);
					String voiceIndex = (String) objects[1];
					TextView tvIcon = (TextView) view.findViewById(R.id.game_room_chatlist_icon);
					tvIcon.setText(voiceIndex);
					tvIcon.setBackgroundResource(R.drawable.room_voice_chat_list_tips);
					tvIcon.setOnClickListener(ActivityGameRoom.this);
					
					TextView tvName = (TextView) view.findViewById(R.id.game_room_chatlist_name);
					tvName.setText(((String) objects[2]) + ":");
					
					
					return true;
				}

				return false;
			}
		});
		
		chatMessageList.setAdapter(messageAdapter);
	}

	private CharSequence getEmotionMessage(String str){
		// Cuts each string returned by splitEmotion out of the message, in order. For "hiXYok"
		// with the list ["XY"], index is 2, back gets "hi", str becomes "hiok", startindex is 2,
		// and the tail "ok" gives "hiok".
		Set<Integer> idList = EmotionTemplate.getEmotionIdList();
		List<String> liststr = StringUtil.splitEmotion(str, idList);
		 
		int index= 0;
		int  startindex = 0;
		StringBuilder back= new StringBuilder();
		for(String emoKey : liststr){
			index= str.indexOf(emoKey,startindex);
			int end = index + emoKey.length();
			if(startindex < index){
				back.append(str.substring(startindex, index));
			}
			str=new StringBuilder(str).delete(index, end).toString();
			startindex = index;
		}
		if(startindex<str.length()){
			back.append(str.substring(startindex, str.length()));
		}
		// The rest is parsed as HTML, and each img source goes through imageGetter as an emotion
		// id.
		return Html.fromHtml(back.toString(), imageGetter, null);
	}
	
	public void addRoomMessage(GameRoomChatBubbles.ChatType chatType, long userId, String message) {
		// Messages that are empty or only blanks after emotion stripping are dropped.
		if(getEmotionMessage(message).toString().trim().length()<=0){
			return;
		}
		PlayerInfo info = GameRoomMgr.getInstance().findRoomPlayer(userId);
		String showMessage;
		if (info != null) {
			showMessage = info.getName() + ": " + message;
			// Voice messages from known players show the "voice not supported" text instead of the
			// content.
			if (chatType == GameRoomChatBubbles.ChatType.Voice) {
				showMessage =  getString(R.string.unsupport_voice_chat);
			}
		} else
			showMessage = message;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("message", showMessage);
		map.put("chatType", new Object[] {chatType, message, info != null ? info.getName() : ""});
		
		// Keeps at most 20 entries by dropping the oldest first.
		if (messageList.size() >= 20) {
			messageList.remove(0);
		}

		messageList.add(map);
		
		// Before the chat panel is inflated there is no adapter. Messages are still stored and
		// appear once initRoomMessage binds the list.
		if (messageAdapter != null) {
			messageAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			// Back first closes the topmost overlay. Only when none is open does it ask about
			// leaving.
			if (isBack()) {
				return;
			}
		
			// A seated player in a running tournament gets the tournament leave dialog. Everyone
			// else gets the normal one.
			if (GameRoomMgr.getInstance().isTournamentRunning() && GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
				try {
					DialogLeaveTournamentTable dialog = new DialogLeaveTournamentTable(this);
					dialog.setListener(this);
					dialog.show();
				} catch (OutOfMemoryError e) {
					// If the custom dialog runs out of memory, a plain AlertDialog with the same
					// meaning is used. Its OK button leaves the room.
					showDefalutDialogLeaveTable(R.string.dialog_leave_table_title, R.string.dialog_leave_tournament_table_tip);
				}
			} else {
				try {
					DialogLeaveTable dialog = new DialogLeaveTable(this);
					dialog.setListener(this);
					dialog.show();
				} catch (OutOfMemoryError e) {
					showDefalutDialogLeaveTable(R.string.dialog_leave_table_title, R.string.dialog_leave_table_tip);
				}
			}
		} catch (Exception e) {
			// On any other failure the screen leaves the room, and if that fails too it simply
			// finishes.
			e.printStackTrace();
			try {
				leaveRoom();
			} catch (Exception e1) {
				finish();
			}
		}
		
	}
	
	private void showDefalutDialogLeaveTable(int title,int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getString(R.string.button_ok),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				leaveRoom();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private boolean isBack() {
		// Order sets priority: chat, raise seek bar, previous hand, hand ranking, then menu. Each
		// press closes only one.
		if (isChatPanelVisible()) {
			showChatPanel(false);
			return true;
		}
		
		if (isSeekBarVisible()) {
			showSeekBar(false);
			return true;
		}
		
		if (isPreviousHandVisible()) {
			hidePreviousHandPanel(null);
			return true;
		}
		
		if (isHandRankVisible()) {
			onHideRankingClicked(null);
			return true;
		}
		
		if (isMenuInit() && menuPanel.getVisibility() == View.VISIBLE) {
			showMenuPanel(false);
			return true;
		}
		
		return false;
	}

	private OnClickListener onManualCheckClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {

			// For call, an all-in bet closes the bar because no more choices follow. Otherwise the
			// bar returns to pre-select mode, and the bet is sent even if the UI switch fails.
			showSeekBar(false);

			if (view == btnCallAny) {
				CallAnyHolder holder = (CallAnyHolder) btnCallAny.getTag();
				try {
					if (holder.allIn) {
						closeOptBar();
					} else {
						showOptBarAuto();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				HandlerGameRoom.getInstance().requestBet(holder.bet);
			} else {
				try {
					// For check, the Long tag (0) is the bet. Any failure is ignored, so no
					// request is sent.
					long checkBet = (Long) view.getTag();
					HandlerGameRoom.getInstance().requestBet(checkBet);
					showOptBarAuto();
				} catch (Exception ex) {

				}
			}
		}
	};	
	

	private OnClickListener onManualFoldClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {

			showSeekBar(false);

			closeOptBar();
			// A bet of -1 is how a fold is sent to the handler.
			HandlerGameRoom.getInstance().requestBet(-1L);
		}
	};
	
	private OnClickListener onFoldBounceClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {

			showSeekBar(false);

			closeOptBar();
			// Used in room type 30 instead of the auto-fold toggle. It sends the handler's
			// fold-bounce request.
			HandlerGameRoom.getInstance().requestFoldBounce();
		}
	};

	private OnClickListener onManualRaiseClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// A tag of 0 or less means a raise range. The first click shows the seek bar and turns
			// the label to confirm, and the second click sends the chosen amount.
			long checkBet = (Long) view.getTag();
			if (checkBet <= 0) {
				if(isSeekBarVisible()){
					btnRaise.setText(raise);
					if (mRaiseSeekBar.getTag() == null)
						return;
					RaiseHolder holder = (RaiseHolder) mRaiseSeekBar.getTag();
					int progress = mRaiseSeekBar.getProgress();
					// Maps progress 0 to 100 onto the range. With min 200, max 1000 and progress
					// 25: 200 + 800*25/100 = 400. The value is truncated to a whole number.
					long bet = (long) (holder.minRaise + (holder.maxRaise - holder.minRaise) * progress / 100f);
					HandlerGameRoom.getInstance().requestBet(bet);
					showSeekBar(false);
					// At 100 the bet is the maximum, the end labelled with the all-in text, so the
					// bar is locked instead of returning to pre-select.
					if(progress == 100f){
						closeOptBar();
					}else{
						showOptBarAuto();
					}
				}else{
					btnRaise.setText(confirm);
					showSeekBar(true);
				}
			} else {
				btnRaise.setText(raise);
				// A fixed raise (positive tag) is sent at once.
				HandlerGameRoom.getInstance().requestBet(checkBet);
				showOptBarAuto();
			}
		}
	};
	
	private OnClickListener onAutoCheckClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Clicking the selected option again clears it. The current selection is read from the
			// handler, not from the local field.
			if(HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CHECK){
				selectAutoButton(ABS_UNKNOWN);
			}else{
				selectAutoButton(ABS_CHECK);
			}
		}
	};	
	
	private OnClickListener onAutoFoldClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if(HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_FOLD){
				selectAutoButton(ABS_UNKNOWN);
			}else{
				selectAutoButton(ABS_FOLD);
			}
		}
	};	
	
	private OnClickListener onAutoCheckFoldClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if(HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CHECKFOLD){
				selectAutoButton(ABS_UNKNOWN);
			}else{
				selectAutoButton(ABS_CHECKFOLD);
			}
		}
	};	
	
	private OnClickListener onAutoCallAnyClicked = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if(HandlerGameRoom.getInstance().getBtnAutoSelectedState() == ABS_CALLANY){
				selectAutoButton(ABS_UNKNOWN);
			}else{
				selectAutoButton(ABS_CALLANY);
			}
		}
	};	

	@Override
	public void onQuickChat(String message) {
		HandlerGameRoom.getInstance().requestSendChatMessage(message);
		showChatPanel(false);
	}
	
	@Override
	public void onEmotion(int emotionID) {
		HandlerGameRoom.getInstance().requestSendEmotion(emotionID);
		showChatPanel(false);
	}

	public void onCloseChatBarClicked(View view) {
		if (isChatPanelVisible()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// If the keyboard was open, the panel closes 1200 ms later so the keyboard can go
			// first. Otherwise it closes at once.
			boolean result = imm.hideSoftInputFromWindow(
					chatInput.getWindowToken(), 0);
			if (result) {
				closeChatPanelDelayed(1200);
			} else {
				showChatPanel(false);
			}
		}
	}
	

	public boolean isSeekBarVisible() {
		// Also false before setupControls has found the seek bar.
		return mRaiseSeekBar != null && mRaiseSeekBar.getVisibility() == View.VISIBLE;
	}
	
	private boolean isPreviousHandVisible() {
		return isPreviousHandPanelInit() && previousHandPanel.getVisibility() == View.VISIBLE;
	}
	
	private boolean isHandRankVisible() {
		return handRankPanel != null && handRankPanel.getVisibility() == View.VISIBLE;
	}

	public void showSeekBar(boolean visible) {
		if (visible) {
			mRaiseSeekBar.setVisibility(View.VISIBLE);
		} else {
			mRaiseSeekBar.setVisibility(View.GONE);
		}
	}

	private void closeChatPanelDelayed(long delayedMills) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showChatPanel(false);
			}
		}, delayedMills);
	}

	@Override
	public void onAcceptFriendRequest(PlayerInfo info) {
		if(!isNewBuddyPanelInit()){
			ViewStub viewStub = (ViewStub) findViewById(R.id.panel_new_buddy_viewstub);
			newBuddyPanel = viewStub.inflate();
		}
		
		final PanelNewBuddy panelNewBuddy = new PanelNewBuddy(this, newBuddyPanel);
		panelNewBuddy.setPlayerInfo(info);
		panelNewBuddy.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alive == false) return;
				if (panelNewBuddy.isShowing()) {
					panelNewBuddy.dismiss();
				}
			}
		}, 3000);
	}

	@Override
	public void onProgressChanged(int progress) {
		if (mRaiseSeekBar.getTag() == null)
			return;
		RaiseHolder holder = (RaiseHolder) mRaiseSeekBar.getTag();
		// Uses the same mapping as the raise confirm, so the hint shows the exact amount that will
		// be sent.
		long bet = (long) (holder.minRaise + (holder.maxRaise - holder.minRaise) * progress / 100f);
		mRaiseSeekBar.setHintText("$" + StringUtil.getValueWithUnit(bet));
	}
	
	public void onQuickChatClicked(View view) {
		DialogChat chat = new DialogChat(this);
		chat.setListener(this);
		// false opens the quick-chat page, and onEmotionClicked passes true for the emotion page.
		chat.setDefaultPanel(false);
		chat.show();
	}

	public void onEmotionClicked(View view) {
		DialogChat chat = new DialogChat(this);
		chat.setListener(this);
		chat.setDefaultPanel(true);
		try {
			chat.show();
		}catch (Exception e) {
		}
	}
	
	public void onCloseMenuClicked(View view) {
		showMenuPanel(false);
	}
	
	public void onHideRankingClicked(View view) {
		// The panel is hidden first and then animated out.
		Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		handRankPanel.setVisibility(View.GONE);
		handRankPanel.startAnimation(slideIn);
	}
	
	public void onShowRankingClicked(View view) {
		Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		handRankPanel.setVisibility(View.VISIBLE);
		handRankPanel.startAnimation(slideIn);
	}
	
	public void onStandUpClicked(View view) {
		// In a running tournament a seated player must confirm. Otherwise auto rebuy is turned off
		// before standing so the player is not bought back in.
		if (GameRoomMgr.getInstance().isTournamentRunning() && GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
			DialogStandUpTournamentTable dialog = new DialogStandUpTournamentTable(this);
			dialog.setListener(this);
			dialog.show();
		} else {
			isAutoRebuy = false;
			requestStandUp();
		}
		
		showMenuPanel(false);
	}
	
	private void requestStandUp() {
		HandlerGameRoom.getInstance().requestStandUp();
	}
	
	public void onExitToLobbyClicked(View view) {
		showMenuPanel(false);
		leaveRoom();
	}
	
	
	
	public void onSendClicked(View view) {
		// Empty input is ignored. The chat filter is created on the first send and then reused.
		String message = chatInput.getText().toString();
		if (message.length() == 0)
			return;
		
		if(chatFilter == null){
			chatFilter = new ChatFilter(this);
		}
		// While muted, the message is thrown away and a notice is shown. The input and panel are
		// closed just as after a real send.
		if(chatFilter.isInMuteState()){
			DialogMuteSayDirtyWorld dialogMuteSayDirtyWorld=new DialogMuteSayDirtyWorld(this);
			dialogMuteSayDirtyWorld.setText( getString(R.string.you_muted) );
			dialogMuteSayDirtyWorld.show();
			
			chatInput.setText("");
			chatInput.clearFocus();

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					chatInput.getWindowToken(), 0);
			closeChatPanelDelayed(1200);
			return;
		}
		// Only the filtered text is sent.
		message = chatFilter.filter(message);
		HandlerGameRoom.getInstance().requestSendChatMessage(message);
		chatInput.setText("");
		chatInput.clearFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				chatInput.getWindowToken(), 0);
		closeChatPanelDelayed(1200);
	}

	public void onGoBackClicked(View view) {
		// While loading, the room was not joined yet, so the screen just closes (opening the
		// shootout list if needed). Otherwise back opens the menu.
		if (loadingPanel.getVisibility() == View.VISIBLE) {
			checkShootout();
			finish();
		} else {
			showMenuPanel(true);
		}
	}

	public void onGetChipsClicked(View view) {
		showDialogMall(true);
	}

	public void onShowChatPanelClicked(View view) {
		view.clearFocus();
		showChatPanel(!isChatPanelVisible());
	}

	private void checkShootout() {
		// Shootout screens go back to the shootout room list instead of the previous screen.
		if (isShootout) {
			Intent intent = new Intent(this, ActivityRoomListTournament.class);
			intent.putExtra("ROOM_TYPE", ActivityRoomListTournament.ROOM_TYPE_SHOOTOUT);
			startActivity(intent);
		}
	}
	
	/**
	 * Request server to leave room
	 */
	private void leaveRoom() {
		// 0 is mapped to the default result code in leaveRoom(int).
		leaveRoom(0);
	}
	
	private void leaveRoom(int resultCode) {
		// The pending toast hide is removed first. The player stands and leaves, and the instance
		// is cleared only if it is still this activity.
		handler.removeCallbacks(toastMsgRunnable);
		HandlerGameRoom.getInstance().requestStandUp();
	    HandlerGameRoom.getInstance().requestLeaveRoom();	    
	    if (instance == this) {
	    	instance = null;
	    }
	    HandlerGameRoom.getInstance().removeListener(this);
	    try {
	    	PreHandMgr.getInstance().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    // Callers passing 0 get result code 14. onNotifyDeailTimeoutStandUp passes its own code.
	    if(resultCode == 0){
	    	resultCode = 14;
	    }
	    setResult(resultCode);
	    finish();
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onChangeRoomClicked(View view) {
		changeRoom();
		//换个房间先停顿1秒
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs joinRoom with ENTER_ROOM_LOW after the delay, so the leave request goes out
				// before the new join.
				joinRoom(MsgRequestJoinRoom.ENTER_ROOM_LOW);
			}
		}, 1000);
	}

	private void changeRoom() {
		// Auto rebuy is switched off and the loading panel shown. A hand in progress is folded
		// before standing and leaving.
		onSetAutoRebuy(false);
		loadingPanel.setVisibility(View.VISIBLE);
		if (RoleMainPlayer.getInstance().isInBet()) {
			onManualFoldClicked.onClick(null);
		}
	  	HandlerGameRoom.getInstance().requestStandUp();
	    HandlerGameRoom.getInstance().requestLeaveRoom();
	}

	public void showWaitMsgInWeekWinnerRoom() {
		int emptyCount = GameRoomMgr.getInstance().getNumEmptySeats();
		// At a 5-seat table the count shown is 4 less than the empty seats. For example, 5 empty
		// seats show 1.
		if (GameRoomMgr.getInstance().getNumSeats() == 5) {
			emptyCount = emptyCount - 4;
		}
		
		showCustomToast(getString(R.string.wait_for_other_player, emptyCount));
	}
	
	public void onHallOfFameMemberComin(String userName) {
		showToastMsgBox(getString(R.string.welcome_hall_of_fame_comein, userName));
	}
	
	@Override
	public void onWeekWinnerPlayAgainClicked() {
		// Stops if the week-tournament handler's checkEnought fails. Otherwise it leaves this
		// table and opens the last first room id.
		if (!HandlerWeekTournament.getInstance().checkEnought(this)) {
			return;
		}
		
		leaveRoom();
		startGameByRoomId(this, HandlerWeekTournament.getInstance().getLastFirstRoomId());
	}
	
	@Override
	public void onExitWeekWinnerRoom() {
		leaveRoom();
	}
	
	public void onWeekWinnerBuyinClicked(View view) {
		// The buy-in panel hides before the play-again path runs.
		hideWeekWinnerBuyin();
		onWeekWinnerPlayAgainClicked();
	}
	
	public void onServerTellLevelTable() {
		// In room type 50 a stored non-first place shows the result dialog. Other room types do
		// nothing.
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 50) {
			if (weekTournamentResultRank > 0) {
				showGameRankDialogWeekTournamentResultBad(weekTournamentResultRank);
			}
			
			return;
		}
	}
	
	public void onServerTellStandUp() {
	}
	
	public void onNotifyDeailTimeoutStandUp() {
		// Leaves with result code 9598 instead of the default.
		leaveRoom(9598);
	}
	
	public void onlineChestClicked(View view) {
		requestCliamLineChest();
	}

	private void requestCliamLineChest() {
		// A claim is sent only when the time is up and the chest is not at its top. Otherwise a
		// toast explains why.
		long chestSurplusTime = onlineChestInfo.getSurplusTime();
		if (chestSurplusTime <= 0) {
			if(onlineChestInfo.isOverTop()){
				showToastMsgBox(getString(R.string.game_room_cliam_onlinechest_complete));
			}else{
				HandlerGameRoom.getInstance().requestCliamOnlineChest(RoleMainPlayer.getInstance().getUserID());
			}
		} else {
			showToastMsgBox(getString(R.string.game_room_cliam_onlinechest_fail, StringUtil.getTimeFormat(chestSurplusTime)));
		}
	}

	private void onlineChestComplete() {
		// Stops the countdown and shows the claim text with the open box.
		onlineChestStared = false;
		tvOnlineChestTime.setText(R.string.button_claim_chip);
		try {
			ivOnlineChestLogo.setImageResource(R.drawable.game_room_box_open);
		} catch (OutOfMemoryError e) {
			
		}
	}
	
	private void onlineChestOverTop() {
		onlineChestStared = false;
		tvOnlineChestTime.setText("");
		ivOnlineChestLogo.setImageResource(R.drawable.game_room_box);
		// A step of -1 hides the chest logo completely.
		if(onlineChestInfo.step==-1){
			ivOnlineChestLogo.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onLevelTableClicked() {
		leaveRoom();
	}

	public void showDialogAddBuddyLimit() {
		if (alive == false) return;
		
		// The limit dialog closes itself after 3 seconds if the screen is still active.
		final DialogAddBuddyLimit dialogAddBuddyLimit = new DialogAddBuddyLimit(this);
		dialogAddBuddyLimit.show();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (alive == false) return;
				if (dialogAddBuddyLimit.isShowing()) {
					dialogAddBuddyLimit.dismiss();
				}
			}
		}, 3000);
	}
	
	public void showGameNotice() {
		// Without stored notice info nothing is shown. When enabled, the notice replaces the
		// button bar for 5 seconds.
		GameNoticeInfo gameNoticeInfo = PreferencesMgr.getInstance().getGameNoticeInfo(this);
		if (gameNoticeInfo == null) {
			return;
		}
		
		boolean isAdShow = false;
		if(gameNoticeInfo.enable()) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.ani_in_to_up);
			adPanel.setText(gameNoticeInfo.getNotice());
			adPanel.setVisibility(View.VISIBLE);
			adPanel.startAnimation(animation);
			
			animation = AnimationUtils.loadAnimation(this, R.anim.ani_out_to_down);
			btnPanel.setVisibility(View.INVISIBLE);
			btnPanel.startAnimation(animation);
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideGameNotice();
				}
			}, 5000);
			
			isAdShow = true;
		}
		// The preferences record whether the notice was shown this time.
		PreferencesMgr.getInstance().updateGameNoticeInfo(this, isAdShow);
	}
	
	public void hideGameNotice() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.ani_out_to_down);
		adPanel.setVisibility(View.GONE);
		adPanel.startAnimation(animation);
		
		animation = AnimationUtils.loadAnimation(this, R.anim.ani_in_to_up);
		btnPanel.setVisibility(View.VISIBLE);
		btnPanel.startAnimation(animation);
	}

	public void showToastMsgBox(String msg) {
		// Any pending hide is cancelled first, so each new message stays for a full 5 seconds.
		handler.removeCallbacks(toastMsgRunnable);
		tvToastMsgBox.setText(msg);
		tvToastMsgBox.setVisibility(View.VISIBLE);

		handler.postDelayed(toastMsgRunnable, 5000);
	}
	
	private void showToastMsgBox(int resId) {
		showToastMsgBox(getString(resId));
	}
	
	private void hideToastMsgBox() {
		tvToastMsgBox.setVisibility(View.GONE);
	}
	
	private Runnable toastMsgRunnable = new Runnable() {
		
		@Override
		public void run() {
			hideToastMsgBox();
		}
	};

	@Override
	public void onAddAsBuddyClicked(PlayerInfo info) {
		// These players cannot be added as buddies. A friend list of 100 or more shows the limit
		// dialog instead of sending the request.
		if (info.isPd2()) {
			showToastMsgBox(getString(R.string.pd2_add_buddy_fail_msg, info.getName()));
			return;
		}
		
		if (FriendMgr.getInstance().getFriendList().size() >= 100) {
			showDialogAddBuddyLimit();
		} else {
			HandlerGameRoom.getInstance().requestAddBuddy(info.getUserID());
		}
	}
	
	@Override
	public void onBuyGiftClicked(PlayerInfo info) {
		// Players without a seat cannot receive gifts, so nothing opens.
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(info.getUserID());
		if (seatInfo == null) {
			return;
		}
		showGiftShopDialog(seatInfo.getSeatId());
	}
	
	@Override
	public void onAcceptClicked(PlayerInfo info) {
		if (FriendMgr.getInstance().getFriendList().size() >= 100) {
			showDialogAddBuddyLimit();
		} else {
			HandlerGameRoom.getInstance().requestAcceptInvite(info.getUserID());
		}
	}
	
	@Override
	public void onDenyClicked(PlayerInfo info) {
	}

	@Override
	public void onBuyInSNGClicked(long fee, int seatId) {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
		// The chosen seat is used only if it is still empty (user id -1). Otherwise the first
		// empty seat is used, and nothing is sent when there is none.
		if (seatInfo != null && seatInfo.getUserID() == -1) {
			requestSitDown(seatId, fee);
		} else {
			int newSeatId = GameRoomMgr.getInstance().findEmptySeatId();
			if (newSeatId == -1) return;
			requestSitDown(newSeatId, fee);
		}
	}

	@Override
	public void onResultGoodClicked() {
		leaveRoom();
	}

	@Override
	public void onResultBadClicked() {
		leaveRoom();
	}

	@Override
	public void onInitRoom() {
		// The server has initialised the room, so loading ends and the old chat entries are
		// cleared.
		loadingPanel.setVisibility(View.GONE);
		resetUI();
	}

	@Override
	public void onLevelUp(int level) {
		
	}

	@Override
	public void onExistFriend() {
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's Done action sends the chat like the send button.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSendClicked(v);
            return true;
        }
        return false;
	}
	
	@Override
	public void onAddChipsClicked() {
		showDialogMall(true);
	}

	@Override
	public void onBuyInClicked(long fee, int seatId) {
		// Same seat rule as the SNG buy-in: keep the chosen seat if it is empty, else take any
		// empty seat, else do nothing.
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
		if (seatInfo != null && seatInfo.getUserID() == -1) {
			requestSitDown(seatId, fee);
		} else {
			int newSeatId = GameRoomMgr.getInstance().findEmptySeatId();
			if (newSeatId == -1) return;
			requestSitDown(newSeatId, fee);
		}
	}

	@Override
	public void onMaintenaceClicked() {
		leaveRoom();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	@Override
	public void onStandUpTournamentTableClicked() {
		requestStandUp();
	}
	
	public void onPreviousHandClicked(View view) {
		// The panel is inflated only when a previous hand exists. Otherwise a toast says there is
		// none.
		if (PreHandMgr.getInstance().hasPreHand()) {
			if (!isPreviousHandPanelInit()) {
				initPreviousHandViews();
			}
			showPreviousHandPanel();
		} else {
			showToastMsgBox(R.string.game_room_no_previous);
		}
	}

	private void showPreviousHandPanel() {
		Animation screenShotAnimation = AnimationUtils.loadAnimation(this, R.anim.screenshot_appearence);
		previousHandPanel.setVisibility(View.VISIBLE);
		previousHandPanel.startAnimation(screenShotAnimation);

		// The cards and list are rebuilt only when PreHandMgr reports new data. Otherwise the
		// panel shows what it showed last time.
		if (PreHandMgr.getInstance().isNext()) {
			publicCardLayout.removeAllViews();
			
			try {
				BestCardView view = new BestCardView(getApplicationContext(), PreHandMgr.getInstance().getPublicCard()  , 1);
				publicCardLayout.addView(view);
			} catch (OutOfMemoryError e) {
				
			} catch (Exception e) {
				
			}
			
			ArrayList<PreHandData> handDataList = PreHandMgr.getInstance().getPreHandDataList();
			PreHandAdapter adapter = new PreHandAdapter(this, handDataList);
			handCardList.setAdapter(adapter);

			// Scrolls to the local player's row. If more than one row is marked, the last one
			// wins.
			for (int i = 0; i < handDataList.size(); i++) {
				if (handDataList.get(i).isRoleMain) {
					handCardList.setSelection(i);
				}
			}
		}
	}
	
	public void hidePreviousHandPanel(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.screenshot_disappearence);
		previousHandPanel.setVisibility(View.GONE);
		previousHandPanel.startAnimation(animation);
	}
	
	@Override
	protected void onMsgDownLoadFinish(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// isUnPropmtInstall is set before the tag check, so only the first broadcast that carries
		// extras is handled on this screen. Tag 3 shows the download toast.
		if(bundle == null) return;
		if (isUnPropmtInstall) {
			return;
		}
		
		isUnPropmtInstall = true;
		byte msgTag = bundle.getByte("msgKey", (byte)0);
		switch (msgTag) {
		case 3:
			showToastMsgBox(getString(R.string.downloadfinish2));
			break;
		default:
			break;
		}
	}
	
	//******************Rebuy
	private boolean isAutoRebuy = true;
	/**
	 * Chips used for each automatic rebuy, set through setRebuyChips.
	 */
	private long rebuyChips;
	
	@Override
	public void onSetAutoRebuy(boolean isAutoRebuy) {
		// Also called by the buy-in dialogs, by joinRoom for fast fold, and by changeRoom.
		this.isAutoRebuy = isAutoRebuy;
	}
	
	public void autoBuy(int seatId) {
		// Acts only with auto rebuy on and an empty stack. Too few account chips for the room
		// minimum opens the mall. Otherwise it buys back min(rebuyChips, chips), for example 1500
		// when rebuyChips is 2000 and 1500 are owned.
		if (isAutoRebuy && GameRoomMgr.getInstance().getRoleMainSeatInfo().getChipRemain() <= 0) {
			if(RoleMainPlayer.getInstance().getChips() < GameRoomMgr.getInstance().getRoomInfo().getMinBuyIn()) {
				onAddChipsClicked();
				return;
			}
			long fee = Math.min(rebuyChips, RoleMainPlayer.getInstance().getChips());
			requestSitDown(seatId, fee);
		}
	}
	
	/**
	 * A ViewStub can be inflated only once, so the is...Init checks guard every lazy panel before
	 * inflating.
	 */
	private boolean isPreviousHandPanelInit() {
		return previousHandPanel != null;
	}
	private void initPreviousHandViews() {
		ViewStub stub = previousHandPanelViewStub;
		previousHandPanel = stub.inflate();
		publicCardLayout = (LinearLayout) previousHandPanel.findViewById(R.id.game_room_previous_hand_public_card_layout);
		handCardList = (ListView) previousHandPanel.findViewById(R.id.game_room_previous_hand_card_list);
	}

	private boolean isChatPanelInit() {
		return layoutChatPanel != null;
	}
	
	private void initChatViews() {
		// Inflating the chat panel also hooks the Done key and builds the adapter over
		// messageList, which may already hold messages.
		RelativeLayout panel = (RelativeLayout)layoutChatPanelViewStub.inflate();
		layoutChatPanel = panel;
		chatMessageList = (ListView) panel.findViewById(R.id.game_room_chatview_list);
		chatInput = (EditText) panel.findViewById(R.id.game_room_chatinput);
		chatInput.setOnEditorActionListener(this);
		initRoomMessage();
	}

	private boolean isMenuInit() {
		return menuPanel != null;
	}
	
	private void initMenuViews() {
		ViewStub stub = menuPanelViewStub;
		// The stand-up item is kept so showMenuPanel can enable or disable it.
		menuPanel = stub.inflate();
		menuStandup = menuPanel.findViewById(R.id.layout_game_room_standup);
	}
	
	private ChatFilter chatFilter=null;
	private ListView chatMessageList = null;
	private SimpleAdapter messageAdapter = null;
	/**
	 * Filled by addRoomMessage even before the chat panel exists, and capped at 20 entries.
	 */
	private List<Map<String, Object>> messageList = new ArrayList<Map<String,Object>>();
	private EditText chatInput = null;
	private RelativeLayout layoutChatPanel = null;
	
	public boolean isRebuy() {
		return this.isAutoRebuy;
	}
	
	public void setRebuy(boolean isAutoRebuy) {
		this.isAutoRebuy = isAutoRebuy;
	}
	
	public long getRebuyChips() {
		return this.rebuyChips;
	}
	
	public void setRebuyChips(long rebuyChips) {
		this.rebuyChips = rebuyChips;
	}
	
	public void setShootout(boolean isShootout) {
		this.isShootout = isShootout;
	}

	private boolean isAcceptBuddyPanelInit() {
		return acceptBuddyPanel != null;
	}
	
	private boolean isNewBuddyPanelInit() {
		return newBuddyPanel != null;
	}
	
	private void onlineChestError(){
		// Used when the countdown thread cannot start: the chest is hidden and its flag cleared.
		ivOnlineChestLogo.setVisibility(View.GONE);
		tvOnlineChestTime.setText("");
		onlineChestStared=false;
	}

	private void requestSitDown(int seatId, long chips) {
		HandlerGameRoom.getInstance().requestSitDown(seatId, chips);
	}
	
	public static void startGameByRoomId(BaseActivity activity, int roomId) {
		// Opens the table for a room id. The new activity's joinRoom handles week-tournament,
		// fast-fold and plain ids.
		Intent intent = new Intent();
		intent.putExtra(KEY_ROOM_ID, roomId);
		intent.setClass(activity, ActivityGameRoom.class);
		activity.startNewActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	
	public static void startGameByRoomData(BaseActivity activity, MsgRequestNewJoinRoom data) {
		Intent intent = new Intent();
		// The parcelled request is checked before KEY_ROOM_ID in setupControls.
		intent.putExtra(KEY_NEW_JOIN_ROOM_DATA, data);
		intent.setClass(activity, ActivityGameRoom.class);
		activity.startNewActivity(intent);
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onReportClicked(PlayerInfo info) {
		// Records the reported user and updates that user's local seat.
		MyApplication.getInstance().addReportFriend(info.getUserID());
		GameRoomMgr.getInstance().updateLocalGameRoomSeat(info.getUserID());
	}

	@Override
	public void onFastFoldRoomInfo(MsgRespFastFoldRoomInfo msg) {
		// When the server reports too few chips, the player is sent out of the fast-fold room.
		if (msg.isNotEnoughChips()) {
			onLeaveFastFoldRoom();
		}
	}
	
	public void onLeaveFastFoldRoom() {
		// Only room type 30 leaves and opens the fast-fold screen. Other room types ignore the
		// call.
		if(GameRoomMgr.getInstance().getRoomInfo().getRoomType() == 30){
			leaveRoom();
			Intent intent = new Intent(this, ActivityFastFold.class);
			startNewActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Voice icons in the chat list use this activity as their click listener and show the "not
		// supported" tip.
		if (v.getId() == R.id.game_room_chatlist_icon) {
			showToastMsgBox(R.string.unsupport_voice_tip);
		}
	}
	
	int showMulitTableTimes = 0;
	
	public void showMulitTablePlayerIn(PlayerInfo info) {
		// The counter rises on every call, so at most three tips are shown per screen.
		showMulitTableTimes++;
		if (showMulitTableTimes > 3) {
			return;
		}
		
		showToastMsgBox(getString(R.string.pd2_mulit_table_player_in_tip, info.getName()));
	}
	
	private void showCustomToast(String msg) {
		// The toast view is inflated once and its parent layout shown. hideCustomToast hides the
		// same parent.
		if (mToastView == null) {
			ViewStub viewStub = (ViewStub) this.findViewById(R.id.layout_game_room_custom_toast_viewstub);
			mToastView = (TextView) viewStub.inflate().findViewById(R.id.toastView);
		}
		
		ViewGroup parent = (ViewGroup) mToastView.getParent();
		if (parent != null) {
			parent.setVisibility(View.VISIBLE);
		}
		
		mToastView.setText(msg);
	}
	
	public void hideCustomToast() {
		if (mToastView != null) {
			ViewGroup parent = (ViewGroup) mToastView.getParent();
			if (parent != null) {
				parent.setVisibility(View.GONE);
			}
		}
	}
	
	private void showWeekWinnerBuyin(int resultRank) {
		// The panel is inflated once and then refilled with the place and fee on each call.
		if (weekWinnerBuyinView == null) {
			ViewStub viewStub = (ViewStub) this.findViewById(R.id.layout_game_room_week_winner_buyin_viewstub);
			View v = viewStub.inflate();
			weekWinnerBuyinView = new WeekWinnerBuyinView(v);
		}
		
		weekWinnerBuyinView.setData(resultRank, HandlerWeekTournament.getInstance().getLastRoomFee());
		weekWinnerBuyinView.show();
	}
	
	public void hideWeekWinnerBuyin() {
		if (weekWinnerBuyinView != null) {
			weekWinnerBuyinView.hide();
		}
	}
	
	/**
	 * Wraps the inflated week-winner buy-in panel: the message and buy-in button, plus show and
	 * hide.
	 */
	class WeekWinnerBuyinView {
		View view;
		TextView msgView;
		Button btnBuyin;
		
		public WeekWinnerBuyinView(View view) {
			this.view = view;
			msgView = (TextView) view.findViewById(R.id.msg_view);
			btnBuyin = (Button) view.findViewById(R.id.btn_buyin);
		}
		
		public void setData(int resultRank, long fee) {
			// resultRank is the 0-based place and indexes the sng_place string array directly.
			msgView.setText(getResources().getString(R.string.game_room_week_winner_buyin, 
					getResources().getStringArray(R.array.sng_place)[resultRank]));
			WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = HandlerWeekTournament.getInstance().getLastRoomFeeUnit();
			// The button reads buy-in label, fee and unit, using the fee unit from
			// HandlerWeekTournament.
			String feeValue = String.format("%s %s %s", 
					getString(R.string.week_winner_result_good_buyin), 
					StringUtil.getValueWithUnit(roomFeeUnit.fee), 
					getString(roomFeeUnit.unit));
			btnBuyin.setText(feeValue);
		}
		
		public void show() {
			view.setVisibility(View.VISIBLE);
		}
		
		public void hide() {
			view.setVisibility(View.GONE);
		}
	}
	
	public void onForEveryOneGift() {
		// Collects the names of players for whom isPd2 is true, because gifts to them are not
		// supported.
		ArrayList<PlayerInfo> list = GameRoomMgr.getInstance().getRoomPlayerList();

		StringBuilder builder = new StringBuilder();
		for (PlayerInfo p : list) {
			if (p.isPd2()) {
				builder.append(p.getName());
				builder.append(",");
			}
		}

		// Drops the trailing comma, so "A,B," becomes "A,B". With no such players no toast is
		// shown.
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
			showToastMsgBox(getString(R.string.unsupport_send_gift, builder.toString()));
		}
	}
	
	public void onWeekTournamentInviteClicked(View view) {
		// Any invite dialog already open is dismissed so only one is on screen.
		if (dialogWeekTournamentInvite != null) {
			dialogWeekTournamentInvite.dismiss();
			dialogWeekTournamentInvite = null;
		}
		
		dialogWeekTournamentInvite = new DialogWeekTournamentInvite(this, HandlerWeekTournament.getInstance().getLastFirstRoomId());
		dialogWeekTournamentInvite.show();
	}
	
	public void onWaitWeekTournamentGoldTableStart() {
		// While waiting for the gold table, the invite button replaces the previous-hand button.
		// The start callback swaps them back.
		btnPreviousHand.setVisibility(View.GONE);
		btnWeekTournamentInvite.setVisibility(View.VISIBLE);
	}
	
	public void onWeekTournamentGoldTableStarted() {
		btnPreviousHand.setVisibility(View.VISIBLE);
		btnWeekTournamentInvite.setVisibility(View.GONE);
		if (dialogWeekTournamentInvite != null && dialogWeekTournamentInvite.isShowing()) {
			dialogWeekTournamentInvite.dismiss();
		}
	}
	
	@Override
	protected boolean needShowWeekTournamentInvite() {
		// The base activity shows week-tournament invites only when no game is running and this is
		// not a week-winner room.
		return !GameRoomMgr.getInstance().isRunning() 
				&& !GameRoomMgr.getInstance().isWeekWinnerRoom();
	}
}
