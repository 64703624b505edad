package com.syvitia.pokerdeluxe.modules.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Explains why the phone-state permission is needed after the player refused it. Its only button
 * runs the caller's click listener, which asks for the permission again, and closes; it can't
 * be cancelled, so the login always goes on.
 */
public class DialogPermissionHint extends DialogBase implements View.OnClickListener {

	private View.OnClickListener clickListener;

	public DialogPermissionHint(Context context, View.OnClickListener listener) {
		super(context, R.style.dialog_no_frame);
		this.clickListener = listener;
		// Back and outside touches can't close it, so only the button ends the dialog.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_permission_hint);
		findViewById(R.id.dialog_okay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			// The listener receives the okay button's view.
			clickListener.onClick(v);
		}
		// Closes after the listener, with or without one.
		dismiss();
	}
}
