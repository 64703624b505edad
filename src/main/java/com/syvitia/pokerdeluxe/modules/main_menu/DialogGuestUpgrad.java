/*
 * Offers a guest account six buttons, one for each account type it can be upgraded to, plus a
 * close button. Each type button passes a fixed type string to the listener, if one is set, and
 * then dismisses the dialog. Close dismisses without any callback.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Upgrade dialog for guest
 */
public class DialogGuestUpgrad extends DialogBase implements View.OnClickListener {

	/**
	 * Optional. While it is null, the type buttons behave like close and only dismiss.
	 */
	private DialogGuestUpgradeListener listener;

	public DialogGuestUpgrad(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_guest_upgrade);
		setupControls();
	}

	private void setupControls() {
		findViewById(R.id.dialog_guest_upgrade_igg).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_fb).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_gg).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_tt).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_msn).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_yh).setOnClickListener(this);
		findViewById(R.id.dialog_guest_upgrade_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dialog_guest_upgrade_igg: {
			// The callback runs before dismiss(), so the listener gets the choice while the dialog
			// is still showing.
			if (listener != null) {
				listener.onUpgrad("Igg");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_fb: {
			if (listener != null) {
				listener.onUpgrad("facebook");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_gg: {
			if (listener != null) {
				listener.onUpgrad("google");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_tt: {
			if (listener != null) {
				listener.onUpgrad("twitter");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_msn: {
			if (listener != null) {
				listener.onUpgrad("msn");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_yh: {
			if (listener != null) {
				listener.onUpgrad("yahoo");
			}
			dismiss();
		}
			break;
		case R.id.dialog_guest_upgrade_close: {
			dismiss();
		}
			break;

		default:
			break;
		}
	}

	public void setListener(DialogGuestUpgradeListener listener) {
		this.listener = listener;
	}

	/**
	 * onUpgrad receives one of the literal strings passed in onClick: "Igg", "facebook", "google",
	 * "twitter", "msn" or "yahoo".
	 */
	public interface DialogGuestUpgradeListener {
		public void onUpgrad(String type);
	}

}
