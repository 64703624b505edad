/*
 * Drives a slide-in panel that shows a player's name and portrait with accept, deny and close
 * buttons. setPlayerInfo must be called before show, because show reads the stored PlayerInfo with
 * no null check. Accept and deny pass that same object to the listener, if one is set, and then
 * slide the panel out; close only slides it out. The root view's visibility is the showing state,
 * and show and dismiss do nothing while the root is animating.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelAcceptBuddy implements OnClickListener {

	public static interface PanelAcceptBuddyListener {
		void onAcceptClicked(PlayerInfo newBuddyData);

		void onDenyClicked(PlayerInfo newBuddyData);
	}

	private MyRelativeLayout root;
	private Context context;
	private PlayerInfo info;
	private PanelAcceptBuddyListener listener;
	private TextView	tvName;
	private ImageView	ivIcon;

	public PanelAcceptBuddy(Context context, View view) {
		this.context = context;
		this.root = (MyRelativeLayout) view;

		Button btnAccept = (Button) view.findViewById(R.id.panel_accept_buddy_accept);
		Button btnDeny = (Button) view.findViewById(R.id.panel_accept_buddy_deny);
		Button btnClose = (Button) view.findViewById(R.id.panel_accept_buddy_close);
		btnAccept.setOnClickListener(this);
		btnDeny.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		tvName = (TextView) view.findViewById(R.id.panel_accept_buddy_name);
		ivIcon = (ImageView) view.findViewById(R.id.panel_accept_buddy_icon);
	}

	/** show this panel */
	public void show() {
		tvName.setText(info.getName());
		ivIcon.setImageBitmap(info.getVendorPortrait());

		// The name and portrait above are refreshed on every call, but the slide-in starts only
		// when the panel is hidden and idle, so repeated calls don't restart it.
		if (!isShowing() && !root.isAnimating()) {
			root.setVisibility(View.VISIBLE);

			root.setVisibilityOnAnimtionEnd(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
			root.startAnimation(ani);
		}
	}

	/** dismiss this panel */
	public void dismiss() {
		if (isShowing() && !root.isAnimating()) {
			// The root stays VISIBLE while the slide-out runs, with GONE passed as the visibility
			// for the animation's end, so isShowing keeps returning true until then.
			root.setVisibilityOnAnimtionEnd(View.GONE);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
			root.startAnimation(ani);
		}
	}

	/** is this panel showing */
	public boolean isShowing() {
		return root.getVisibility() == View.VISIBLE;
	}

	public void setPlayerInfo(PlayerInfo inf) {
		this.info = inf;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.panel_accept_buddy_accept:
			if (listener != null) {
				listener.onAcceptClicked(info);
			}

			dismiss();
			break;

		case R.id.panel_accept_buddy_deny:
			if (listener != null) {
				listener.onDenyClicked(info);
			}

			dismiss();
			break;

		case R.id.panel_accept_buddy_close:
			dismiss();
			break;
		}
	}

	/**
	 * Changes only the label; the next show overwrites it with the stored player's name.
	 */
	public void setPlayerName(String sBuddyName) {
		tvName.setText(sBuddyName);
	}

	public void setListener(PanelAcceptBuddyListener listener) {
		this.listener = listener;
	}
}
