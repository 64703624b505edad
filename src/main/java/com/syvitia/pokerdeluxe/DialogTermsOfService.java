/*
 * Presents a terms-of-service dialog with agree and close buttons and a clickable link, and
 * forwards each of them to an optional TermsOfServiceListener. The listener is read at click time,
 * so it can be set before or after the dialog is shown. Clicking either button notifies the
 * listener and then dismisses the dialog, while clicking the link leaves the dialog open.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogTermsOfService extends DialogBase implements View.OnClickListener {
	
	private TermsOfServiceListener termsOfServiceListener;
	
	/**
	 * A null listener is allowed; button clicks then only dismiss and the link click does nothing.
	 */
	public void setTermsOfServiceListener(TermsOfServiceListener listener) {
		this.termsOfServiceListener = listener;
	}

	public DialogTermsOfService(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after the layout is set here, so onClick relies on onCreate
		// having run.
		setContentView(R.layout.dialog_termsofservice);
		Button btnClose = (Button) this.findViewById(R.id.dialog_termsofservice_close);
		btnClose.setOnClickListener(this);
		Button btnAngree = (Button) this.findViewById(R.id.dialog_termsofservice_angree);
		btnAngree.setOnClickListener(this);
		TextView tvUrl = (TextView) this.findViewById(R.id.dialog_termsofservice_url);
		tvUrl.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_termsofservice_angree:
			if(termsOfServiceListener != null) termsOfServiceListener.onAngreeButtonClicked();
			this.dismiss();
			break;
		case R.id.dialog_termsofservice_close:
			if(termsOfServiceListener != null) termsOfServiceListener.onCloseButtonClicked();
			this.dismiss();
			break;
		// Only the listener is notified; the dialog stays open afterwards.
		case R.id.dialog_termsofservice_url:
			if(termsOfServiceListener != null) termsOfServiceListener.onTermsOfServiceLinkClicked();
			break;
		default:
			break;
		}
	}

	public interface TermsOfServiceListener {
		void onAngreeButtonClicked();

		void onCloseButtonClicked();
		
		void onTermsOfServiceLinkClicked();
	}
}
