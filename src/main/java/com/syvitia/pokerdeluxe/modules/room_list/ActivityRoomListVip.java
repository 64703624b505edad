/*
 * Shows the VIP room list inside a RoomListFragment and puts a VIP check in front of both ways
 * into a VIP game. onCreate installs the fragment with its two table filters, restored from
 * preferences, and subscribes to room-list and player-info updates. onResume picks the room type
 * and asks HandlerRoomList for the list, and onRoomListUpdated passes the result to the fragment.
 * Room taps and quick play open ActivityGameRoom only for VIP players; everyone else gets
 * DialogUnVip, whose become-VIP button opens ActivityEvent.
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
import com.syvitia.pokerdeluxe.modules.event.ActivityEvent;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mvp_store.DialogUnVip;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;

public class ActivityRoomListVip extends UserInfoActivity implements RoomListFragment.RoomListListener,
        HandlerRoomList.OnRoomListUpdatedListener, HandlerHome.OnPlayerInfoChangedLisener,
        DialogUnVip.OnBecomeVipListener
{
    /**
     * Sentinel for "no list loaded yet". No real type equals it, so setting currRoomType to it
     * makes the next switchRoomList call go through.
     */
    public static final int ROOM_TYPE_UNKNOWN = -1;
    /**
     * Used when neither the intent nor the preferences name a type; it is also the only type that
     * sends a room-list request.
     */
    public static final int ROOM_TYPE_VIP = 0;

    private DialogUnVip dialogUnVip;
    private FragmentManager fragmentManager;
    /**
     * Type of the list last requested. switchRoomList compares against it to skip repeat requests.
     */
    private int currRoomType;
    public ActivityRoomListVip()
    {
        super();
        // Fetched once here and reused both to add the list fragment and to find it again on
        // updates.
        this.fragmentManager = this.getSupportFragmentManager();
        this.currRoomType = ROOM_TYPE_UNKNOWN;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_room_list_vip);

        if (savedInstanceState == null) {
            this.addUserInfoPanel(false);
        }

        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        // Labels and checked states are parallel arrays: index 0 is hide-full-tables and index 1
        // is hide-empty-tables. Each state is read from the preference written by
        // onFullTablesClicked or onEmptyTablesClicked, defaulting to false.
        Fragment roomListFragment = RoomListFragment.newInstance(
                new int[] { R.string.room_filter_full_tables, R.string.room_filter_empty_tables },
                new boolean[] {
                        PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.HIDE_VIP_FULL_TABLE, false),
                        PreferencesMgr.getInstance().getBoolean(getApplicationContext(), PreferencesMgr.HIDE_VIP_EMPTY_TABLE, false)
                });
        // On recreation the fragment manager restores the fragment already in R.id.room_list, so
        // it is added only on a fresh start. commitAllowingStateLoss lets the commit go through
        // even after state has been saved.
        if (savedInstanceState == null) {
            fragmentTransaction.add(R.id.room_list, roomListFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Registered here and removed in onDestroy, so the singleton handlers call back into this
        // activity only during its lifetime.
        HandlerRoomList.getInstance().addOnRoomListUpdatedListener(this);
        HandlerHome.getInstance().addOnPlayerInfoChangedListener(this);

        this.setupControls();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Returns the same untitled progress dialog with the standard message for any id.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setMessage(this.getResources().getString(R.string.dialog_message));
        return dialog;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        HandlerRoomList.getInstance().removeOnRoomListUpdatedListener(this);
        HandlerHome.getInstance().removeOnPlayerInfoChangedListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Logged-out players get no list request and no progress dialog.
        if (!MyApplication.getInstance().isLogin()) return;
        // Reset so that switchRoomList below requests the list again on every resume, even when
        // the type has not changed.
        this.currRoomType = ROOM_TYPE_UNKNOWN;
        // The stored type is used unless the intent carries a ROOM_TYPE extra other than -1. For
        // example, a stored 0 with no extra gives 0.
        int roomType = PreferencesMgr.getInstance().getInt(this.getApplicationContext(), PreferencesMgr.ROOM_VIP_TYPE, ROOM_TYPE_VIP);

        Intent intent = getIntent();
        if (intent != null) {
            int t = intent.getIntExtra("ROOM_TYPE", ROOM_TYPE_UNKNOWN);
            if (t != ROOM_TYPE_UNKNOWN) {
                roomType = t;
            }
        }
        this.switchRoomList(roomType);
    }

    private void setupControls()
    {
        // Built once and reused by every failed VIP check.
        this.dialogUnVip = new DialogUnVip(this);
        this.dialogUnVip.setListener(this);
    }

    private void showUnVipDialog()
    {
        this.dialogUnVip.show();
    }

    private void switchRoomList(int roomType)
    {
        // A call with the current type does nothing, so it sends no duplicate request and shows no
        // second progress dialog.
        if (this.currRoomType == roomType) return;
        this.currRoomType = roomType;
        // Saved so that the next onResume without an intent extra opens the same type.
        PreferencesMgr.getInstance().putInt(this.getApplicationContext(), PreferencesMgr.ROOM_VIP_TYPE, roomType);

        if (roomType == ROOM_TYPE_VIP) {
            // Only the VIP type sends a request, but every accepted switch shows the progress
            // dialog below.
            HandlerRoomList.getInstance().requestRoomList(30);
        }

        this.showProgressDialog();
    }

    @Override
    public void onBackPressed()
    {
        // overridePendingTransition after finish applies the slide-out animation to this closing
        // activity.
        this.finish();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public void onRoomListUpdated()
    {
        // Finds the fragment that onCreate added or the system restored in R.id.room_list, and
        // forwards the update to it with true.
        RoomListFragment roomListFragment = (RoomListFragment) this.fragmentManager.findFragmentById(R.id.room_list);
        roomListFragment.OnRoomListUpdate(true);
    }

    @Override
    public void onPlayerInfoChanged()
    {
        // Refreshes the user info panel whenever HandlerHome reports a change to the player.
        this.updateUserInfo();
    }

    @Override
    public void onBecomeVipClicked()
    {
        Intent intent = new Intent(this, ActivityEvent.class);
        intent.putExtra("EVENT_TAG", 2);
        this.startNewActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void onRoomClicked(int roomId)
    {
        // Non-VIP players see DialogUnVip, and the game room is not opened.
        if (!checkVip()) return;

        Intent intent = new Intent();
        intent.putExtra(ActivityGameRoom.KEY_ROOM_ID, roomId);
        intent.setClass(this, ActivityGameRoom.class);
        this.startNewActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void showProgressDialog(boolean show)
    {
        // Called by the fragment to show or hide the activity's progress dialog.
        if (show) {
            this.showProgressDialog();
        }
        else {
            this.hideProgressDialog();
        }
    }

    @Override
    public void onFullTablesClicked(boolean checked)
    {
        // Persisted so that the fragment's filter box starts in this state the next time onCreate
        // builds it.
        PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.HIDE_VIP_FULL_TABLE, checked);
    }

    @Override
    public void onEmptyTablesClicked(boolean checked)
    {
        PreferencesMgr.getInstance().putBoolean(this.getApplicationContext(), PreferencesMgr.HIDE_VIP_EMPTY_TABLE, checked);
    }

    public void onPlayVipNow(View v)
    {
        // Same gate as onRoomClicked.
        if (!this.checkVip()) return;

        this.onVipQuickPlayClicked();
    }

    private void onVipQuickPlayClicked()
    {
        Intent intent = new Intent();
        intent.setClass(this, ActivityGameRoom.class);
        // special room id for VIP quick play
        intent.putExtra(ActivityGameRoom.KEY_ROOM_ID, MsgRequestJoinRoom.ENTER_ROOM_VIP_LOW);
        this.startNewActivity(intent);
        this.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void showMoreChipsDialog()
    {
        this.showGetMoreChipsDialog();
    }

    /**
     * Returns true only for VIP players. For anyone else it shows DialogUnVip as a side effect and
     * returns false.
     */
    private boolean checkVip()
    {
        if (!RoleMainPlayer.getInstance().isVip()) {
            this.showUnVipDialog();
            return false;
        }
        return true;
    }
}
