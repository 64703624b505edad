/*
 * Prompts a user who is not VIP; confirming hands control to an optional listener and then
 * dismisses, while closing or cancelling dismisses without notice.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUnVip extends DialogBase implements View.OnClickListener {
	
	public interface OnBecomeVipListener {
		void onBecomeVipClicked();
	}
	
	/**
	 * Package-private and may be null; if it is unset when okay is tapped, the tap only dismisses.
	 */
	OnBecomeVipListener listener;
	
	public void setListener(OnBecomeVipListener listener) {
		this.listener = listener;
	}
	
    public DialogUnVip(Context context) {
    	super(context, R.style.dialog_no_frame);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unvip);
        
        Button close = (Button) findViewById(R.id.dialog_unvip_close);
		close.setOnClickListener(this);
		
		Button okay = (Button) findViewById(R.id.dialog_unvip_okay);
		okay.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_unvip_close:
			dismiss();
			break;
		case R.id.dialog_unvip_okay:
		{

			// The listener runs before dismiss(), so it acts while the dialog is still showing.
			if (listener != null) {
				listener.onBecomeVipClicked();
			}

			dismiss();
		}
			break;
		}
	}

}
