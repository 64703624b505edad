/*
 * Displays a fixed warning layout with one button, dialog_disconnect_okay, which dismisses the
 * dialog. No callback or result leaves the dialog.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

public class DialogWarnSayDirtyWorld extends DialogBase{
	public DialogWarnSayDirtyWorld(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_warn_say_dirty_world);

		((Button)findViewById(R.id.dialog_disconnect_okay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		((Button)findViewById(R.id.dialog_disconnect_okay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
