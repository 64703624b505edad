/*
 * Fills its layout from three string resource ids fixed at construction. Both buttons go through
 * its own onClick rather than the base ok() and close(), so a DialogListener set on DialogBase is
 * never told of these clicks.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * One-time fast fold introduction: two tip lines and a "play now" button. Play now tells the
 * listener and closes; the close button only closes.
 */
public class DialogFastFold extends DialogBase implements View.OnClickListener {

	public interface OnFastFoldClickListener {
		void onPlayNow();
	}

	/**
	 * String resource ids, applied once in onCreate; there are no setters, so they cannot change
	 * after construction.
	 */
	private int playNowTextRes;
	private int tipRes;
	private int tip1Res;
	private OnFastFoldClickListener listener;

	public DialogFastFold(Context context, int playNowTextRes, int tipRes, int tip1Res) {
		super(context, R.style.dialog_no_frame);
		this.playNowTextRes = playNowTextRes;
		this.tipRes = tipRes;
		this.tip1Res = tip1Res;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fast_fold);

		Button btnPlayNow = (Button) findViewById(R.id.dialog_okay);
		btnPlayNow.setText(playNowTextRes);
		btnPlayNow.setOnClickListener(this);
		findViewById(R.id.dialog_close).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTip)).setText(tipRes);
		((TextView) findViewById(R.id.tvContent)).setText(tip1Res);
	}

	/**
	 * Overloads rather than overrides DialogBase.setListener: it takes a different listener type
	 * and is the only one these buttons call.
	 */
	public void setListener(OnFastFoldClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_okay:
			if (listener != null) {
				listener.onPlayNow();
			}
			// Dismissed after the listener returns, so onPlayNow runs while the dialog is still
			// showing.
			dismiss();
			break;
		case R.id.dialog_close:
			dismiss();
			break;
		}
	}
}
