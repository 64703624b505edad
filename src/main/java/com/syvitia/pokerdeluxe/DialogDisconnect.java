/*
 * Shows a frameless disconnect dialog that reports every way of closing it through one optional
 * listener callback. onCreate inflates the layout and registers this object as the handler for
 * both buttons and for cancellation. Each of these paths calls onConfirmClicked when a listener
 * has been set through setListener.
 */
package com.syvitia.pokerdeluxe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class DialogDisconnect extends DialogBase implements View.OnClickListener, DialogInterface.OnCancelListener {

	public interface DialogDisconnectListener{
		public void onConfirmClicked();
	}
	
	/**
	 * May be null, so every callback site checks it first.
	 */
	protected DialogDisconnectListener listener;
	
	public DialogDisconnect(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_disconnect);
		
		Button dialog_connect_close = (Button) findViewById(R.id.dialog_disconnect_close);
		dialog_connect_close.setOnClickListener(this);
		
		Button dialog_disconnect_okay = (Button) findViewById(R.id.dialog_disconnect_okay);
		dialog_disconnect_okay.setOnClickListener(this);
		
		setOnCancelListener(this);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
	
	/**
	 * Both buttons take the same path: notify, then dismiss. Calling dismiss does not fire
	 * onCancel, so one press notifies the listener once.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_disconnect_okay:
			if(listener != null){
				listener.onConfirmClicked();
			}
			
			dismiss();
			
			break;
		case R.id.dialog_disconnect_close:
			if(listener != null){
				listener.onConfirmClicked();
			}
			
			dismiss();
			
			break;
		}
	}
	
	public void setListener(DialogDisconnectListener listener){
		this.listener = listener;
	}

	/**
	 * Runs on cancellation, such as the back key, and reports the same callback as the buttons.
	 * Cancelling already closes the dialog, so no dismiss call is needed.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if(listener != null){
			listener.onConfirmClicked();
		}
	}
	
}
