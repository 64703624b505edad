/*
 * Shows a player's portrait in a slide-in panel whose two buttons both just slide it out; nothing
 * is reported back to callers. setPlayerInfo must come before show, because show reads the
 * portrait from the stored PlayerInfo. The root view's visibility is the showing state, and show
 * and dismiss are ignored while the root is animating.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelNewBuddy implements OnClickListener {

	private MyRelativeLayout root;
	private Context context;
	private ImageView ivIcon;
	private PlayerInfo info;

	public PanelNewBuddy(Context context, View view) {
		this.context = context;
		this.root = (MyRelativeLayout) view;

		Button btnOkay = (Button) view.findViewById(R.id.panel_new_buddy_okay);
		Button btnClose = (Button) view.findViewById(R.id.panel_new_buddy_close);
		btnOkay.setOnClickListener(this);
		btnClose.setOnClickListener(this);

		ivIcon = (ImageView) view.findViewById(R.id.panel_new_buddy_icon);
	}

	/** show this panel */
	public void show() {
		ivIcon.setImageBitmap(info.getVendorPortrait());

		// The portrait is refreshed on every call, but the animation starts only when the panel is
		// hidden and not already animating.
		if (!isShowing() && !root.isAnimating()) {
			root.setVisibility(View.VISIBLE);

			root.setVisibilityOnAnimtionEnd(View.VISIBLE);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
			root.startAnimation(ani);
		}
	}

	/** is this panel showing */
	public boolean isShowing() {
		return root.getVisibility() == View.VISIBLE;
	}

	public void dismiss() {
		if (isShowing() && !root.isAnimating()) {
			// VISIBLE is kept until the slide-out ends, so isShowing reports true for the whole
			// animation.
			root.setVisibilityOnAnimtionEnd(View.GONE);
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
			root.startAnimation(ani);
		}
	}

	public void setPlayerInfo(PlayerInfo inf) {
		this.info = inf;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.panel_new_buddy_okay:
			dismiss();
			break;

		case R.id.panel_new_buddy_close:
			dismiss();
			break;
		}
	}
}
