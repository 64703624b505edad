/*
 * Shows a frameless dialog that uses DialogLeaveTable's listener type, so one handler can serve
 * both the normal and the tournament leave dialogs. onCreate inflates the layout and wires both
 * buttons to this object's onClick. The listener field is read only when a button is clicked, so
 * setListener may be called before or after show. Both buttons close the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Asks the player to confirm leaving a tournament table. Reuses the leave-table layout with the
 * tournament tip; only the confirm button notifies the listener.
 */
public class DialogLeaveTournamentTable extends DialogBase implements View.OnClickListener {

	protected DialogLeaveTable.DialogLeaveTableListener listener;

	public DialogLeaveTournamentTable(Activity activity) {
		super(activity, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_leave_table);

		setupControls();
	}

	private void setupControls() {
		((TextView) findViewById(R.id.tvTip)).setText(R.string.dialog_leave_tournament_table_tip);
		Button btn = (Button) findViewById(R.id.dialog_leave_table_confirm);
		btn.setOnClickListener(this);
		btn = (Button) findViewById(R.id.dialog_leave_table_close);
		btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_leave_table_confirm:
			// The listener stays null until setListener is called; confirm then only closes the
			// dialog.
			if (listener != null) {
				listener.onLevelTableClicked();
			}
			dismiss();
			break;
		case R.id.dialog_leave_table_close:
			dismiss();
			break;
		}
	}

	public void setListener(DialogLeaveTable.DialogLeaveTableListener listener) {
		this.listener = listener;
	}
}
