/*
 * Displays the player's finishing place in a weekly tournament and offers to leave the room or
 * play again. setResult builds the message text from the result notice, choosing gold-fee or chips
 * wording by room. For first place in a gold-fee room it also appends an unlock line when the
 * player owns no item of that room's trinket type. The text is kept in msg and copied into the
 * label in onStart, so setResult must run before the dialog is shown. Both buttons notify the
 * optional listener and dismiss.
 */
package com.syvitia.pokerdeluxe;

import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWeekTournamentResult;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;

public class DialogWeekTournamentResult extends DialogBase implements View.OnClickListener{
	private TextView tvPlaceMsg;
	private DialogWeekWinnerResultGoodListener listener;
	/**
	 * Ordinal labels from the sng_place array, indexed by place minus one.
	 */
	private String[] places;
	/**
	 * Built by setResult and read by updateUI; it stays null if setResult never produced a
	 * message.
	 */
	String msg;
	private long reward;
	private int place;
	public DialogWeekTournamentResult(Context context) {
		super(context, R.style.dialog_no_frame);
		places = context.getResources().getStringArray(
				R.array.sng_place);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_week_tournament_result);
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
	
	/**
	 * Leaves msg unchanged when the room id has no name or the rank is below 1.
	 */
	public void setResult(MsgNotifyWeekTournamentResult msgNotifyWeekTournamentResult){
		this.place = msgNotifyWeekTournamentResult.rankID;
		String name = WeekTournamentBuyinInfo.getRoomNameByRoomId(msgNotifyWeekTournamentResult.fistRoomId);
		if(!TextUtils.isEmpty(name)) {
			boolean isUnlockedPictureBox = isUnlockedPictureBox(msgNotifyWeekTournamentResult.fistRoomId);
			boolean isGoldFeeRoom = WeekTournamentBuyinInfo.isGoldFeeRoom(msgNotifyWeekTournamentResult.fistRoomId);
			if(place == 1){
				msg = getContext().getResources().getString(isGoldFeeRoom ? R.string.week_tournament_result_rank_top : R.string.week_tournament_chips_result_rank_top,name);
				if(!isUnlockedPictureBox  && isGoldFeeRoom) msg += getContext().getResources().getString(R.string.week_tournament_result_rank_top_unlock_picture_box,name);
			}
			else if(place > 1){
				// Places beyond the array are clamped to its last entry; with five labels, rank 8
				// uses places[4]. The clamped value also overwrites the field.
				if(place > places.length) place = places.length;
				msg = getContext().getResources().getString(isGoldFeeRoom ? R.string.week_tournament_result_rank_other : R.string.week_tournament_chips_result_rank_other,places[place -1],name);
			}
		}
	}
	
	/**
	 * Scans the player's items and returns true as soon as one item's type equals the trinket type
	 * HandlerWeekTournament gives for this room; an empty item map gives false.
	 */
	private boolean isUnlockedPictureBox(int roomId) {
		boolean isUnlocked = false;
		Map<Long, NetItemInfo> heroMap = PlayerItemMgr.getInstance()
			.getItems();
		for(NetItemInfo info :heroMap.values()) {
			if(HandlerWeekTournament.getInstance().getTrinketTypeByFirstRoomId(roomId) == info.itemType){
				isUnlocked = true;
				break;
			}
		}
		return isUnlocked;
	}

	private void setupControls() {
		tvPlaceMsg = (TextView) findViewById(R.id.dialog_week_winner_result_good_place);
		Button btnClose = (Button) findViewById(R.id.dialog_btn_close);
		btnClose.setOnClickListener(this);
		((Button) findViewById(R.id.btn_play_again)).setOnClickListener(this);
	}

	/**
	 * Runs from onStart, so the label shows whatever msg held when the dialog was last shown.
	 */
	private void updateUI() {
		tvPlaceMsg.setText(msg);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored and do not dismiss.
		switch(v.getId()){
		case R.id.dialog_btn_close:
			if(listener != null) listener.onExitWeekWinnerRoom();
			this.dismiss();
			break;
		case R.id.btn_play_again:
			if(listener != null) listener.onWeekWinnerPlayAgainClicked();
			this.dismiss();
			break;
		}
	}
	
	public void setListener(DialogWeekWinnerResultGoodListener listener) {
		this.listener = listener;
	}

	public interface DialogWeekWinnerResultGoodListener {
		void onExitWeekWinnerRoom();
		void onWeekWinnerPlayAgainClicked();
	}
}
