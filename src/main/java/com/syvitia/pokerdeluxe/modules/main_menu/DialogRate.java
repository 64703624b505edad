/*
 * Asks the player to rate the app with three buttons. Confirm calls onRateClicked and dismisses.
 * Not-now calls onNotNowClicked and dismisses only while the owning Activity is still set and not
 * finishing. Close just dismisses. The dialog registers itself as its own dismiss listener so that
 * the Activity reference is cleared once it closes.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * Dialog Rate
 * 
 */
public class DialogRate extends DialogBase implements View.OnClickListener,
		DialogInterface.OnDismissListener {

	private DialogRateListener listener;
	private Activity activity;

	public DialogRate(Activity context) {
		super(context, R.style.dialog_no_frame);
		this.activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_rate);
		setupControls();
		// Registered in onCreate so that every dismissal path, including back or cancel, reaches
		// onDismiss and clears activity.
		setOnDismissListener(this);
	}

	private void setupControls() {
		Button btnClose = (Button) findViewById(R.id.dialog_rate_close);
		Button btnOK = (Button) findViewById(R.id.dialog_rate_confirm);
		Button btnNoNow = (Button) findViewById(R.id.dialog_rate_notnow);

		btnClose.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		btnNoNow.setOnClickListener(this);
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
		int id = v.getId();
		switch (id) {
		case R.id.dialog_rate_close:
			dismiss();
			break;
		case R.id.dialog_rate_confirm:
			if (listener != null) {
				listener.onRateClicked();
			}
			dismiss();
			break;
		case R.id.dialog_rate_notnow:
			if (listener != null) {
				listener.onNotNowClicked();
			}
			// activity is null after an earlier dismissal, and dismiss() is skipped while the
			// Activity is finishing. In either case the listener has already been called.
			if (activity != null && !activity.isFinishing()) {
				dismiss();
			}
			break;

		default:
			break;
		}
	}

	public void setListener(DialogRateListener listener) {
		this.listener = listener;
	}

	public interface DialogRateListener {
		public void onRateClicked();

		public void onNotNowClicked();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Drops the Activity reference so the dialog no longer keeps the Activity it was created
		// with.
		activity = null;
	}
}
