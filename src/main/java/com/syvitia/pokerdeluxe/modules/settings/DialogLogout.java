/*
 * Confirmation dialog for logging out. Cancel and close only dismiss it, while okay first calls
 * the listener's onLogoutClicked and then dismisses. The owner sets the listener through
 * setListener; if none is set, okay just closes the dialog.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLogout extends DialogBase implements View.OnClickListener {
	private DialogLogoutListener listener;

	public DialogLogout(Context activity) {
		super(activity, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_logout);
		// setupControls looks the buttons up in this layout, so it must follow setContentView.
		setupControls();
	}

	private void setupControls() {
		Button buttonCancel = (Button) findViewById(R.id.dialog_logout_cancel);
		Button buttonClose = (Button) findViewById(R.id.dialog_logout_close);
		Button buttonOkay = (Button) findViewById(R.id.dialog_logout_okay);

		buttonCancel.setOnClickListener(this);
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
			case R.id.dialog_logout_cancel:
				dismiss();
				break;

			case R.id.dialog_logout_close:
				dismiss();
				break;

			case R.id.dialog_logout_okay:
				if (null != listener) {
					listener.onLogoutClicked();
				}

				dismiss();
				break;
		}
	}

	/**
	 * May be called before or after show, because onClick reads the field at click time.
	 */
	public void setListener(DialogLogoutListener listener) {
		this.listener = listener;
	}

	public interface DialogLogoutListener {
		void onLogoutClicked();
	}
}
