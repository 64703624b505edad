/*
 * Tells the player their action timed out, reusing another dialog's layout with its OK label and
 * message replaced. Close and OK are handed to DialogBase's close and ok.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogOperateTimeout extends DialogBase implements View.OnClickListener {

	private TextView tvPlace;

	public DialogOperateTimeout(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is shared with a weekly-result dialog, so setupControls overwrites the
		// message and button texts after inflating it.
		setContentView(R.layout.dialog_week_winner_result_bad);

		setupControls();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void setupControls() {
		tvPlace = (TextView) findViewById(R.id.dialog_result_bad_place);
		Button btnClose = (Button) findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);

		Button btnOk = (Button) findViewById(R.id.dialog_btn_ok);
		btnOk.setText(R.string.button_ok);
		btnOk.setOnClickListener(this);

		// Replaces the layout's own text with the timeout message.
		tvPlace.setText(R.string.operate_timeout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_close:
			close();
			break;
		case R.id.dialog_btn_ok:
			ok();
			break;
		}
	}
}
