package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The game's alert: a title, a message and one or two buttons. A button tells its listener with
 * BUTTON_POSITIVE / BUTTON_NEGATIVE, then the alert closes. Texts and buttons may be set before
 * or between shows; they are applied each time the alert starts.
 */
public class DialogAlert extends DialogBase implements View.OnClickListener {

	private String title;
	private String message;
	private boolean singleBtn = false;

	private DialogInterface.OnClickListener positiveListener;
	private String positiveLabel;
	private DialogInterface.OnClickListener negativeListener;
	private String negativeLabel;

	private TextView tvTitle;
	private TextView tvMessage;
	private Button btnPositive;
	private Button btnNegative;

	public DialogAlert(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_alert);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvMessage = (TextView) findViewById(R.id.tvContent);
		btnPositive = (Button) findViewById(R.id.dialog_alert_okay);
		btnNegative = (Button) findViewById(R.id.dialog_alert_close);
		btnPositive.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The texts are applied here rather than in the setters, so values set before onCreate or
		// while the alert is hidden still show on the next start.
		tvTitle.setText(title);
		tvMessage.setText(message);
		// Without a label the buttons keep the layout's texts.
		if (positiveLabel != null) {
			btnPositive.setText(positiveLabel);
		}
		if (negativeLabel != null) {
			btnNegative.setText(negativeLabel);
		}
		// This is set both ways on every start, so a reused alert switched back to two buttons
		// shows the negative button again.
		btnNegative.setVisibility(singleBtn ? View.GONE : View.VISIBLE);
	}

	public void setText(String title, String msg) {
		this.title = title;
		this.message = msg;
	}

	/**
	 * true shows only the positive button.
	 */
	public void setSignleBtn(boolean single) {
		this.singleBtn = single;
	}

	public void setPositiveClickListener(DialogInterface.OnClickListener listener, String label) {
		this.positiveListener = listener;
		this.positiveLabel = label;
	}

	public void setNegtiveClickListener(DialogInterface.OnClickListener listener, String label) {
		this.negativeListener = listener;
		this.negativeLabel = label;
	}

	@Override
	public void onClick(View v) {
		// A button with no listener only closes the alert. A listener runs before dismiss, while
		// the alert is still showing.
		switch (v.getId()) {
		case R.id.dialog_alert_okay:
			if (positiveListener != null) {
				positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			dismiss();
			break;
		case R.id.dialog_alert_close:
			if (negativeListener != null) {
				negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			dismiss();
			break;
		}
	}
}
