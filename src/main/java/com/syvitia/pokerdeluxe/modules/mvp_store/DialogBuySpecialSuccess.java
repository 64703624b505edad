/*
 * Shows a frameless dialog confirming a purchase, with a tip built from the count passed to the
 * constructor and rendered as HTML. Closing it with either button, or cancelling it, notifies the
 * optional listener, so a caller learns of every way the dialog goes away.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogBuySpecialSuccess extends DialogBase implements View.OnClickListener, DialogInterface.OnCancelListener{

	public interface OnSpecialSuccessListener {
		void onSpecialSuccess();
	}
	
	/**
	 * Optional and may stay null, in which case closing only dismisses.
	 */
	private OnSpecialSuccessListener onSpecialSuccess;
	
	public void setListener(OnSpecialSuccessListener listener) {
		onSpecialSuccess = listener;
	}
	
	private TextView tip;
	private int count;
	
	public DialogBuySpecialSuccess(Context context, int count) {
    	super(context, R.style.dialog_no_frame);
    	this.count = count;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_special_success);
        this.tip = (TextView) findViewById(R.id.dialog_buy_special_success_tip);
        
        // The count fills the string resource's format argument before Html.fromHtml parses any
        // markup in the result.
        String sauceString = getContext().getResources().getString(R.string.dialog_buy_special_success_tip, count);
        tip.setText(Html.fromHtml(sauceString));
        
        Button close = (Button) findViewById(R.id.dialog_buy_special_success_close);
		close.setOnClickListener(this);
		
		Button okay = (Button) findViewById(R.id.dialog_buy_special_success_okay);
		okay.setOnClickListener(this);
		// Cancelling (for example with back) bypasses onClick, so this covers that exit too;
		// dismiss() alone does not trigger onCancel, so a button close fires the callback once.
		this.setOnCancelListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_buy_special_success_close:
		case R.id.dialog_buy_special_success_okay:
		{
			dismiss();
			if (onSpecialSuccess != null) {
				onSpecialSuccess.onSpecialSuccess();
			}
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (onSpecialSuccess != null) {
			onSpecialSuccess.onSpecialSuccess();
		}
	}
}
