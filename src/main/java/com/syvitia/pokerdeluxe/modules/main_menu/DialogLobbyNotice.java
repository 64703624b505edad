/*
 * Shows a lobby notice with a title and a tip, using a layout chosen by the action code and the
 * MVP flag given to the constructor. setValue stores the texts and onStart writes them to the
 * views. OK sends the constructor's action code to the listener and dismisses; close only
 * dismisses.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;

/**
 *	Dialog Lobby Notice
 */

public class DialogLobbyNotice extends DialogBase implements
		View.OnClickListener {
	/**
	 * The alternate layout is used only when the action equals this value and isMvp is true. For
	 * example, action 2 with isMvp false still gets the standard layout.
	 */
	private static final int ACTION_LEVEL_UP = 2;
	
	private DialogLobbyNoticeListener listener;
	
	private TextView tvTitle ;
	private TextView tvTip ;
	private String title;
	private String tip;
	private int action;
	private boolean isMvp;
	
	public DialogLobbyNotice(Context context, int action, boolean isMvp) {
		super(context, R.style.dialog_no_frame);
		this.action = action;
		this.isMvp = isMvp;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(action==ACTION_LEVEL_UP && isMvp){
			setContentView(R.layout.dialog_lobby_notice1);
		}else{
			setContentView(R.layout.dialog_lobby_notice);
		}
		setupControls();
	}
	
	private void setupControls() {
		tvTitle = (TextView) findViewById(R.id.dialog_lobby_notice_title);
		tvTip = (TextView) findViewById(R.id.dialog_lobby_notice_tip);
		
		findViewById(R.id.dialog_lobby_notice_ok).setOnClickListener(this);
		findViewById(R.id.dialog_lobby_notice_close).setOnClickListener(this);
	}
	
	public void setValue(String title, String tip){
		this.title = title;
		this.tip = tip;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A null or empty title leaves the title view with whatever text the layout gives it. The
		// tip is written every time, even when it is null.
		if(!TextUtils.isEmpty(title)){
			tvTitle.setText(title);
		}
		tvTip.setText(tip);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dialog_lobby_notice_ok:
			if(listener!=null){
				// The action from the constructor is sent back, so one listener can tell apart
				// notices opened for different actions.
				listener.onLobbyNoticeClicked(action);
			}
			dismiss();
			break;
		case R.id.dialog_lobby_notice_close:
			dismiss();
			break;
		default:
			break;
		}
	}

	public void setListener(DialogLobbyNoticeListener listener) {
		this.listener = listener;
	}

	public interface DialogLobbyNoticeListener {
		public void onLobbyNoticeClicked(int action);
	}

}
