/*
 * Confirms that a special item was used, showing the value passed as req inside an HTML-formatted
 * tip. Unlike the buy-success dialog, only the okay button notifies the listener; close and cancel
 * just dismiss.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUseSpecialSuccess extends DialogBase implements View.OnClickListener {

	public interface OnUseSpecialSuccessListener {
		void onUseSpecialSuccess();
	}
	
	private OnUseSpecialSuccessListener onUseSpecialSuccess;
	public void setListener(OnUseSpecialSuccessListener listener) {
		onUseSpecialSuccess = listener;
	}
	
	
	private TextView tip;
	/**
	 * Holds the constructor's req value, the sole input to the tip text.
	 */
	private long integral;
	
	public DialogUseSpecialSuccess(Context context, long req) {
    	super(context, R.style.dialog_no_frame);
    	integral = req;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_use_special_success);
        this.tip = (TextView) findViewById(R.id.dialog_use_special_success_tip);
        
    	// The long fills the resource's format argument, then Html.fromHtml parses any markup in
    	// the result.
    	String sauceString = getContext().getResources().getString(R.string.dialog_use_special_success_tip, integral);
    	tip.setText(Html.fromHtml(sauceString));
        
        
        Button close = (Button) findViewById(R.id.dialog_use_special_success_close);
        close.setOnClickListener(this);
        
        Button okay = (Button) findViewById(R.id.dialog_use_special_success_okay);
        okay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_use_special_success_close: {
			dismiss();
		}
			break;
		case R.id.dialog_use_special_success_okay: {
	    	// Dismiss comes first, so the listener runs after this dialog is gone and can open
	    	// another one without this one still on screen.
	    	dismiss();
	    	if (onUseSpecialSuccess != null) {
	    		onUseSpecialSuccess.onUseSpecialSuccess();
	    	}
		}
			break;
		}
	}
	
}
