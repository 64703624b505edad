/*
 * Shows a welcome dialog with the player's name and a first-login chip bonus. The caller stores
 * both values with setNameAndBonus, and onStart puts them into two format strings that the
 * constructor reads from resources. Because the text is filled in onStart, values set before
 * show() are the ones displayed. Both the close button and the OK button only dismiss the dialog.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogFirstLoginBonus extends DialogBase implements
		View.OnClickListener {

	private long bonus;
	private String name;
	private TextView tvBonus;
	private TextView tvName;
	private String bounsStr;
	private String welcomeUser;
	
	public DialogFirstLoginBonus(Activity context) {
		super(context, R.style.dialog_no_frame);
		
		// The format strings are read once here, from the Activity passed in. onStart then fills
		// them with String.format each time the dialog starts.
		welcomeUser = context.getString(R.string.dialog_frist_login_welcome_user);
		bounsStr = context.getString(R.string.dialog_frist_login_bouns);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_first_login_bonus);
		setupControls();
	}
	
	private void setupControls() {
		tvBonus = (TextView) findViewById(R.id.dialog_firstloginbonus_chips);
		tvName = (TextView)findViewById(R.id.dialog_firstloginbonus_title);
		Button btnClose = (Button) findViewById(R.id.dialog_firstloginbonus_close);
		Button btnOK = (Button) findViewById(R.id.dialog_firstloginbonus_ok);

		btnClose.setOnClickListener(this);
		btnOK.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The bonus goes through StringUtil.getValueWithComma before it is put into the bonus
		// format string.
		tvBonus.setText(String.format(bounsStr, StringUtil.getValueWithComma(bonus)));
		tvName.setText(String.format(welcomeUser, name));
	}

	/**
	 * Only stores the values. They reach the views on the next onStart, so call this before show()
	 * or the dialog shows the old values.
	 */
	public void setNameAndBonus(String name, long bonus) {
		this.name = name;
		this.bonus = bonus;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_firstloginbonus_close:
		case R.id.dialog_firstloginbonus_ok:
			dismiss();
			break;

		default:
			break;
		}
	}

}
