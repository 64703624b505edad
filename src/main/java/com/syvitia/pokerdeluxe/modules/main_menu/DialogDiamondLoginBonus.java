/*
 * Frameless dialog showing a daily login chip bonus, a diamond bonus and their sum. The caller
 * stores both amounts with setBonus, and onStart writes them into the text views each time the
 * dialog starts, so amounts set before show appear. Either button dismisses it.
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

public class DialogDiamondLoginBonus extends DialogBase implements View.OnClickListener {
	private TextView tvBonus;
	private TextView tvDiamondBonus;
	private TextView tvTotalBonus;
	private TextView tvTotalTip;
	
	/**
	 * Both stay 0 until setBonus is called, and a dialog shown without it displays zeros.
	 */
	private long bonus;
	private long diamondBonus;
	
	public DialogDiamondLoginBonus(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_diamond_login_bonus);
		tvBonus = (TextView) findViewById(R.id.dialog_diamondloginbonus_bonus);
		tvDiamondBonus = (TextView) findViewById(R.id.dialog_diamondloginbonus_diamond_bonus);
		tvTotalBonus = (TextView) findViewById(R.id.dialog_diamondloginbonus_total_bonus);
		tvTotalTip = (TextView) findViewById(R.id.dialog_diamondloginbonus_total_tip);
		// The star icon sits to the right of the total and to the left of the tip; the tip's text
		// is not set in this class.
		tvTotalBonus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_star, 0);
		tvTotalTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_star, 0, 0, 0);
		
		Button btnClose = (Button)findViewById(R.id.dialog_diamondloginbonus_close);
		Button btnOk = (Button)findViewById(R.id.dialog_diamondloginbonus_ok);
		
		btnClose.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		Context context = getContext();
		tvBonus.setText(context.getString(R.string.dialog_diamond_login_daily_chips, StringUtil.getValueWithComma(bonus)));
		tvDiamondBonus.setText(context.getString(R.string.dialog_diamond_login_daily_chips, StringUtil.getValueWithComma(diamondBonus)));
		// The total is the plain sum, e.g. bonus 1000 and diamondBonus 500 show 1500 formatted
		// through getValueWithComma; both bonus lines share the same daily chips string.
		tvTotalBonus.setText(context.getString(R.string.dialog_frist_login_bouns, StringUtil.getValueWithComma(bonus + diamondBonus)));
	}

	public void setBonus(long bonus, long diamondBonus){
		this.bonus = bonus;
		this.diamondBonus = diamondBonus;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Falls through, so OK and close both just dismiss.
		case R.id.dialog_diamondloginbonus_ok:
		case R.id.dialog_diamondloginbonus_close:
			dismiss();
			break;
		}
	}
}
