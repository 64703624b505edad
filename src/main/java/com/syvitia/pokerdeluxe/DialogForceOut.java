package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the player the session was ended because the account logged in elsewhere. It has one
 * button and can't be cancelled, so the listener always hears the confirm.
 */
public class DialogForceOut extends DialogAlert {

	public interface ForceOutConfirmListener {
		void onForceOutConfirmClicked();
	}

	public DialogForceOut(Context context) {
		super(context);
		setText(context.getString(R.string.dialog_alert_title), context.getString(R.string.dialog_force_out_tip));
		setSignleBtn(true);
		setCancelable(false);
	}

	/**
	 * The null label keeps the layout's okay text. The listener is called without a null check, so
	 * it must not be null.
	 */
	public void setListener(final ForceOutConfirmListener listener) {
		setPositiveClickListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onForceOutConfirmClicked();
			}
		}, null);
	}
}
