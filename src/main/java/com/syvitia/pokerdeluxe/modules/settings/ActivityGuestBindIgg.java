package com.syvitia.pokerdeluxe.modules.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;

/**
 * Binds the guest to a new account made from an e-mail and a password, as ActivityAccountSetting
 * does. Entry mistakes are shown here; the server's answer closes the screen with result 9, the
 * "PROVIDER" extra "igg" and the "RESULT" extra telling success or refusal.
 */
public class ActivityGuestBindIgg extends BaseActivity implements VendorUserAccountsMgr.OnBindIggAccountListener {

	private EditText emailTxt;
	private EditText pwdTxt;
	private EditText pwdCfTxt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guest_bind_igg);

		emailTxt = (EditText) findViewById(R.id.account_email);
		pwdTxt = (EditText) findViewById(R.id.account_password);
		pwdCfTxt = (EditText) findViewById(R.id.account_password_confirm);
	}

	/**
	 * Same checks as ActivityAccountSetting: a password of 6 to 14 letters or digits, typed twice
	 * alike, and a well-formed e-mail.
	 */
	public void onBindIGGAccountClicked(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in this window supplies the token; the email field is used for it.
		imm.hideSoftInputFromWindow(emailTxt.getWindowToken(), 0);

		String password = pwdTxt.getText().toString();
		String confirmPwd = pwdCfTxt.getText().toString();
		String email = emailTxt.getText().toString();

		// Letters and digits only; spaces, symbols and non-ASCII letters fail.
		String regexp = "^[A-Za-z0-9]+$";
		String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		// Rules are checked in this order and only the first failure is shown.
		if (password.length() < 6 || password.length() > 14 || !password.matches(regexp)) {
			showAlertDialog(getString(R.string.register_limit_length_password));
		} else if (!password.equals(confirmPwd)) {
			showAlertDialog(getString(R.string.register_password_mismatch));
		} else if (!email.matches(regexpEmailString)) {
			showAlertDialog(getString(R.string.register_limit_email));
		} else {
			// Stays up until finishWithResult hides it on the server's answer.
			showProgressDialog();
			// Both passwords are sent; they are equal by this point.
			VendorUserAccountsMgr.getInstance().requestBindIggAccount(password, confirmPwd, email, this);
		}
	}

	/**
	 * Stores the bound flag before finishing, so later screens see the guest as bound.
	 */
	@Override
	public void onBindIggAccountSuccess(String iggId) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
		RoleMainPlayer.getInstance().setGuestHasBind(true);
		finishWithResult(true);
	}

	@Override
	public void onError(int errorCode) {
		// Every error code ends as a plain refusal; the code is not passed on.
		finishWithResult(false);
	}

	/**
	 * The bind answer arrives on the account thread, so the screen is closed on the UI thread.
	 */
	private void finishWithResult(final boolean success) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				Intent data = new Intent();
				data.putExtra("PROVIDER", "igg");
				data.putExtra("RESULT", success);
				// The same result code and extras as ActivityGuestBindThird, with the provider
				// fixed to "igg".
				setResult(9, data);
				finish();
			}
		});
	}

	@Override
	public void onBackClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
