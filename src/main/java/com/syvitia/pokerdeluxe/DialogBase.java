package com.syvitia.pokerdeluxe;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the game's dialogs. Subclasses wire their okay / close buttons to ok() and close(),
 * which tell the listener first and then dismiss.
 */
public class DialogBase extends Dialog {

	/**
	 * This is used by ok() and close(). setListener replaces any earlier listener, and with none
	 * set both only dismiss.
	 */
	public interface DialogListener {
		void onOkClicked();

		void onCloseClicked();
	}

	private DialogListener dialogListener;

	public DialogBase(Context context, int theme) {
		super(context, theme);
	}

	public void setListener(DialogListener listener) {
		this.dialogListener = listener;
	}

	/**
	 * Confirms: notifies the listener, then dismisses.
	 */
	public void ok() {
		if (dialogListener != null) {
			dialogListener.onOkClicked();
		}
		dismiss();
	}

	/**
	 * Closes: notifies the listener, then dismisses. Subclasses may replace it.
	 */
	public void close() {
		if (dialogListener != null) {
			dialogListener.onCloseClicked();
		}
		dismiss();
	}
}
