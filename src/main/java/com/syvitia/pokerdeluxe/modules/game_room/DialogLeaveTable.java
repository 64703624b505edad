/*
 * Asks the player to confirm leaving the table. The confirm button calls the registered listener,
 * if there is one, before dismissing, while the close button only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLeaveTable extends DialogBase implements View.OnClickListener{

	protected DialogLeaveTableListener		listener;

	public DialogLeaveTable(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_leave_table);
		    
		setupControls();
		
	}
		
	private void setupControls(){
		Button closeBtn= (Button)findViewById(R.id.dialog_leave_table_confirm);
		closeBtn.setOnClickListener(this);
		// Reuses the same local variable to wire the second button.
		closeBtn= (Button)findViewById(R.id.dialog_leave_table_close);
		closeBtn.setOnClickListener(this);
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
		case R.id.dialog_leave_table_confirm:
			// With no listener set, confirming only closes the dialog.
			if(listener != null) {
				listener.onLevelTableClicked();
			}
			dismiss();
			break;
		case R.id.dialog_leave_table_close:
			dismiss();
			break;		
		}		
	}
	
	public interface DialogLeaveTableListener {
		public void onLevelTableClicked();
	}
	
	/**
	 * Must be set before the player taps confirm; the dialog works without one.
	 */
	public void setListener(DialogLeaveTableListener listener) {
		this.listener = listener;
	}
	
}
