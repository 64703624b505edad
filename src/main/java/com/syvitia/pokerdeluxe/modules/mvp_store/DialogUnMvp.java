/*
 * Prompts a user who lacks MVP status; closing only dismisses, while confirming opens the mall
 * dialog through BaseActivity before dismissing.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogUnMvp extends DialogBase implements View.OnClickListener {
    
    public DialogUnMvp(Context context) {
    	super(context, R.style.dialog_no_frame);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_unmvp);
        
        Button close = (Button) findViewById(R.id.dialog_unmvp_close);
		close.setOnClickListener(this);
		Button okay = (Button) findViewById(R.id.dialog_unmvp_okay);
		okay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Cancelling with back also just dismisses, since no cancel listener is set.
		case R.id.dialog_unmvp_close:
			dismiss();
			break;
		case R.id.dialog_unmvp_okay:
			// The mall is opened with this dialog's own context before this dialog is dismissed.
			BaseActivity.showDialogMall(getContext(), true);
			dismiss();
			break;

		}
	}

}
