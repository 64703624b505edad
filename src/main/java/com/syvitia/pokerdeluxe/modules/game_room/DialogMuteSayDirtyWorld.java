/*
 * Shows a message with ok and close buttons that both just dismiss. The text is kept by setText
 * and written to the view in show.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogMuteSayDirtyWorld extends DialogBase{

	TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_mute_say_dirty_world);
		Button ok = (Button) findViewById(R.id.dialog_disconnect_okay);
		Button close = (Button) findViewById(R.id.dialog_disconnect_close);
		textView = (TextView) findViewById(R.id.textView);
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public DialogMuteSayDirtyWorld(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	/**
	 * Must be set before show, because show copies it into the view only at that moment.
	 */
	private String text;
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show because the first show triggers onCreate, which assigns textView;
		// before that the field is still null.
		textView.setText(text); 
	}

}
