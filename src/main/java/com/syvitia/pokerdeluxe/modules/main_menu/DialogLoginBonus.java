/*
 * Frameless dialog that shows a single login chip bonus; the amount is given through setBonus and
 * written into the label in onStart, and both buttons only dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogLoginBonus extends DialogBase implements View.OnClickListener {
	private TextView tvBonus;
	
	private long bonus;
	
	public DialogLoginBonus(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_bonus);
		tvBonus = (TextView) findViewById(R.id.dialog_loginbonus_chips);
		Button btnClose = (Button)findViewById(R.id.dialog_loginbonus_close);
		Button btnOk = (Button)findViewById(R.id.dialog_loginbonus_ok);
		
		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The text is built here rather than from a string resource: "$", the getValueWithComma
		// form of the amount, then " CHIPS"; a bonus never set shows 0.
		tvBonus.setText("$"+StringUtil.getValueWithComma(bonus)+" CHIPS");
	}

	/**
	 * Must be called before the dialog starts for the amount to appear; a later call shows only on
	 * the next onStart.
	 */
	public void setBonus(long bonus){
		this.bonus = bonus;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_loginbonus_ok:
			dismiss();
			break;
		case R.id.dialog_loginbonus_close:
			dismiss();
			break;
		}
	}
}
