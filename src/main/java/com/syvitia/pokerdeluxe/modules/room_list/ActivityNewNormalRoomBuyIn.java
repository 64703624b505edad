/*
 * Lets the player pick stakes for a new normal room with a seek bar whose 0–100 progress maps onto
 * a list of room data filtered by the two switches. Changing either switch reloads the list and
 * recomputes the step size. Each progress or checkbox change re-renders blinds and buy-in range,
 * and shows either the play button or the add-chips button. Playing joins a game at maximum buy-in
 * when the checkbox is ticked; otherwise it hands the chosen room and switch values to a second
 * buy-in screen. Both paths close this screen.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerRoomList;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.NetCommonRoomData;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressSeekBar;
import com.syvitia.pokerdeluxe.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewNormalRoomBuyIn extends BaseActivity implements View.OnClickListener,
		HorizontalProgressSeekBar.HorizontalProgressSeekBarListener, SwitchView.OnSwitchValueChangeListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView tvStakes;
	private TextView tvBuyIn;
	private TextView tvBalance;
	private Button buyinBtn;
	private Button addChipsBtn;
	private CheckBox ckMaxBuyIn;
	private Button addBtn;
	private Button decBtn;
	/**
	 * Seek-bar step per room, about 100 divided by the number of gaps between rooms, set in
	 * update(); the add and dec buttons move progress by this amount.
	 */
	private int piece;
	private HorizontalProgressSeekBar seekBar;
	private SwitchView mFastNormalSwitchView;
	private SwitchView seatsSwitchView;

	private List<NetCommonRoomData> mRoomDataList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_new_normal_room_buyin);

		ckMaxBuyIn = findViewById(R.id.ckMaxBuyIn);
		ckMaxBuyIn.setOnCheckedChangeListener(this);
		buyinBtn = findViewById(R.id.dialogbuyin_ok);
		addChipsBtn = findViewById(R.id.dialogbuyin_addchips);
		addChipsBtn.setOnClickListener(this);
		buyinBtn.setOnClickListener(this);

		addBtn = findViewById(R.id.dialogbuyin_btn_add);
		decBtn = findViewById(R.id.dialogbuyin_btn_dec);
		addBtn.setOnClickListener(this);
		decBtn.setOnClickListener(this);

		tvBuyIn = (TextView) findViewById(R.id.dialogbuyin_buyin);
		tvStakes = (TextView) findViewById(R.id.dialogbuyin_stakes);
		tvBalance = (TextView) findViewById(R.id.dialogbuyin_balance);
		PlayerInfo creature = RoleMainPlayer.getInstance();
		tvBalance.setText(getString(R.string.dialog_buyin_account_balance,
				StringUtil.getValueWithComma(creature.getChips())));

		seekBar = findViewById(R.id.dialogbuyin_seekbar);
		seekBar.hideHint();
		seekBar.setListener(this);

		mFastNormalSwitchView = findViewById(R.id.swtich_view_speed);
		seatsSwitchView = findViewById(R.id.swtich_view_number);
		mFastNormalSwitchView.setListener(this);
		seatsSwitchView.setListener(this);

		// Progress starts at 0 before update() renders, so the first room in the list is shown
		// first.
		seekBar.setProgress(0);
		update();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogbuyin_ok:
			onPlayNowClicked();
			break;

		case R.id.dialogbuyin_addchips:
			showDialogMall(true);
			break;

		case R.id.dialogbuyin_btn_add:
			seekBar.setProgress(seekBar.getProgress() + piece);
			break;

		case R.id.dialogbuyin_btn_dec:
			seekBar.setProgress(seekBar.getProgress() - piece);
			break;
		default:
			break;
		}
	}

	private void onPlayNowClicked() {
		final NetCommonRoomData roomData = getRoomDataByProgress(seekBar.getProgress());
		if (roomData != null) {
			// Unticked, the amount is chosen on the next screen; ticked, the game is joined
			// directly at maxBuyIn with auto buy-in and auto top-off set to 1.
			if (!ckMaxBuyIn.isChecked()) {
				startSecondNewNormalRoomBuyIn(roomData);
			} else {
				MsgRequestNewJoinRoom request = new MsgRequestNewJoinRoom();
				request.roomType = ActivityRoomListNormal.ROOM_TYPE_BEGINEER;
				request.firstRoomId = roomData.firstRoomId;
				// The left position of each switch maps to speedType 1 and 5 seats, the right to 0
				// and 9, the same as the extras sent to the second screen.
				request.speedType = mFastNormalSwitchView.isCheckLeft() ? 1 : 0;
				request.seats = seatsSwitchView.isCheckLeft() ? 5 : 9;
				request.buyIn = roomData.maxBuyIn;
				request.autoBuyIn = (byte) 1;
				request.autoTopOff = (byte) 1;
				request.changeRoomId = 0;
				ActivityGameRoom.startGameByRoomData(ActivityNewNormalRoomBuyIn.this, request);
				finish();
			}
		}
	}

	private void startSecondNewNormalRoomBuyIn(NetCommonRoomData data) {
		Intent i = new Intent(this, ActivitySecondNewNormalRoomBuyIn.class);
		i.putExtra("roomData", data);

		i.putExtra("speedType", mFastNormalSwitchView.isCheckLeft() ? 1 : 0);
		i.putExtra("seats", seatsSwitchView.isCheckLeft() ? 5 : 9);

		startNewActivity(i);

		finish();
	}

	@Override
	public void onProgressChanged(int progress) {
		// Snaps a near-end position back onto the previous step when the step does not divide 100
		// evenly. Example: 4 rooms give piece 33; progress 67 equals 100-33, is below 3*33=99, and
		// 67%33 is 1, so progress is set to 33*2=66.
		if (progress == 100 - piece && progress < ((mRoomDataList.size() - 1) * piece)
				&& progress % piece != 0) {
			seekBar.setProgress(piece * (mRoomDataList.size() - 2));
			return;
		}
		final NetCommonRoomData roomData = getRoomDataByProgress(progress);
		if (roomData != null) {
			updateData(roomData);
		}

	}

	private NetCommonRoomData getRoomDataByProgress(int progress) {
		// Scales progress onto a list index with truncation. Example: with 4 rooms, progress 66
		// gives 66/100*3=1.98, so index 1, and only progress 100 reaches index 3. With an empty
		// list the index is 0 or negative, so null is returned.
		int index = (int) (progress / (float) (100) * (mRoomDataList.size() - 1));
		if (index >= 0 && index < mRoomDataList.size()) {
			return mRoomDataList.get(index);
		} else {
			return null;
		}
	}

	private void updateData(NetCommonRoomData data) {
		String buyIn = StringUtil.formatPersent(data.minBuyIn, data.maxBuyIn);
		tvBuyIn.setText(buyIn);

		// The second value is twice the small blind; the 2L makes that product a long.
		tvStakes.setText(StringUtil.formatPersent(data.smallBlind, data.smallBlind * 2L));

		long needChip;
		// The required chips follow the checkbox, so exactly one of the play and add-chips buttons
		// is visible at a time.
		if (ckMaxBuyIn.isChecked()) {
			needChip = data.maxBuyIn;
		} else {
			needChip = data.minBuyIn;
		}
		buyinBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= needChip ? View.VISIBLE
				: View.GONE);
		addChipsBtn.setVisibility(RoleMainPlayer.getInstance().getChips() >= needChip ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public void onSwitchValueChange(SwitchView view, boolean check) {
		update();
	}

	private void update() {
		if (mRoomDataList != null) {
			mRoomDataList.clear();
		}
		if (HandlerRoomList.getInstance().getNewCommonRoomList() != null) {
			mRoomDataList.addAll(HandlerRoomList
					.getInstance()
					.getNewCommonRoomList()
					.getRoomData(mFastNormalSwitchView.isCheckLeft(), seatsSwitchView.isCheckLeft()));
			// size counts the gaps between rooms. Below 100 gaps, size/100 is 0 and piece is
			// round(100/size), so 3 gaps give 33; at 100 gaps or more, piece is 1.
			int size = mRoomDataList.size() - 1;
			if (size / 100 == 0) {
				piece = Math.round((1 / (float) (size)) * 100);
			} else {
				piece = 1;
			}

			// Re-renders the new list at the current progress, so a switch change keeps the slider
			// in place but can select a different room.
			onProgressChanged(seekBar.getProgress());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ticking max buy-in changes the chips required, so the view is re-rendered at the current
		// position.
		onProgressChanged(seekBar.getProgress());
	}

}
