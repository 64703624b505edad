/*
 * Asks the player to confirm standing up from a tournament table. Confirm calls
 * onStandUpTournamentTableClicked on the listener, if one is set, and then dismisses; close only
 * dismisses. The dialog holds no state other than that optional listener.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogStandUpTournamentTable extends DialogBase implements View.OnClickListener {

	public DialogStandUpTournamentTable(Context context) {
		super(context, R.style.dialog_no_frame);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_standup_tournament_table);
		
		setupControls();
	}

	private void setupControls() {
		((Button)findViewById(R.id.dialog_leave_table_confirm)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_leave_table_close)).setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The listener runs before dismiss(), so it can still act while the dialog is open.
		case R.id.dialog_leave_table_confirm:
			if(listener != null) {
				listener.onStandUpTournamentTableClicked();
			}
			dismiss();
			break;
		// Cancelling fires no callback, so the caller sees no difference between this and the
		// dialog simply going away.
		case R.id.dialog_leave_table_close:
			dismiss();
			break;
		}
	}
	
	public interface DialogStandUpTournamentTableListener {
		void onStandUpTournamentTableClicked();
	}
	
	/**
	 * Set through setListener; it may stay null, in which case confirm only closes the dialog.
	 */
	private DialogStandUpTournamentTableListener listener;
	
	public void setListener(DialogStandUpTournamentTableListener listener) {
		this.listener = listener;
	}
}
