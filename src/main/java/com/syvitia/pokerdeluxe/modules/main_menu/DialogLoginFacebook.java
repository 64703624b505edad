/*
 * Frameless dialog asking the user to log in with Facebook; the okay button reports the choice to
 * an optional listener and closes, while the close button only closes.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogLoginFacebook extends DialogBase implements View.OnClickListener {

	private DialogLoginFacebookListener listener;
	
	public DialogLoginFacebook(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login_facebook);
		setupControls();
	}
	
	private void setupControls() {
		View btnLeave = findViewById(R.id.dialog_login_facebook_okay);
		btnLeave.setOnClickListener(this);
		
		View btnClose = findViewById(R.id.dialog_login_facebook_close);
		btnClose.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_login_facebook_okay:
			// A missing listener is allowed; the dialog still dismisses.
			if (listener != null) {
				listener.onLoginFacebookClicked();
			}
			dismiss();
			break;
		case R.id.dialog_login_facebook_close:
			dismiss();
			break;
		}
	}
	
	public void setListener(DialogLoginFacebookListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callback run once per okay press, before the dialog dismisses.
	 */
	public interface DialogLoginFacebookListener {
		void onLoginFacebookClicked();
	}

}
