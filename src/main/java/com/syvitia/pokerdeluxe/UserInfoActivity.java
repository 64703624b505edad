/*
 * Activity that hosts a UserInfoFragment in its content container and routes taps on its panel to
 * the profile dialog, the friends screen, the chip mall and home. updateUserInfo refreshes
 * whatever fragment sits in that container. Destroying the activity clears RoomListMgr.
 */
package com.syvitia.pokerdeluxe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syvitia.pokerdeluxe.modules.friend.ActivityFriend;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.player_item.DialogPlayerProfile;
import com.syvitia.pokerdeluxe.modules.room_list.RoomListMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinActivity;

public class UserInfoActivity extends BaseActivity {

	protected void addUserInfoPanel(boolean reset) {
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.content, UserInfoFragment.newInstance(reset));

		// commitAllowingStateLoss lets the panel be added even after the activity state was saved,
		// though the addition is then lost if that saved state is restored.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void updateUserInfo() {
		FragmentManager manager = this.getSupportFragmentManager();
		// Looks the fragment up by container id, so before addUserInfoPanel has run it finds
		// nothing and the refresh is skipped.
		UserInfoFragment fragment = (UserInfoFragment) manager.findFragmentById(R.id.content);
		if (fragment != null) {
			fragment.updatePlayerInfo();
		}
	}

	public void onUserInfoClicked(View view) {
		// An OutOfMemoryError while building or showing the dialog is swallowed, and any other
		// exception is only printed, so a failed tap does nothing.
		try {
			DialogPlayerProfile dialog = new DialogPlayerProfile(UserInfoActivity.this);
			dialog.setGoWeekTournamentListener(new DialogPlayerProfile.GoWeekTournamentListener() {

				@Override
				public void onGoWeekTournament(int lastSelectTab) {
					Bundle bundle = new Bundle();
					bundle.putInt("week_tournament_last_select_tab", lastSelectTab);
					// The chosen tab index reaches WeekTournamentBuyinActivity under this bundle
					// key.
					startNewActivity(WeekTournamentBuyinActivity.class, bundle);
				}
			});
			dialog.show();
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onFriendsClicked(View view) {
		startNewActivity(new Intent(UserInfoActivity.this, ActivityFriend.class));
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public void onHomeClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void onGetChipsClicked(View view) {
		showDialogMall(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		RoomListMgr.getInstance().clear();
	}

	protected void showGetMoreChipsDialog() {
		DialogMoreChips dialog = new DialogMoreChips(UserInfoActivity.this);
		dialog.setListener(new DialogMoreChips.DialogGetMoreListener() {

			@Override
			public void onShowDialogMall() {
				// Reuses the chips button handler for the dialog's mall request; passing null is
				// fine, since that handler never reads its view.
				onGetChipsClicked(null);
			}
		});

		dialog.show();

	}
}
