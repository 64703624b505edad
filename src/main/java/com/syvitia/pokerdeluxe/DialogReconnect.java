/*
 * Shows a countdown dialog that asks its listener to reconnect in three cases: when a ten-second
 * countdown expires, when either button is pressed, or when the dialog is cancelled. One Handler
 * runnable, created in onCreate, decrements countDownTime once per second, updates the label and
 * reposts itself. Every path into reconnecNow first removes that runnable so no further ticks
 * fire. reconnecNow passes the host activity's class name to the listener, and dismisses the
 * dialog only while the activity is not finishing.
 */
package com.syvitia.pokerdeluxe;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogReconnect extends DialogBase implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	Activity activity;
	protected DialogReconnectListener listener;
	private Handler handler = new Handler();
	/**
	 * Seconds left. The first tick runs at once and shows 9, and the label reaches 0 at about nine
	 * seconds. Reconnect fires on the following tick, about ten seconds after onCreate.
	 */
	private int countDownTime = 10;
	TextView tvCountDown;
	Runnable runnable;

	public DialogReconnect(Activity context) {
		super(context, R.style.dialog_no_frame);
		activity = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_disconnect);
		Button btnClose = (Button) this
				.findViewById(R.id.dialog_reconnect_close);
		btnClose.setOnClickListener(this);
		Button btnOkay = (Button) this.findViewById(R.id.dialog_reconnect_okay);
		tvCountDown = (TextView) findViewById(R.id.reconnect_count_down);
		btnOkay.setOnClickListener(this);
		setOnCancelListener(this);

		// Counts down once per second and reconnects when it reaches zero.
		runnable = new Runnable() {

			@Override
			public void run() {
				// When the count is spent but no listener is set, the runnable is not reposted, so
				// the dialog stays open showing 0.
				if (countDownTime <= 0) {
					if (listener != null) {
						handler.removeCallbacks(runnable);
						reconnecNow();
					}

				} else {
					countDownTime--;
					tvCountDown.setText(activity.getString(
							R.string.dialog_reconnect_count_down, countDownTime));
					handler.postDelayed(runnable, 1000);
				}
			}
		};
		handler.post(runnable);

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
		case R.id.dialog_reconnect_okay:
		// Both buttons act the same. With no listener set, a click does nothing and the countdown
		// keeps running.
		case R.id.dialog_reconnect_close: {
			if (listener != null) {
				handler.removeCallbacks(runnable);
				reconnecNow();
			}
			break;
		}
		default:

			break;

		}
	}

	public void setListener(DialogReconnectListener listener) {
		this.listener = listener;
	}

	public interface DialogReconnectListener {
		void onReconnectClicked(String className);
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Back-key cancel also reconnects, after removing the countdown callbacks.
		handler.removeCallbacks(runnable);
		reconnecNow();
	}

	private void reconnecNow() {
		if (listener != null && activity != null) {
			listener.onReconnectClicked(activity.getClass().getName());
		}
		
		// Dismiss is skipped while the activity is finishing, and any exception it throws is only
		// printed.
		if (activity != null && !activity.isFinishing()) {
			try {
				this.dismiss();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

	}

}
