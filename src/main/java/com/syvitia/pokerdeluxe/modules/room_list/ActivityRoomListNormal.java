/*
 * Lobby for normal rooms. A tab bar picks one of five room tiers, and each new pick is saved to
 * preferences, sends a room-list request with that tier's code, and shows a progress dialog. A
 * list fragment, created on a fresh start with the saved hide-full and hide-empty filters, is
 * refreshed when the room-list handler reports new data. The activity registers with the room-list
 * and home handlers in onCreate and unregisters in onDestroy. Coming back from a game room with
 * result 14 may show an offer.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.offer.IOffer;
import com.syvitia.pokerdeluxe.offer.OfferMgr;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

public class ActivityRoomListNormal extends UserInfoActivity implements RoomListFragment.RoomListListener,
	SwitchTab.Listener, HandlerRoomList.OnRoomListUpdatedListener, HandlerHome.OnPlayerInfoChangedLisener {

	/**
	 * Tab indices of the switch tab; switchRoomList turns each into a request code, which for the
	 * fast tab is 6 rather than 4.
	 */
	public final static int ROOM_TYPE_UNKNOWN = -1;
	public final static int ROOM_TYPE_BEGINEER = 0;
	public final static int ROOM_TYPE_REGULAR = 1;
	public final static int ROOM_TYPE_EXPERT = 2;
	public final static int ROOM_TYPE_MASTER = 3;
	public final static int ROOM_TYPE_FAST = 4;
	public final static int NUM_ROOM_TYPE = 5;

	private SwitchTab switchTab;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	/**
	 * Tab whose list was last requested; ROOM_TYPE_UNKNOWN lets the next selection request again.
	 */
	private int currRoomType = ROOM_TYPE_UNKNOWN;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugUtil.debug("ActivityRoomNormal onCreate bundle=" + savedInstanceState);
		setContentView(R.layout.layout_room_list_normal);
		if (savedInstanceState == null) {
			addUserInfoPanel(false);
		}

		// On recreation the fragment manager restores the list fragment, so it is added only when
		// there is no saved state.
		if (savedInstanceState == null) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction
			.add(
				R.id.room_list,
				RoomListFragment
					.newInstance(new int[] {R.string.room_filter_full_tables, R.string.room_filter_empty_tables},
						new boolean[] {
							PreferencesMgr.getInstance().getBoolean(getApplicationContext(),
								PreferencesMgr.HIDE_NORMAL_FULL_TABLE, false),
							PreferencesMgr.getInstance().getBoolean(getApplicationContext(),
								PreferencesMgr.HIDE_NORMAL_EMPTY_TABLE, false)}));
		// commitAllowingStateLoss does not throw if state was already saved, at the cost of
		// possibly losing this add.
		transaction.commitAllowingStateLoss();
		}
		HandlerRoomList.getInstance().addOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);
		setupControls();

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(getResources().getString(R.string.dialog_message));
		return progressDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugUtil.debug("ActivityRoomNormal onDestory");
		HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a login, no tab is selected and no list is requested.
		if (!MyApplication.getInstance().isLogin()) {
			return;
		}

		// Reset so that the same-tab check in switchRoomList does not skip a request when the same
		// tab is selected again on resume.
		currRoomType = ROOM_TYPE_UNKNOWN;
		int defaultRoomType = PreferencesMgr.getInstance().getInt(getApplicationContext(),
			PreferencesMgr.ROOM_TYPE, ROOM_TYPE_BEGINEER);
		Intent intent = getIntent();
		if (intent != null) {
			// An explicit ROOM_TYPE extra overrides the saved tab once; removing it lets later
			// resumes fall back to preferences.
			int roomType = intent.getIntExtra("ROOM_TYPE", ROOM_TYPE_UNKNOWN);
			if (roomType != ROOM_TYPE_UNKNOWN) {
				defaultRoomType = roomType;
				intent.removeExtra("ROOM_TYPE");
			}
		}
		switchTab.setSelection(defaultRoomType);
		OfferMgr.getInstance().doResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		OfferMgr.getInstance().doPause();
	}

	private void setupControls() {
		switchTab = (SwitchTab) findViewById(R.id.lobby_normal_switchtab);
		switchTab.setLisntener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// 14: the player left the game room
		if (resultCode == 14) {
			onLeaveGameRoom();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onLeaveGameRoom() {
		showForceOffer(IOffer.CurrentOffers.APPLOVIN, IOffer.OfferType.LOBBY);
	}

	private void showForceOffer(final IOffer.CurrentOffers currentOffer, final IOffer.OfferType offerType) {
		// The offer is shown only if the offer manager allows a forced offer for this player ID,
		// offer and placement.
		if (OfferMgr.getInstance().forceOfferEnable(getApplicationContext(),
			RoleMainPlayer.getInstance().getIggId(), currentOffer, offerType)) {
			OfferMgr.getInstance().showOffer(ActivityRoomListNormal.this, currentOffer, offerType);
		}
	}

	@Override
	public void onItemSelected(View view, int tab) {
		switchRoomList(tab);
	}

	private void switchRoomList(final int roomType) {
		// Reselecting the current tab is ignored, so no duplicate request or dialog is raised.
		if (currRoomType == roomType) {
			return;
		}
		currRoomType = roomType;
		PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.ROOM_TYPE,
			roomType);
		switch (roomType) {
			case ROOM_TYPE_BEGINEER:
				HandlerRoomList.getInstance().requestRoomList(0);
				break;
			case ROOM_TYPE_REGULAR:
				HandlerRoomList.getInstance().requestRoomList(1);
				break;
			case ROOM_TYPE_EXPERT:
				HandlerRoomList.getInstance().requestRoomList(2);
				break;
			case ROOM_TYPE_MASTER:
				HandlerRoomList.getInstance().requestRoomList(3);
				break;
			case ROOM_TYPE_FAST:
				// An index outside the five cases sends no request, but it is still saved and the
				// progress dialog still shows.
				HandlerRoomList.getInstance().requestRoomList(6);
				break;
			default:
				break;
		}
		showProgressDialog(true);
	}

	@Override
	public void onRoomListUpdated() {
		// Each handler update refreshes the fragment in R.id.room_list, passing true to its
		// OnRoomListUpdate.
		RoomListFragment roomListFragment = (RoomListFragment) fragmentManager
			.findFragmentById(R.id.room_list);
		roomListFragment.OnRoomListUpdate(true);
	}

	@Override
	public void onPlayerInfoChanged() {
		updateUserInfo();
	}

	@Override
	public void onRoomClicked(int roomId) {
		ActivityGameRoom.startGameByRoomId(this, roomId);
	}

	@Override
	public void showProgressDialog(boolean show) {
		if (show) {
			showProgressDialog();
		} else {
			hideProgressDialog();
		}
	}

	@Override
	public void onFullTablesClicked(boolean show) {
		// The flag is stored under the hide key as given; onCreate reads these keys back as the
		// initial filter states.
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
			PreferencesMgr.HIDE_NORMAL_FULL_TABLE, show);
	}

	@Override
	public void onEmptyTablesClicked(boolean show) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(),
			PreferencesMgr.HIDE_NORMAL_EMPTY_TABLE, show);
	}

	@Override
	public void showMoreChipsDialog() {
		showGetMoreChipsDialog();
	}
}
