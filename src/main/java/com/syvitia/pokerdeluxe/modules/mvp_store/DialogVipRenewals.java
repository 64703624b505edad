/*
 * Frameless dialog asking the user to confirm a repeat VIP purchase of a given count. Only the
 * okay button reports the choice, by passing the stored count to an optional listener before the
 * dialog closes; cancel and close just dismiss.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogVipRenewals extends DialogBase implements
		View.OnClickListener {

	public interface OnVipRepeatBuyListener {
		void onVipRepeatBuyClicked(int count);
	}

	private int count;
	/**
	 * May stay null, and then okay only closes the dialog, so set it before the user can tap okay.
	 */
	private OnVipRepeatBuyListener listener;

	public void setListener(OnVipRepeatBuyListener listener) {
		this.listener = listener;
	}

	public DialogVipRenewals(Context context, int count) {
		super(context, R.style.dialog_no_frame);
		this.count = count;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buy_vip_repeat);

		Button btnClose = (Button) findViewById(R.id.dialog_vip_repeat_close);
		btnClose.setOnClickListener(this);
		Button btnOk = (Button) findViewById(R.id.dialog_vip_repeat_okay);
		btnOk.setOnClickListener(this);
		Button btnCancel = (Button) findViewById(R.id.dialog_vip_repeat_cancel);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_vip_repeat_cancel:
		case R.id.dialog_vip_repeat_close:
			dismiss();
			break;
		case R.id.dialog_vip_repeat_okay:
			if (listener != null) {
				// The count passed on is the constructor's value, unchanged.
				listener.onVipRepeatBuyClicked(count);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}
