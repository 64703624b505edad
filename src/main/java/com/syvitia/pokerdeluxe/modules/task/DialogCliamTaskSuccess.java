/*
 * Frameless dialog telling the player a task reward was claimed. setTaskInfo stores the message,
 * onStart copies it into the tip text each time the dialog is shown, and both the okay and close
 * buttons dismiss it.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogCliamTaskSuccess extends DialogBase implements View.OnClickListener {
	
	TextView tip;
	String tipValue;
	
	public DialogCliamTaskSuccess(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_cliam_task_success);
		setupControls();
	}
	
	private void setupControls() {
	
		tip = (TextView) findViewById(R.id.dialog_claim_task_success_tip);
	
		Button okButton = (Button) findViewById(R.id.dialog_claim_task_success_okay);
		okButton.setOnClickListener(this);
		
		Button closeButton = (Button) findViewById(R.id.dialog_claim_task_success_close);
		closeButton.setOnClickListener(this);
	}
	
	public void setTaskInfo(String tipValue) {
		
		this.tipValue = tipValue;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Setting the text here rather than in setTaskInfo also covers calls made before onCreate
		// has inflated the layout, when tip is still null.
		tip.setText(tipValue);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
		case R.id.dialog_claim_task_success_okay:
			dismiss();
			break;
		case R.id.dialog_claim_task_success_close:
			dismiss();
			break;
		default:
			break;
		}
	}
}
