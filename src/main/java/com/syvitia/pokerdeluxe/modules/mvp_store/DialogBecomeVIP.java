/*
 * Frameless dialog telling the user a VIP purchase succeeded, with the given time text merged into
 * the message; its close and okay buttons both just dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogBecomeVIP extends DialogBase implements	View.OnClickListener {

	String strTip;
	
	public DialogBecomeVIP(Context context, String time) {
		super(context, R.style.dialog_no_frame);
	
		// The tip is formatted here from a resource string that takes the time as its argument, so
		// it is ready when onCreate fills the text view.
		strTip = context.getResources().getString(R.string.dialog_buy_vip_success_tip, time);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buy_vip_success);

		TextView tip = (TextView) findViewById(R.id.dialog_buy_vip_success_tip);
		tip.setText(strTip);
		Button btnClose = (Button) findViewById(R.id.dialog_buy_vip_success_close);
		btnClose.setOnClickListener(this);
		Button btnOk = (Button) findViewById(R.id.dialog_buy_vip_success_okay);
		btnOk.setOnClickListener(this);
	}

	public void setVipStatusExpries(String expries){
		
	}
	@Override
	public void onClick(View v) {
		// Close and okay fall through to the same dismiss, and any other view is ignored.
		switch (v.getId()) {
		case R.id.dialog_buy_vip_success_close:
		case R.id.dialog_buy_vip_success_okay:
			dismiss();
			break;
		default:
			break;
		}
	}
}
