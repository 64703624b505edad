/*
 * Displays a fixed wait-for-next-hand layout whose only wired button dismisses the dialog; it has
 * no state, listener or result.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogWaitNextHand extends DialogBase {
	public DialogWaitNextHand(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_wait_nexthand);

		((Button)findViewById(R.id.dialog_wait_nexthand_close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
