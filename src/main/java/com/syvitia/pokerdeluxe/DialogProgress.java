package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.os.Bundle;

/**
 * Frameless waiting indicator shown while a request or page load runs; the caller dismisses it.
 */
public class DialogProgress extends DialogBase {

	public DialogProgress(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		// Outside touches don't close it, but the back key still can, because cancelable is left
		// as it is.
		setCanceledOnTouchOutside(false);
	}
}
