/*
 * Frameless dialog that shows a message about the buddy limit, with a close button that dismisses
 * it.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 * 添加好友上限提示对话框
 */
public class DialogAddBuddyLimit extends DialogBase {
	TextView msg;

	public DialogAddBuddyLimit(Context context) {
		super(context, R.style.dialog_no_frame);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_buddy_limit);

		msg = (TextView) findViewById(R.id.dialog_add_buddy_limit_msg);

		Button btnClose = (Button) findViewById(R.id.dialog_add_buddy_limit_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAddBuddyLimit.this.dismiss();
            }
        });
	}
	/**
	 * msg is only found in onCreate, so call this after the dialog has been created, for example
	 * after show(). Before that msg is null.
	 */
	public void setMsg(String s) {
		msg.setText(s);
	}
}
