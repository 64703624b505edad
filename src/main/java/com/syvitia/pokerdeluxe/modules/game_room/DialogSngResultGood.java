/*
 * Shows a frameless dialog that reports a finishing place together with a reward amount. The place
 * index and reward are stored by setResult and only rendered in onStart, so they must be set
 * before show(). The message template and place names are read from resources once, in the
 * constructor. Confirm calls the optional listener and then dismisses; close only dismisses.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogSngResultGood extends DialogBase implements View.OnClickListener {
	
	private String[] places;
	private int place;
	/**
	 * Raw reward amount; it is formatted for display by StringUtil.getValueWithUnit only when the
	 * UI updates.
	 */
	private long reward;
	
	private TextView tvMsg;
	/**
	 * Format template read in the constructor; updateUI passes it two arguments: the place name
	 * first and the formatted reward second.
	 */
	String msg;
	
	public DialogSngResultGood(Context context) {
		super(context, R.style.dialog_no_frame);
		Resources resources = context.getResources();
		places = resources.getStringArray(R.array.sng_place);
		msg = resources.getString(R.string.sitngo_dialog_result_good);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sng_result_good);
        
        setupControls();
    }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		updateUI();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setResult(int place, long reward) {
		this.place = place;
		this.reward = reward;
	}
	
	private void setupControls() {
		tvMsg = (TextView)findViewById(R.id.dialog_sng_result_good_msg);
		((Button)findViewById(R.id.dialog_sng_result_good_close)).setOnClickListener(this);
		((Button)findViewById(R.id.dialog_sng_result_good_confirm)).setOnClickListener(this);
	}
	
	private void updateUI() {
		// The place must index into places; the template's placeholders receive the place name and
		// then the reward text, in that order.
		tvMsg.setText(String.format(msg, places[place], StringUtil.getValueWithUnit(reward)));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialog_sng_result_good_close:
			dismiss();
			break;
		case R.id.dialog_sng_result_good_confirm:
			// With no listener set, confirm only dismisses the dialog.
			if(listener != null) {
				listener.onResultGoodClicked();
			}
			dismiss();
			break;
		}
	}
	
	private DialogSngResultGoodListener listener;
	
	public void setListener(DialogSngResultGoodListener listener) {
		this.listener = listener;
	}
	
	public interface DialogSngResultGoodListener {
		void onResultGoodClicked();
	}
}
