/*
 * Shows a frameless rating prompt built from the dialog_rate layout, with three buttons that each
 * close it.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DialogRate extends DialogBase implements View.OnClickListener {

	public DialogRate(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rate);
		setupControls();
	}
	
	/**
	 * Must run after setContentView in onCreate, because findViewById finds nothing before the
	 * layout is set and setOnClickListener would then throw.
	 */
	private void setupControls() {
		Button btnClose = (Button) this.findViewById(R.id.dialog_rate_close);
		btnClose.setOnClickListener(this);
		
		Button btnConfirm = (Button) this.findViewById(R.id.dialog_rate_confirm);
		btnConfirm.setOnClickListener(this);
		
		Button btnNotNow = (Button) this.findViewById(R.id.dialog_rate_notnow);
		btnNotNow.setOnClickListener(this);
	}	

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Each of the three button ids ends in dismiss(). A click from any other view matches no case
	 * and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_rate_notnow:
				this.dismiss();
				break;
			case R.id.dialog_rate_confirm:
				this.dismiss();
				break;
			case R.id.dialog_rate_close:
				this.dismiss();
				break;
		}
	}
	
}
