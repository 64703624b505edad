/*
 * Shows a losing result in the weekly tournament: the finishing place, plus an ok button labelled
 * with the last room fee from HandlerWeekTournament. The place index is stored by setResult and
 * rendered in onStart, so it must be set before show(). The button label is built once, when
 * controls are set up in onCreate. Close and ok delegate to close() and ok() of DialogBase rather
 * than to a listener.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogWeekWinnerResultBad extends DialogBase implements View.OnClickListener {
	
	private String[] places;
	/**
	 * Must index into places when onStart runs, or updateUI throws.
	 */
	private int place;
	
	private TextView tvPlace;
	
	public DialogWeekWinnerResultBad(Context context) {
		super(context, R.style.dialog_no_frame);
		places = context.getResources().getStringArray(R.array.sng_place);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_week_winner_result_bad);
        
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

	public void setResult(int place) {
		this.place = place;
	}
	
	private void setupControls() {
		tvPlace = (TextView)findViewById(R.id.dialog_result_bad_place);
		((Button)findViewById(R.id.dialog_btn_close)).setOnClickListener(this);
		Button btnOk = ((Button)findViewById(R.id.dialog_btn_ok));
		HandlerWeekTournament mgr = HandlerWeekTournament.getInstance();
		// The fee is read when the controls are set up, so the label reflects the fee at creation
		// time even if the dialog is shown again later.
		WeekTournamentBuyinInfo.RoomFeeUnit t = mgr.getLastRoomFeeUnit();
		// The label joins three parts with single spaces: the buy-in text, the fee formatted with
		// its unit suffix, and the unit string resource from the fee entry.
		btnOk.setText(String.format("%s %s %s", getContext().getString(R.string.week_winner_result_good_buyin), StringUtil.getValueWithUnit(t.fee), getContext().getString(t.unit)));
		btnOk.setOnClickListener(this);
	}
	
	private void updateUI() {
		// The place name fills the game_room_week_winner_buyin template.
		tvPlace.setText(getContext().getString(R.string.game_room_week_winner_buyin, places[place]));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.dialog_btn_close:
			close();
			break;
		case R.id.dialog_btn_ok:
			ok();
			break;
		}
	}

}
