/*
 * Registration screen that collects an email address and a password entered twice. It prefills the
 * email from device accounts. On submit, it checks the input locally: the email must match a
 * pattern, the password must be 6 to 14 ASCII letters or digits, and both passwords must match. It
 * then shows a progress dialog and asks VendorUserAccountsMgr to register, passing itself as the
 * listener. onComplete and onError are posted to the handler: success returns RESULT_OK and closes
 * the screen, and failure shows the message mapped from the error code. Focus changes show hint or
 * error tips in a single text view.
 */
package com.syvitia.pokerdeluxe.modules.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityRegister extends BaseActivity implements VendorUserAccountsMgr.OnRegisterListener,TextView.OnEditorActionListener,View.OnFocusChangeListener   {
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * posted register callbacks run there.
	 */
	private Handler handler = new Handler();
	private static final int DIALOG_ID_PROGRESS = 1;

	// UI
	private TextView errorMsgTip;
	private EditText pwdTxt;
	private EditText pwdCfTxt;
	private EditText emailTxt;

	private ImageView ivSelected;
	
	// Data
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
	/**
	 * Candidate emails for the picker, with Google accounts placed ahead of the others.
	 */
	private ArrayList<String> listEmail = new ArrayList<String>();

	/**
	 * Maps server error codes to localized messages. Code 100000 doubles as the fallback message
	 * in onError.
	 */
	private void initErrorMap() {
		errorMap.put(100000, getString(R.string.register_err100000));  
		errorMap.put(100001, getString(R.string.register_err100001));   
		errorMap.put(100002, getString(R.string.register_err100002));	 
		errorMap.put(100003, getString(R.string.register_err100003));
		errorMap.put(100004, getString(R.string.register_err100004));  
		errorMap.put(100005, getString(R.string.register_err100005));  
		errorMap.put(100006, getString(R.string.register_err100006));
		errorMap.put(100007, getString(R.string.register_err100007)); 
		errorMap.put(100008, getString(R.string.register_err100008)); 
		errorMap.put(100009, getString(R.string.register_err100009)); 
		errorMap.put(100010, getString(R.string.register_err100010)); 
		errorMap.put(100011, getString(R.string.register_err100011)); 
		errorMap.put(100012, getString(R.string.register_err100012));
		errorMap.put(100013, getString(R.string.register_err100013)); 
		errorMap.put(100014, getString(R.string.register_err100014)); 
		errorMap.put(100015, getString(R.string.register_err100015)); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initErrorMap();
		playMusic = false;		
		checkInitialize = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		// Must run before initEditEmail, which writes into emailTxt.
		setupControls();
		initEditEmail();
	}

	/**
	 * Scans device accounts and keeps names that look like email addresses, then prefills the
	 * field with the first one. Any exception during the scan is swallowed, which leaves the field
	 * empty. The method always returns null.
	 */
	public String initEditEmail() {
		try {
			AccountManager manager = AccountManager.get(this);
			Account[] accounts = manager.getAccounts();
			for (Account account : accounts) {
				if(account == null || account.name == null || account.type == null){
					continue;
				}
				// The gmail test runs on the lowercased name, but the original name is stored. A
				// Google account that fails this test can still pass the general pattern below.
				if("com.google".equals(account.type) && account.name.toLowerCase().matches("^\\w+((\\-\\w+)|(\\.\\w+))*@gmail+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")){
					// Each accepted Google name is inserted at the front, so the last one found
					// ends up first. For example, Google accounts found in the order A then B give
					// the list [B, A, ...others].
					listEmail.add(0,account.name);
				}else if(account.name.matches("^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")){
					listEmail.add(account.name);
				}

			}
			if(listEmail.size() > 0){
				emailTxt.setText(listEmail.get(0));
			}
		} catch (Exception e) {
		}
		
		return null;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	public void onComplete() {
		handler.post(new Runnable() {
			public void run() {
				// dismissDialog throws if the dialog was never shown through showDialog, so the
				// call is wrapped in a try.
				try { dismissDialog(DIALOG_ID_PROGRESS); } catch (Exception e) { e.printStackTrace(); }
				// RESULT_OK tells the activity that launched this one that registration succeeded.
				setResult(RESULT_OK);
				finish();		
				overridePendingTransition(0, 0);
			};
		});
	}


	@Override
	public void onError(final int errorCode) {
		handler.post(new Runnable() {
			public void run() {
				try { dismissDialog(DIALOG_ID_PROGRESS); } catch (Exception e) { e.printStackTrace(); }
				int err = errorCode;
				// Unknown codes fall back to the generic message. For example, code 42 is not in
				// the map, so the message for 100000 is shown.
				if (!errorMap.containsKey(err))
					err = 100000;
				try {
					showAlarmDialog(errorMap.get(err));
				} catch (Exception e) {
				}

			};
		});
	}

	/**
	 * Builds the untitled progress dialog that showDialog(DIALOG_ID_PROGRESS) requests. Other ids
	 * go to the default handling.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_ID_PROGRESS:
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setMessage(getResources().getString(R.string.dialog_message));
			return dialog;
		default:
			return super.onCreateDialog(id);
		}
	}

	private void setupControls() {
		errorMsgTip = (TextView) findViewById(R.id.register_error_tip);
		pwdTxt = (EditText) findViewById(R.id.register_password);
		pwdCfTxt = (EditText) findViewById(R.id.register_password_confirm);
		emailTxt = (EditText) findViewById(R.id.register_email);
		ivSelected = (ImageView)findViewById(R.id.ivSelected);

		ivSelected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int len = listEmail.size();
				if(len == 0) return;
				String[] arEmail = new String[len];

				for(byte i = 0; i < len; i++){
					arEmail[i] = listEmail.get(i);
				}

				new AlertDialog.Builder(ActivityRegister.this)
				.setTitle(R.string.register_email)
				.setItems(arEmail, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Bounds-checks the chosen index against the list before using it.
						if(which >= 0 && which < listEmail.size()){
							emailTxt.setText(listEmail.get(which));
						}

						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});

		emailTxt.setOnFocusChangeListener(this);
		pwdTxt.setOnFocusChangeListener(this);
		pwdCfTxt.setOnFocusChangeListener(this);
		// Only the confirm field handles the keyboard action, so Done there submits the form.
		pwdCfTxt.setOnEditorActionListener(this);

	}
	/**
	 * Runs the checks in order (email format, password rule, password match), and the first
	 * failure shows an alert and stops. For example, "abc12" fails the rule because it has 5
	 * characters, and "abc_123" fails because "_" is not a letter or digit. Only when every check
	 * passes are the progress dialog and the request started.
	 */
	public void onRegisterClick(View target) {
		String password = "";
		String password_again = "";
		String email = "";

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden before any alert or progress dialog appears.
		imm.hideSoftInputFromWindow(emailTxt.getWindowToken(), 0);

		password = pwdTxt.getText().toString();
		password_again = pwdCfTxt.getText().toString();
		email = emailTxt.getText().toString();

		if (!email.matches("^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$")) {
			showAlarmDialog(getString(R.string.register_limit_email));
			return;
		}

		if(password.length() < 6 || password.length() > 14 || !password.matches("^[A-Za-z0-9]+$")){
			showAlarmDialog(getString(R.string.register_limit_length_password));
			return;
		}


		if (!password.equals(password_again)) {
			showAlarmDialog(getString(R.string.register_password_mismatch));
			return;
		}

		// The progress dialog is dismissed again in onComplete or onError.
		showDialog(DIALOG_ID_PROGRESS);

		VendorUserAccountsMgr.getInstance().requestIggRegister(password, email, this);
	}

	public void onCancelClick(View target) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	private void showAlarmDialog(String msg) {
		new AlertDialog.Builder(this)
		.setTitle(getString(R.string.dialog_register_title))
		.setMessage(msg)
		.setPositiveButton(getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int whichButton) {
				dialog.dismiss();
			}
		}).create().show();
	}

	private void hideTip() {
		errorMsgTip.setVisibility(View.GONE);
	}

	/**
	 * The parameter is a string resource id.
	 */
	private void showTip(int messageId) {
		errorMsgTip.setVisibility(View.VISIBLE);
		errorMsgTip.setText(getString(messageId));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action is consumed, and it submits the form. Other actions return false so
		// the default handling runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onRegisterClick(v);
			return true;
		}
		return false;
	}

	/**
	 * Applies the same password rule as onRegisterClick, but only to the first password field.
	 */
	private boolean verifyPwd(){
		String password = pwdTxt.getText().toString();
		if(password.length() < 6 || password.length() > 14 || !password.matches("^[A-Za-z0-9]+$"))
			return false;
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// For the email and password fields, gaining focus shows a hint and losing it shows an
		// error only when the input is invalid, so a valid value leaves the previous tip in place.
		// The confirm field checks the first password field when it gains focus and does nothing
		// when it loses focus.
		switch (v.getId()) {
		case R.id.register_email:
			if(hasFocus){
				showTip(R.string.register_email_tip);
			}else{
				String email = emailTxt.getText().toString();
				boolean match = email.matches("^\\w+((\\-\\w+)|(\\.\\w+))*@[A-Za-z0-9]+((\\.|\\-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
				if(!match){
					showTip(R.string.register_email_error);
				}
			}
			break;
		case R.id.register_password:
			if(hasFocus){
				showTip(R.string.register_password_tip);
			}else{
				boolean match = verifyPwd();
				if(!match){
					showTip(R.string.register_limit_length_password);
				}
			}
			break;
		case R.id.register_password_confirm:
			if(hasFocus){
				boolean match = verifyPwd();
				if(!match){
					showTip(R.string.register_limit_length_password);
				}else{
					showTip(R.string.register_password_tip);
				}
			}
			break;
		default:
			break;
		}

	}

}
