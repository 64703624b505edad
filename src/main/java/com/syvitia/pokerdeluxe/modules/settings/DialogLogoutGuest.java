/*
 * Logout dialog for unbound guest players, with buttons to claim chips, close or log out; every
 * click dismisses the dialog after its action. Logging out goes through exit, which calls the
 * listener's onLogoutClicked and then onExitGameClicked. The okay button's text comes from the
 * resource id passed to the constructor.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLogoutGuest extends DialogBase implements View.OnClickListener {
	private DialogLogoutGuestListener listener;
	/**
	 * String resource for the okay button's label, applied in setupControls.
	 */
	int resId;

	public DialogLogoutGuest(Context activity,int resId) {
		super(activity, R.style.dialog_no_frame);
		this.resId = resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try{
			setContentView(R.layout.dialog_logout_guest);
		}catch (OutOfMemoryError e){
			exit();
			return;
		}

		setupControls();
	}

	private void setupControls() {
		Button buttonClaimChips = (Button) findViewById(R.id.dialog_logout_guest_claim_chips);
		Button buttonClose = (Button) findViewById(R.id.dialog_logout_guest_close);
		Button buttonOkay = (Button) findViewById(R.id.dialog_logout_guest_okay);
		buttonOkay.setText(resId);
		buttonClaimChips.setOnClickListener(this);
		buttonClose.setOnClickListener(this);
		buttonOkay.setOnClickListener(this);
		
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
			case R.id.dialog_logout_guest_claim_chips:
				if (null != listener) {
					listener.onClaimChips();
				}
				break;

			case R.id.dialog_logout_guest_close:
				break;

			case R.id.dialog_logout_guest_okay:
				exit();
				break;

			default:
				break;
		}

		dismiss();
	}

	public void setListener(DialogLogoutGuestListener listener) {
		this.listener = listener;
	}

	public interface DialogLogoutGuestListener {
		void onClaimChips();

		void onLogoutClicked();

		void onExitGameClicked();
	}

	/**
	 * Does nothing when no listener is set.
	 */
	private void exit(){
		if (null != listener) {
			listener.onLogoutClicked();
			listener.onExitGameClicked();
		}
	}
}
