package com.syvitia.pokerdeluxe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerPlayerItems;
import com.syvitia.pokerdeluxe.handler.HandlerSendChips;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.login.ActivityWelcome;
import com.syvitia.pokerdeluxe.modules.mall.ActivityMall;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinActivity;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

/**
 * Base of the game's screens: login check, background music, the common dialogs (progress,
 * alert, force-out, disconnect / reconnect, week tournament result, purchase notice) and the
 * result codes a screen hands to the one below it (logout, join room, reconnect), which end up
 * at ActivityHome.
 */
public class BaseActivity extends FragmentActivity implements HandlerSendChips.OnSendFreeChipsResultListerer,
		HandlerGameRoom.OnRoomInfoListener, DialogDisconnect.DialogDisconnectListener,
		DialogReconnect.DialogReconnectListener, HandlerPlayerItems.OnReceivePurchaseListener,
		HandlerHome.OnTournamentResultListener, DialogForceOut.ForceOutConfirmListener,
		WeekTournamentInviteMgr.FriendInviteWeekTournamentRoomListener,
		PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener {

	/**
	 * Request code of startNewActivity; ActivityHome tells the guest bind result apart by it.
	 */
	private static final int REQUEST_NEW_ACTIVITY = 10;

	// Result codes: ActivitySettings logs out with 1, ActivityFriend joins a room with 2 and
	// key_room_id.
	private static final int RESULT_LOGOUT = 1;
	private static final int RESULT_JOIN_ROOM = 2;
	/**
	 * Reconnect carries last_activity in its intent. These codes stay clear of RESULT_CANCELED (0)
	 * and RESULT_OK (-1), which reach onActivityResult too and match no case.
	 */
	private static final int RESULT_RECONNECT = 16;

	/**
	 * The resumed screen, for the login handler's force-out and reconnect dialogs.
	 */
	private static BaseActivity currentActivity;

	/**
	 * Whether this screen plays the background music; read in onResume.
	 */
	protected boolean playMusic = true;
	/**
	 * Whether this screen needs a login; without one onResume returns to ActivityWelcome.
	 */
	protected boolean checkInitialize = true;
	/**
	 * Set once this screen has prompted for the downloaded package (ActivityGameRoom).
	 */
	protected boolean isUnPropmtInstall = false;

	/**
	 * Created on first use and reused for the life of the screen; onDestroy dismisses it.
	 */
	private DialogProgress progressDialog;
	private PanelFriendInviteWeekTournament weekInvitePanel;

	/**
	 * DownloadService's and Downloader's notices (bundle key msgKey).
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both hooks get every notice; a screen tells the kinds apart itself.
			onMsgDownLoad(intent);
			onMsgDownLoadFinish(context, intent);
		}
	};

	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added in onCreate and removed in onDestroy, so room info also reaches screens that are
		// not in front.
		HandlerGameRoom.getInstance().addOnRoomInfoListener(this);
		// Registered for the whole life of the screen; onDestroy unregisters it.
		registerReceiverEx(downloadReceiver, new IntentFilter("action_download_msg"));
	}

	/**
	 * The login check is made here, not in onCreate: ActivityWelcome clears checkInitialize after
	 * super.onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set before the login check, so a screen that is about to send the player back to
		// ActivityWelcome is still the current one until the next screen resumes.
		currentActivity = this;
		// isFinishing keeps a screen that is already closing from opening the welcome page a
		// second time.
		if (checkInitialize && !MyApplication.getInstance().isLogin() && !isFinishing()) {
			Intent intent = new Intent(this, ActivityWelcome.class);
			// Clearing the task drops every open screen, so Back cannot return to a screen that
			// needs a login.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			// Music and the listeners below are skipped for a screen that is closing this way.
			return;
		}

		// Resets the play-on mark that startNewActivity or finish set, before this screen decides
		// on its own music.
		SoundMgr.getInstance().clearBackgroundMusicPlayFlag(getClass());
		if (playMusic) {
			SoundMgr.getInstance().playBackgroundMusic(this);
		}

		// These listeners are added on resume and removed on pause, so only the screen in front
		// shows chips, purchase and tournament notices.
		HandlerSendChips.getInstance().addOnSendFreeChipsResultListener(this);
		HandlerPlayerItems.getInstance().addOnPurchaseListener(this);
		HandlerHome.getInstance().addTournamentResultListner(this);
		WeekTournamentInviteMgr.getmInstance().setFriendInviteWeekTournamentRoomListener(this);

		// ActivityHome reopens the screen that was shown when the connection dropped with
		// come_back.
		if (getIntent().getBooleanExtra("come_back", false)) {
			// Removed so the notice shows once, not again on the next resume of the same intent.
			getIntent().removeExtra("come_back");
			showComeBackDialog();
		}
	}

	/**
	 * The music stops unless startNewActivity or finish marked it to play on into the next
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (SoundMgr.getInstance().needStopBackgroundMusic()) {
			SoundMgr.getInstance().stopBackgroundMusic();
		}

		HandlerSendChips.getInstance().removeOnSendFreeChipsResultListener(this);
		HandlerPlayerItems.getInstance().removeOnPurchaseListener(this);
		HandlerHome.getInstance().removeTournamentResultListener(this);
		// The manager holds one listener; clearing it stops a paused screen from opening the
		// invite panel.
		WeekTournamentInviteMgr.getmInstance().setFriendInviteWeekTournamentRoomListener(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerGameRoom.getInstance().removeOnRoomInfoListener(this);
		unregisterReceiver(downloadReceiver);
		hideProgressDialog();
		// The next screen's onResume may already have replaced the reference; only this screen's
		// own entry is cleared.
		if (currentActivity == this) {
			currentActivity = null;
		}
	}

	@Override
	public void finish() {
		// Marks the music to play on into the screen below, whose onResume takes over.
		SoundMgr.getInstance().setBackgroundMusicPlayFlag(getClass());
		super.finish();
	}

	/**
	 * Logout and reconnect go on down to ActivityHome; a room to join goes down until a screen
	 * takes it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code matters; the request code is not checked, and any other code is
		// ignored.
		switch (resultCode) {
		case RESULT_LOGOUT:
			onLogout();
			break;
		case RESULT_JOIN_ROOM:
			if (!onJoinRoom(data)) {
				// No screen here opened the room, so the request goes on down, still carrying
				// key_room_id.
				passResult(RESULT_JOIN_ROOM, data);
			}
			break;
		case RESULT_RECONNECT:
			onReconnect(data);
			break;
		}
	}

	/**
	 * Finishing with the code makes the screen below get it in onActivityResult, so a result
	 * travels down screen by screen until one handles it.
	 */
	private void passResult(int resultCode, Intent data) {
		setResult(resultCode, data);
		finish();
	}

	public void startNewActivity(Intent intent) {
		SoundMgr.getInstance().setBackgroundMusicPlayFlag(getClass());
		// Screens must be started for a result, or the logout, join-room and reconnect codes never
		// come back here.
		startActivityForResult(intent, REQUEST_NEW_ACTIVITY);
	}

	public void startNewActivity(Class<?> cls) {
		startNewActivity(new Intent(this, cls));
	}

	public void startNewActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		intent.putExtras(bundle);
		startNewActivity(intent);
	}

	/**
	 * Opens the mall on the chips (true) or the gold tab.
	 */
	public void showDialogMall(boolean chips) {
		Intent intent = new Intent(this, ActivityMall.class);
		intent.putExtra("showChips", chips);
		startNewActivity(intent);
	}

	/**
	 * The static form uses plain startActivity: no result comes back and the music is not marked
	 * to play on.
	 */
	public static void showDialogMall(Context context, boolean chips) {
		Intent intent = new Intent(context, ActivityMall.class);
		intent.putExtra("showChips", chips);
		context.startActivity(intent);
	}

	public void showProgressDialog() {
		// The dialog is built once per screen and shown at most once at a time.
		if (progressDialog == null) {
			progressDialog = new DialogProgress(this);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showAlertDialog(String message) {
		showAlertDialog(R.string.dialog_alert_title, message);
	}

	protected void showAlertDialog(int titleRes, String message) {
		DialogAlert dialog = new DialogAlert(this);
		dialog.setText(getString(titleRes), message);
		dialog.setSignleBtn(true);
		dialog.show();
	}

	/**
	 * Tells the player the connection is back after a reconnect.
	 */
	protected void showComeBackDialog() {
		showAlertDialog(getString(R.string.dialog_come_back_tip));
	}

	/**
	 * registerReceiver with the flag Android 13 asks for; the receivers get the app's own and the
	 * system's broadcasts only.
	 */
	protected void registerReceiverEx(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	/**
	 * Refreshes the player's chips and gold on screen; UserInfoActivity's panel does it.
	 */
	protected void updateUserInfo() {
	}

	/**
	 * Connection lost after login (HandlerLogin): the reconnect countdown, or without a network
	 * the notice that sends the player back to the login.
	 */
	public void showReconnectDialog() {
		// Reconnecting is offered only while a network is up; otherwise the only way on is back to
		// the login.
		if (DeviceUtil.isNetAvailable(this)) {
			DialogReconnect dialog = new DialogReconnect(this);
			dialog.setListener(this);
			dialog.show();
		} else {
			DialogDisconnect dialog = new DialogDisconnect(this);
			dialog.setListener(this);
			dialog.show();
		}
	}

	/**
	 * The account logged in elsewhere (HandlerLogin); may be called off the UI thread.
	 */
	public void onForceOut() {
		// Dialogs must be built and shown on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogForceOut dialog = new DialogForceOut(BaseActivity.this);
				dialog.setListener(BaseActivity.this);
				dialog.show();
			}
		});
	}

	@Override
	public void onForceOutConfirmClicked() {
		// A force-out is confirmed the same way as a disconnect: the session ends.
		onConfirmClicked();
	}

	/**
	 * DialogDisconnect confirmed: back to the login.
	 */
	@Override
	public void onConfirmClicked() {
		onLogout();
	}

	@Override
	public void onReconnectClicked(String className) {
		// The intent is shaped like a reconnect result from a screen above, so ActivityHome
		// handles both alike.
		Intent intent = new Intent();
		intent.putExtra("last_activity", className);
		onReconnect(intent);
	}

	/**
	 * Ends the session; ActivityHome does it, the other screens hand it down.
	 */
	protected void onLogout() {
		passResult(RESULT_LOGOUT, null);
	}

	/**
	 * Logs in again and then reopens the screen named by last_activity; ActivityHome does it, the
	 * other screens hand it down.
	 */
	protected void onReconnect(Intent intent) {
		passResult(RESULT_RECONNECT, intent);
	}

	/**
	 * A room to join (key_room_id); true when this screen opened it.
	 */
	protected boolean onJoinRoom(Intent intent) {
		return false;
	}

	protected boolean onJoinRoomShootout(Intent intent) {
		return false;
	}

	protected boolean onEvent() {
		return false;
	}

	protected boolean onShowDialogMall() {
		return false;
	}

	protected boolean onMvpStore(int buyType) {
		return false;
	}

	protected boolean onRateUs() {
		return false;
	}

	protected boolean onLoginWithOther(int loginMethod) {
		return false;
	}

	protected void closeGame() {
	}

	/**
	 * The server sent the room info; true when this screen handled it.
	 */
	protected boolean onRoomInfo() {
		return false;
	}

	@Override
	public void onInitRoom() {
		// The boolean from onRoomInfo is not used here.
		onRoomInfo();
	}

	/**
	 * Whether this screen shows friends' week tournament invites; the login page, the mall and a
	 * running table don't.
	 */
	protected boolean needShowWeekTournamentInvite() {
		return true;
	}

	/**
	 * A friend's invite to a week room, while this screen is in front: the panel slides in with
	 * the friend and the room's fee where the hook allows it (asked now: a table's answer changes).
	 */
	@Override
	public void onFriendInviteWeekTournamentRoom(MsgInviteFriendEnterWeekTournamentRoom msg) {
		if (!needShowWeekTournamentInvite()) {
			return;
		}
		// The panel is added once per screen, on top of its content, and stays hidden until shown.
		if (weekInvitePanel == null) {
			weekInvitePanel = new PanelFriendInviteWeekTournament(this);
			weekInvitePanel.setVisibility(View.GONE);
			weekInvitePanel.setListener(this);
			// It sits at the right edge, centred vertically, sized to its content.
			addContentView(weekInvitePanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
		// The fee is looked up for every invite, so a later invite shows its own room's fee.
		weekInvitePanel.setInviteInfo(msg.fromUserId, msg.firstRoomId,
				HandlerWeekTournament.getInstance().getRoomFeeByRoomId(msg.firstRoomId));
		weekInvitePanel.show();
	}

	@Override
	public void onJoinWeekTournamentGoldFeeRoom(int roomId) {
		onJoinWeekTournamentRoom(WeekTournamentBuyinInfo.FEE_GOLD, roomId);
	}

	@Override
	public void onDismiss() {
	}

	/** Joins as the buy-in screen does: the fee checked, the room kept for the table and results. */
	protected void onJoinWeekTournamentRoom(int feeType, int roomId) {
		// Nothing happens unless checkEnought passes for this room's fee; the room id is stored
		// before the game starts.
		if (HandlerWeekTournament.getInstance().checkEnought(this, feeType, HandlerWeekTournament.getInstance().getRoomFeeByRoomId(roomId))) {
			HandlerWeekTournament.getInstance().setLastFirstRoomId(roomId);
			ActivityGameRoom.startGameByRoomId(this, roomId);
		}
	}

	/**
	 * Whether this screen shows the week tournament result when it arrives.
	 */
	public boolean handleShowWeekTournamentResultDialog() {
		return true;
	}

	@Override
	public void onWeekTournamentResult(MsgNotifyWeekTournamentResult msg) {
		// Screens that return false leave the result unshown.
		if (!handleShowWeekTournamentResultDialog()) {
			return;
		}
		DialogWeekTournamentResult dialog = new DialogWeekTournamentResult(this);
		dialog.setResult(msg);
		dialog.setListener(new DialogWeekTournamentResult.DialogWeekWinnerResultGoodListener() {

			@Override
			public void onExitWeekWinnerRoom() {
			}

			@Override
			public void onWeekWinnerPlayAgainClicked() {
				// Opened through startNewActivity so the music plays on and result codes come
				// back.
				startNewActivity(WeekTournamentBuyinActivity.class);
			}
		});
		dialog.show();
	}

	/**
	 * Chips and gold the server credited (a purchase or a reward).
	 */
	@Override
	public void onReceivePurchase(MsgNoticePurchase msg) {
		// Both amounts are shown with thousands separators.
		showAlertDialog(getString(R.string.dialog_receive_purchase_tip,
				StringUtil.getValueWithComma(msg.chips), StringUtil.getValueWithComma(msg.golds)));
		// Does nothing in this class; screens that show chips and gold override it.
		updateUserInfo();
	}

	@Override
	public void onBroadcast(String notice) {
		Toast.makeText(this, notice, Toast.LENGTH_LONG).show();
	}

	/**
	 * Free chips sent to the friends picked in DialogSendChips after it was closed.
	 */
	@Override
	public void onComplete() {
		Toast.makeText(this, R.string.dialog_send_chips_complete_tip, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Every download notice (action_download_msg).
	 */
	protected void onMsgDownLoad(Intent intent) {
	}

	/**
	 * Every download notice too, with the receiver's context.
	 */
	protected void onMsgDownLoadFinish(Context context, Intent intent) {
	}

	/**
	 * Called by reflection (OfferMgr) when an offer starts loading.
	 */
	public void onStartLoadOffer() {
		showProgressDialog();
	}

	/**
	 * Called by reflection (IOffer) when the offer is done.
	 */
	public void onLoadOfferComplete() {
		hideProgressDialog();
	}

	/**
	 * Back button of the screens' title bars.
	 */
	public void onBackClicked(View view) {
		// The View parameter matches the signature Android needs for an onClick handler named in a
		// layout.
		onBackPressed();
	}
}
