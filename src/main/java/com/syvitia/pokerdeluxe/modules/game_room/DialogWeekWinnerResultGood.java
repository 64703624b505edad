/*
 * Shows a winning result in the weekly tournament: the finishing place, the reward and its
 * currency unit, plus a buy-in label for another entry. The place template and buy-in label are
 * built in the constructor from resources and HandlerWeekTournament. The place, reward and unit
 * text are filled in each onStart, so setResult must be called before show(). Both buttons notify
 * the optional listener and then dismiss.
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
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogWeekWinnerResultGood extends DialogBase implements View.OnClickListener {

	private String[] places;
	private int place;
	private long reward;

	private TextView tvPlaceMsg;
	/**
	 * Place template; updateUI passes it the place name as its only argument.
	 */
	String msg;

	private TextView tvRewardMsg;
	/**
	 * Built once in the constructor from the last room fee unit, as buy-in text, fee with unit and
	 * unit string joined by spaces.
	 */
	String buyInMsg;

	private TextView tvUnit;

	public DialogWeekWinnerResultGood(Context context) {
		super(context, R.style.dialog_no_frame);
		Resources resources = context.getResources();
		places = resources.getStringArray(R.array.sng_place);
		msg = resources.getString(R.string.week_winner_result_good_place);

		HandlerWeekTournament mgr = HandlerWeekTournament.getInstance();
		WeekTournamentBuyinInfo.RoomFeeUnit t = mgr.getLastRoomFeeUnit();
		buyInMsg = String.format("%s %s %s", getContext().getString(R.string.week_winner_result_good_buyin),
				StringUtil.getValueWithUnit(t.fee), getContext().getString(t.unit));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_week_winner_result_good);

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
		tvPlaceMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_place);
		tvRewardMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_rewards);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		TextView tvNameMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_buyin);
		tvNameMsg.setText(buyInMsg);
		((Button) findViewById(R.id.dialog_btn_close)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_play_again)).setOnClickListener(this);
	}

	private void updateUI() {
		tvPlaceMsg.setText(String.format(msg, places[place]));
		tvRewardMsg.setText(StringUtil.getValueWithUnit(reward));
		HandlerWeekTournament mgr = HandlerWeekTournament.getInstance();
		// The unit label is re-read on every onStart from the last first room ID, passing 0 and
		// false, independently of the fee used for the buy-in label.
		WeekTournamentBuyinInfo.RoomFeeUnit t =  WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(mgr.getLastFirstRoomId(), 0, false);
		tvUnit.setText(getContext().getString(t.unit));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Play again and close each report a distinct callback before dismissing, so the listener
		// can tell whether to re-enter or leave the room.
		case R.id.btn_play_again:
			if (listener != null) {
				listener.onWeekWinnerPlayAgainClicked();
			}
			dismiss();
			break;
		// Unlike the other result dialogs, close here also notifies the listener, through
		// onExitWeekWinnerRoom.
		case R.id.dialog_btn_close:
			if (listener != null) {
				listener.onExitWeekWinnerRoom();
			}
			dismiss();
			break;
		}
	}

	private DialogWeekWinnerResultGoodListener listener;

	public void setListener(DialogWeekWinnerResultGoodListener listener) {
		this.listener = listener;
	}

	public interface DialogWeekWinnerResultGoodListener {
		void onWeekWinnerPlayAgainClicked();

		void onExitWeekWinnerRoom();
		
	}
}
