/*
 * Screen where a user links an account by entering an email, a password and its confirmation.
 * Input is checked locally, then a progress dialog is shown and the bind request goes to the
 * vendor account manager with this activity as its callback. Completion and error callbacks are
 * posted through the handler, close the progress dialog, and either finish with a result or show a
 * message.
 */
package com.syvitia.pokerdeluxe.modules.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

import java.util.HashMap;

public class ActivityAccountSetting extends BaseActivity implements VendorUserAccountsMgr.OnBindIggAccountListener,TextView.OnEditorActionListener{

	private Handler handler = new Handler();
	private static final int DIALOG_ID_PROGRESS = 1;
	private EditText emailTxt;
	private EditText pwdTxt;
	private EditText pwdCfTxt;
	
	/**
	 * Maps server error codes to messages, and any code not listed is shown as the 100000
	 * network-error text.
	 */
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
	
	private void initErrorMap(){
		errorMap.put(100000, "A network error has occurred.");
		errorMap.put(100001, "Error, did not receive information. Please try again.");
		errorMap.put(100002, "Please enter User Name.");
		errorMap.put(100003, "Please enter Password.");
		errorMap.put(100004, "Confirm Password.");
		errorMap.put(100005, "Passwords do not match!");
		errorMap.put(100006, "Enter Email.");
		errorMap.put(100007, "System Error.");
		errorMap.put(100010, "Account already linked!");
		errorMap.put(100012, "User Name already exists.");
		errorMap.put(100014, "Email already exists.");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_account_setting);
		setupControls();
		initErrorMap();
	}
	
	private void setupControls(){
		emailTxt = (EditText) findViewById(R.id.account_email);
		pwdTxt = (EditText) findViewById(R.id.account_password);
		pwdCfTxt = (EditText) findViewById(R.id.account_password_confirm);
		
		// Pressing Done on the confirm-password field submits the form through onEditorAction.
		pwdCfTxt.setOnEditorActionListener(this);
	}
	
	public void onBackClicked(View view) {
		goHome();
	}

	private void goHome() {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	private void showAlarmDialog(String message){
	
		AlertDialog alertDialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_register_title))
		.setMessage(message)
		.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create();
		alertDialog.show();
	
	}
	@Override
	public void onComplete(){
		handler.post(new Runnable() {				
			@Override
			public void run() {
				// dismissDialog throws if no dialog with this id was shown, so that failure is
				// only logged and the activity still finishes.
				try {
					dismissDialog(DIALOG_ID_PROGRESS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(0, 0);
			}
		});
	}
	@Override
	public void onError(final int error){
		handler.post(new Runnable() {				
			@Override
			public void run() {
				try {
					dismissDialog(DIALOG_ID_PROGRESS);
				} catch (Exception e) {
					e.printStackTrace();
				}
				int errorCode = error;
				
				// Example: error 100012 shows the duplicate-name text, while an unknown 123 falls
				// back to 100000.
				if(!errorMap.containsKey(errorCode)){
					errorCode = 100000;
				}
				
				showAlarmDialog(errorMap.get(errorCode));
			}
		});
	}
	
	public void onBindIGGAccountClicked(View view){
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden, using the email field's window token, before any check
		// runs.
		imm.hideSoftInputFromWindow(emailTxt.getWindowToken(), 0); 
			
		String password = pwdTxt.getText().toString();
		String confirmPwd = pwdCfTxt.getText().toString();
		String email = emailTxt.getText().toString();
		
		
		
		String regexp = "^[A-Za-z0-9]+$";
		// The password must be 6 to 14 ASCII letters or digits: 'abc12' fails on length and
		// 'abc_123' fails on the underscore.
		if(password.length() < 6 || password.length() > 14 || !password.matches(regexp)){
			showAlarmDialog(getString(R.string.register_limit_length_password));
		}else if (!password.equals(confirmPwd)){
			showAlarmDialog(getString(R.string.register_password_mismatch));
		}else{
			String regexpEmailString = "^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
		
			if(!email.matches(regexpEmailString)){
				showAlarmDialog(getString(R.string.register_limit_email));
			}else{
				this.showDialog(DIALOG_ID_PROGRESS);
				// Checks run in the order password, match, then email, and only one alert shows
				// per tap; the request starts only after all of them pass.
				VendorUserAccountsMgr.getInstance().requestBindIggAccount(password, confirmPwd, email, this);
			}
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {	
		if(actionId == EditorInfo.IME_ACTION_DONE){
			onBindIGGAccountClicked(v);
			// Returning true consumes Done, and other actions fall back to default handling.
			return true;
		}
		return false;
	}

	@Override
	public void onBindIggAccountSuccess(String msg) {
		PreferencesMgr.getInstance().putBoolean(getApplicationContext(), PreferencesMgr.BIND_IGG_ACCOUNT_BY_GUEST, true);
		// The binding is recorded in preferences before the activity finishes with result code 9.
		setResult(9);
		finish();
	}
	
	public void onLoginWithFacebookClicked(View view){
		setResult(8);
		finish();
	}
	
	public void onHasIggClicked(View view){}
}
