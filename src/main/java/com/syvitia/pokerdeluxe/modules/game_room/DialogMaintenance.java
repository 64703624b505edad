/*
 * Tells the player about a maintenance period of a given number of minutes, 30 unless the
 * constructor or setMinutes supplies another value. The ok and close buttons behave the same way,
 * notifying the listener, if any, and then dismissing.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMaintenance extends DialogBase implements View.OnClickListener{

	private TextView tvMsg;
	/**
	 * Read only in onCreate, which a Dialog runs once, when it is first shown, so a later
	 * setMinutes on an already-shown instance leaves the text unchanged.
	 */
	private int minutes = 30;

	private DialogMaintenaceListener listener;

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public DialogMaintenance(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	public DialogMaintenance(Context context, int minutes) {
		super(context, R.style.dialog_no_frame);
		this.minutes = minutes;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_maintenace);

		tvMsg = (TextView)findViewById(R.id.dialog_maintenace_msg);
		// Passes minutes as the format argument of the localized message.
		tvMsg.setText(getContext().getResources().getString(R.string.dialog_maintence_msg, minutes));

		findViewById(R.id.dialog_maintenace_ok).setOnClickListener(this);
		findViewById(R.id.dialog_maintenace_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_maintenace_ok:
		// Both buttons fall through to the same handling, so the listener cannot tell which one
		// was pressed.
		case R.id.dialog_maintenace_close:
			if(listener != null) {
				listener.onMaintenaceClicked();
			}
			dismiss();
			break;
		}
	}

	public interface DialogMaintenaceListener {
		public void onMaintenaceClicked();
	}
	
	public void setListener(DialogMaintenaceListener listener) {
		this.listener = listener;
	}

}
