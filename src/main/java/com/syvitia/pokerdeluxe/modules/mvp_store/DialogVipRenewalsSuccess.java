/*
 * Frameless dialog confirming a VIP renewal, showing the given time text unchanged in its tip
 * view; close and okay both dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogVipRenewalsSuccess extends DialogBase implements
		View.OnClickListener {
	/**
	 * Kept from the constructor and set as the tip text verbatim, with no formatting, so callers
	 * must pass the finished string.
	 */
	private String limitTime;

	public DialogVipRenewalsSuccess(Context context, String time) {
		super(context, R.style.dialog_no_frame);
		limitTime = time;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buy_renewals_vip_success);

		Button btnClose = (Button) findViewById(R.id.dialog_buy_renewals_vip_success_close);
		btnClose.setOnClickListener(this);
		Button btnOk = (Button) findViewById(R.id.dialog_buy_renewals_vip_success_okay);
		btnOk.setOnClickListener(this);
		TextView tip = ((TextView) findViewById(R.id.dialog_buy_renewals_vip_success_tip));
		tip.setText(limitTime);

	}

	@Override
	public void onClick(View v) {
		// Both buttons share one branch, and other views are ignored.
		switch (v.getId()) {
		case R.id.dialog_buy_renewals_vip_success_close:
		case R.id.dialog_buy_renewals_vip_success_okay:
			dismiss();
			break;

		default:
			break;
		}
	}

}
