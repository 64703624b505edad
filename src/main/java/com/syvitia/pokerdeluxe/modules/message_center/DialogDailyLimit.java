/*
 * A frameless dialog with a message and a single close button that dismisses it.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogDailyLimit extends DialogBase{

	public DialogDailyLimit(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	TextView msg;
	String msgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_daily_limit);
		msg = (TextView) findViewById(R.id.dialog_daily_limit_msg);
		Button btnGotit = (Button) findViewById(R.id.dialog_daily_limit_close);
		btnGotit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Only stores the text, and onStart copies it into the view. It may therefore be called before
	 * show(), and a change made while the dialog is showing appears at the next onStart.
	 */
	public void setMsg(String msgText){
		this.msgText = msgText;
	}

	@Override
	protected void onStart() {
		super.onStart();
		msg.setText(msgText);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
