/*
 * Shows the main player's name, experience, level title, gold and chips in a header view, and
 * hides one of two buttons depending on an isLobby flag passed in the arguments. newInstance
 * stores the flag. onCreateView inflates the layout, binds the widgets to fields and calls
 * updatePlayerInfo, which reads RoleMainPlayer.getInstance() and fills the widgets.
 * updatePlayerInfo can be called again later to refresh the header, but only after onCreateView
 * has bound the fields, since it writes to them directly.
 */
package com.syvitia.pokerdeluxe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.PlayerExpTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

public class UserInfoFragment extends Fragment {

	private ImageView imgLogo;
	private TextView txtName;
	private TextView txtExp;
	private TextView txtLevel;
	private TextView txtGold;
	private TextView txtChip;
	private HorizontalProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Build the fragment through this factory rather than the constructor, so that the flag is
	 * kept in the fragment arguments, which the framework retains when it re-creates the fragment.
	 */
	public static UserInfoFragment newInstance(boolean isLobby) {
		UserInfoFragment fragment = new UserInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isLobby", isLobby);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Requires the arguments set by newInstance, because getArguments() returns null on a fragment
	 * created without them and this call would then throw.
	 */
	public boolean isLobby() {
		return getArguments().getBoolean("isLobby");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container, no view is built and every widget field stays null, so
		// updatePlayerInfo must not be called in that case.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.fragment_user_info, container, false);
		//初始化组件
		if (isLobby()) {
			v.findViewById(R.id.home_home).setVisibility(View.GONE);
		} else {
			v.findViewById(R.id.home_setting).setVisibility(View.GONE);
		}
		txtName = (TextView) v.findViewById(R.id.home_name);
		txtExp = (TextView) v.findViewById(R.id.home_exp);
		txtLevel = (TextView) v.findViewById(R.id.home_level);
		txtGold = (TextView) v.findViewById(R.id.home_gold);
		txtChip = (TextView) v.findViewById(R.id.home_chips);
		// If loading the two icons runs out of memory, the gold and chip texts are shown without
		// icons instead of the whole view failing.
		try {
			txtGold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_gold_ico, 0, 0, 0);
			txtChip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_chips_ico, 0, 0, 0);
		} catch (OutOfMemoryError e) {
		}
		progressBar = (HorizontalProgressBar) v.findViewById(R.id.home_exp_progress);
		imgLogo = (ImageView) v.findViewById(R.id.home_player_logo);
		// Must come after all the findViewById calls above, because it writes to the fields they
		// set.
		updatePlayerInfo();
		return v;
	}

	public void updatePlayerInfo() {
		PlayerInfo info = RoleMainPlayer.getInstance();
		// Before a main player exists, the widgets keep whatever the layout defines.
		if (info != null) {
			txtName.setText(info.getName());
			// Shows current experience over the amount needed for the next level, for example
			// "350/1000".
			String strExp = info.getExp() + "/" + PlayerExpTemplate.getNextExp(info.getLevel());
			txtExp.setText(strExp);
			strExp = PlayerExpTemplate.getLevelTitle(info.getLevel());
			txtLevel.setText(strExp);
			strExp = StringUtil.getValueWithComma(info.getGolds());
			txtGold.setText(strExp);
			// Uses float division and then truncates, so 350 of 1000 gives 0.35 * 100 = 35 percent
			// on the bar.
			int percentage = (int) (((float) info.getExp() / (float) PlayerExpTemplate.getNextExp(info.getLevel())) * 100);
			progressBar.setProgress(percentage);
			strExp = StringUtil.getValueWithComma(info.getChips());
			strExp = "$" + strExp;
			txtChip.setText(strExp);
			// Only users who are not local get the vendor portrait, and local users keep the logo
			// the layout provides.
			if (info.isLocalUser() == false) {
				Bitmap bm = info.getVendorPortrait();
				if (bm != null) {
					try {
						// The corner radius is one eighth of the portrait width, so a 128 px wide
						// bitmap gets a radius of 16 px.
						int roundPx = (int) (bm.getWidth() * 0.125f);
						bm = BitmapUtil.getRoundedCornerBitmap(bm, roundPx, 0, 0, roundPx);
						imgLogo.setImageBitmap(bm);
					} catch (Exception e) {
					} catch (OutOfMemoryError e) {
						// Falls back to the unrounded portrait when rounding runs out of memory,
						// while any other exception from rounding leaves the logo as it was.
						imgLogo.setImageBitmap(bm);
					}
				}
			}
		}
	}
}
