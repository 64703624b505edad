package com.syvitia.pokerdeluxe.modules.player_item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Tells the player a week tournament trinket is still locked. The okay button runs the caller's
 * click listener (which takes the player to that tournament) and closes; close only closes.
 */
public class DialogAlertUnlockWeekTournamentTrinket extends DialogBase implements View.OnClickListener {

	private View.OnClickListener clickListener;

	public DialogAlertUnlockWeekTournamentTrinket(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert_unlock_week_tournament_trinket);

		findViewById(R.id.dialog_okay).setOnClickListener(this);
		findViewById(R.id.dialog_close).setOnClickListener(this);
	}

	/**
	 * Without a listener, okay only closes the dialog.
	 */
	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_okay:
			if (clickListener != null) {
				// The listener receives the okay button's view and runs before the dialog closes.
				clickListener.onClick(v);
			}
			dismiss();
			break;
		case R.id.dialog_close:
			dismiss();
			break;
		}
	}
}
