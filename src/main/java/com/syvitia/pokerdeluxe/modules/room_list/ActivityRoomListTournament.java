/*
 * Tournament lobby with sit-and-go and shootout tabs, each shown by its own fragment in one
 * container. Choosing a new tab saves it and puts a new fragment in the container. For sit-and-go
 * it also requests the room list with code 10. Room-list updates go to whichever fragment type
 * fills the container. A tab passed in the launching intent or a later one wins over the saved tab
 * on the next resume. After a pause, the next tab switch first removes the old fragment in its own
 * transaction.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.UserInfoActivity;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

public class ActivityRoomListTournament extends UserInfoActivity implements SwitchTab.Listener,
		HandlerRoomList.OnRoomListUpdatedListener, HandlerHome.OnPlayerInfoChangedLisener,
		RoomListShootoutFragment.ShootoutListener {

	public final static int ROOM_TYPE_UNKNOWN = -1;
	public final static int ROOM_TYPE_SITNG = 0;
	public final static int ROOM_TYPE_SHOOTOUT = 1;

	private SwitchTab switchTab;
	/**
	 * Set in onPause and cleared by the next tab switch, which then removes the existing fragment
	 * before adding a new one.
	 */
	private boolean triggeredPause;
	private FragmentManager fragmentManager = getSupportFragmentManager();
	private int currRoomType = ROOM_TYPE_UNKNOWN;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_room_list_tournament);
		if (savedInstanceState == null) {
			addUserInfoPanel(false);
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
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// onResume reads getIntent(), so the new intent's tab is copied into it; a missing extra
		// becomes ROOM_TYPE_UNKNOWN, which onResume ignores.
		getIntent().putExtra("ROOM_TYPE", intent.getIntExtra("ROOM_TYPE", ROOM_TYPE_UNKNOWN));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!MyApplication.getInstance().isLogin()) {
			return;
		}

		// Reset so that switchTab's same-tab check does not skip rebuilding when the same tab is
		// selected again.
		currRoomType = ROOM_TYPE_UNKNOWN;
		int defaultRoomType = PreferencesMgr.getInstance().getInt(getApplicationContext(),
				PreferencesMgr.ROOM_TYPE_TOURNAMENT, ROOM_TYPE_SITNG);
		Intent intent = getIntent();
		if (intent != null) {
			int roomType = intent.getIntExtra("ROOM_TYPE", ROOM_TYPE_UNKNOWN);
			if (roomType != ROOM_TYPE_UNKNOWN) {
				defaultRoomType = roomType;
			}
		}
		switchTab.setSelection(defaultRoomType);
		// Removed after each resume, so later resumes use the saved preference unless a new intent
		// arrives.
		getIntent().removeExtra("ROOM_TYPE");
	}

	@Override
	protected void onPause() {
		super.onPause();
		triggeredPause = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
		HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
	}

	private void setupControls() {
		switchTab = (SwitchTab) findViewById(R.id.lobby_trmt_switchtab);
		switchTab.setLisntener(this);
	}

	/**
	 * Public with a single View parameter, the signature a layout's android:onClick attribute can
	 * bind to.
	 */
	public void onHelpClicked(View v) {
		Dialog dialog = new DialogShootoutHelp(this);
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onItemSelected(View view, int tab) {
		switchTab(tab);
	}

	@Override
	public void onPlayerInfoChanged() {
		updateUserInfo();
	}

	@Override
	public void onRoomListUpdated() {
		// The container can hold a list, shootout or sit-and-go fragment, so the update is
		// dispatched by type; anything else, including an empty container, is ignored.
		Fragment fragment = fragmentManager.findFragmentById(R.id.roomlist_tournament);
		if (fragment instanceof RoomListFragment) {
			RoomListFragment listFragment = (RoomListFragment) fragment;
			listFragment.OnRoomListUpdate(true);
		} else if (fragment instanceof RoomListShootoutFragment) {
			RoomListShootoutFragment shootoutFragment = (RoomListShootoutFragment) fragment;
			shootoutFragment.updateMttGui();
		} else if (fragment instanceof RoomListSitNGoFragment) {
			RoomListSitNGoFragment sitngFragment = (RoomListSitNGoFragment) fragment;
			sitngFragment.update();
		}

	}

	private void switchTab(final int roomType) {
		if (currRoomType == roomType) {
			return;
		}
		currRoomType = roomType;
		PreferencesMgr.getInstance().putInt(getApplicationContext(), PreferencesMgr.ROOM_TYPE_TOURNAMENT,
			roomType);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment = fragmentManager.findFragmentById(R.id.roomlist_tournament);
		// The removal is committed in a separate transaction and fragment is set to null, so the
		// case below adds rather than replaces.
		if (triggeredPause) {
			if (fragment != null) {
				fragmentManager.beginTransaction().remove(fragment).commit();
				fragment = null;
			}
			triggeredPause = false;
		}
		switch (roomType) {
			case ROOM_TYPE_SITNG: {
				RoomListSitNGoFragment shootoutFragment = RoomListSitNGoFragment.newInstance();
				// A new fragment instance is created on every switch: added when the container is
				// empty, replacing the old one otherwise.
				if (fragment == null) {
					transaction.add(R.id.roomlist_tournament, shootoutFragment);
				} else {
					transaction.replace(R.id.roomlist_tournament, shootoutFragment);
				}
				transaction.commitAllowingStateLoss();
				// Only sit-and-go requests a room list here; the shootout tab sends no request.
				HandlerRoomList.getInstance().requestRoomList(10);
			}
				break;
			case ROOM_TYPE_SHOOTOUT: {
				RoomListShootoutFragment shootoutFragment = RoomListShootoutFragment.newInstance();
				if (fragment == null) {
					transaction.add(R.id.roomlist_tournament, shootoutFragment);
				} else {
					transaction.replace(R.id.roomlist_tournament, shootoutFragment);
				}
				transaction.commitAllowingStateLoss();
			}
				break;
			default:
				break;
		}
	}

	private void showDialogMoreGold() {
		final DialogMoreGold goldDialog = new DialogMoreGold(ActivityRoomListTournament.this);
		goldDialog.setListener(dialogGetGold);
		goldDialog.show();
	}

	private DialogMoreGold.DialogGetGoldListener dialogGetGold = new DialogMoreGold.DialogGetGoldListener() {
		@Override
		public void onShowDialogGold() {
			showDialogMall(false);
		}
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/*********************************************
	 * MTT
	 *********************************************/
	@Override
	public void onMttRoundClicked(int roomId) {
		Intent intent = new Intent();
		intent.setClass(ActivityRoomListTournament.this, ActivityGameRoom.class);
		// Only the room ID is passed, under ActivityGameRoom.KEY_ROOM_ID, and the screen slides in
		// from the right, the reverse of the back animation.
		intent.putExtra(ActivityGameRoom.KEY_ROOM_ID, roomId);
		startNewActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	@Override
	public void onGoldUnEnough() {
		showDialogMoreGold();
	}

	@Override
	public void onChipsUnEnough() {
		showGetMoreChipsDialog();
	}

}
