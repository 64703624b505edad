/*
 * Shows a multi-table tournament's per-round results in three round slots, each either locked or
 * showing a place text, with the latest reached round highlighted and a reward or consolation tip
 * below. initGameRank copies ranks and bonuses from the server message and calls updateUI. That
 * call does nothing until onCreate has found the views; onCreate then calls updateUI again, so the
 * message may arrive before or after the dialog is shown. Both buttons dismiss the dialog and send
 * the player back to the lobby.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerGameRoom;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class DialogGameRankMTT extends DialogBase implements View.OnClickListener {

	private static final int SHOOTOUT_RANK1 = 1;
	private static final int SHOOTOUT_ROUND2 = 2;
	/**
	 * Indexed directly by a rank value: 0 gives the skipped-round text and 1 to 9 give the place
	 * texts.
	 */
	private static final int[] PLACE_RANK = { R.string.shootout_skiped_round,
			R.string.place_1, R.string.place_2, R.string.place_3,
			R.string.place_4, R.string.place_5, R.string.place_6,
			R.string.place_7, R.string.place_8, R.string.place_9 };

	/**
	 * One entry per round, where -1 means not reached, 0 skipped, and 1 or more the place; Java
	 * starts every entry at 0 until initGameRank runs.
	 */
	private int[] ranks = new int[3];
	/**
	 * Bonus amount per round, parallel to ranks by index.
	 */
	private long[] bonus = new long[3];
	ActivityGameRoom activityGameRoom;

	private LinearLayout[] layoutRound = new LinearLayout[3];
	private TextView[] txtPlace = new TextView[3];
	private ImageView[] imgLock = new ImageView[3];
	private Button backToLobby = null;
	private TextView txtTips = null;
	private Drawable starIcon = null;
	private Button btnCancle = null;

	public DialogGameRankMTT(ActivityGameRoom activityGameRoom) {
		super(activityGameRoom, R.style.dialog_no_frame);
		this.activityGameRoom = activityGameRoom;
		// Neither outside touches nor the back key close it, so only the buttons in onClick can
		// close it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_game_rank_mtt);
		setupControls();

		updateUI();
	}

	private void setupControls() {
		backToLobby = (Button) findViewById(R.id.dialog_game_rank_mtt_lobby);
		backToLobby.setOnClickListener(this);

		btnCancle = (Button) findViewById(R.id.dialog_shootout_result_close);
		btnCancle.setOnClickListener(this);

		layoutRound[0] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round1);
		layoutRound[1] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round2);
		layoutRound[2] = (LinearLayout) findViewById(R.id.dialog_game_rank_mtt_round3);

		txtPlace[0] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round1_place);
		txtPlace[1] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round2_place);
		txtPlace[2] = (TextView) findViewById(R.id.dialog_game_rank_mtt_round3_place);

		imgLock[0] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round1_lock);
		imgLock[1] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round2_lock);
		imgLock[2] = (ImageView) findViewById(R.id.dialog_game_rank_mtt_round3_lock);

		txtTips = (TextView) findViewById(R.id.dialog_game_rank_mtt_tip);
	}

	public void updateUI() {

		// txtTips is set only in setupControls, so a null here means onCreate has not run yet.
		if (txtTips == null) {
			return;
		}

		final int currentRank = getCurrentRank();
		final int nextRank = getNextRank();
		DebugUtil.debug("currentRank=%d", currentRank);
		DebugUtil.debug("nextRank=%d", nextRank);
		DebugUtil.debug("bounds[1]=%d,bounds[2]=%d,bounds[3]=%d", bonus[0],
				bonus[1], bonus[2]);
		DebugUtil.debug("ranks[1]=%d,ranks[2]=%d,ranks[3]=%d", ranks[0],
				ranks[1], ranks[2]);
		// an unset round before a reached round is marked as skipped
		for (int index = ranks.length - 1; index > 0; index--) {
			try {
				// Example: ranks {-1, 2, -1} becomes {0, 2, -1}.
				if (ranks[index] >= 0 && ranks[index - 1] == -1) {
					// The index walks downward, so the 0 just written counts as reached on the
					// next pass: {-1, -1, 3} becomes {0, 0, 3}.
					ranks[index - 1] = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (int i = 0; i < ranks.length; i++) {
			final int rank = ranks[i];
			if (rank != -1) {
				txtPlace[i].setVisibility(View.VISIBLE);
				imgLock[i].setVisibility(View.GONE);
				// A rank above 9 has no entry in PLACE_RANK.
				txtPlace[i].setText(PLACE_RANK[rank]);
			} else {
				txtPlace[i].setVisibility(View.GONE);
				imgLock[i].setVisibility(View.VISIBLE);
			}

			// Exactly one slot gets the active background: the last round whose rank is not -1.
			if (i == currentRank) {
				layoutRound[i]
						.setBackgroundResource(R.drawable.shootout_block_active);
			} else {
				layoutRound[i].setBackgroundResource(R.drawable.shootout_block);
			}
		}
		// 显示下一轮的排名
		if (ranks[currentRank] == SHOOTOUT_RANK1 && nextRank != 0) {
			// A first place in the current round replaces the next slot's lock with the eligible
			// text; nextRank is 0 only when the current round is the last one, which wraps around,
			// so nothing is unlocked then.
			unLockNextRank(nextRank);
		}
		String bounds = getBounds(currentRank);
		DebugUtil.debug("bounds=%s", bounds);
		// getBounds returns null when this result earns no bonus, and TextUtils.isEmpty treats
		// null as empty, so that case takes the bad branch.
		if (!TextUtils.isEmpty(bounds)) {
			// good
			String text = getContext().getString(
					R.string.shootout_dialog_result_good, bounds);
			txtTips.setText(Html.fromHtml(text));
			// Places a star on both the left and right of the tip, and the bad branch clears them
			// again.
			txtTips.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ico_star, 0, R.drawable.ico_star, 0);

		} else {
			// bad
			String text = getContext().getString(
					R.string.shootout_dialog_result_bad);
			txtTips.setText(Html.fromHtml(text));
			txtTips.setCompoundDrawables(null, null, null, null);
		}
	}

	private String getBounds(int round) {
		final int rank = ranks[round];
		// Places 1 to 3 earn the bonus in any round, and places 4 and 5 only in round index 2; for
		// example, rank 4 in round 1 returns null.
		if (rank == 1 || rank == 2 || rank == 3) {
			return StringUtil.getValueWithComma(bonus[round]);
		} else if (rank == 4 || rank == 5) {
			if (round == 2) {
				return StringUtil.getValueWithComma(bonus[round]);
			}
		}
		return null;
	}

	private void unLockNextRank(int round) {
		txtPlace[round].setVisibility(View.VISIBLE);
		imgLock[round].setVisibility(View.GONE);
		txtPlace[round].setText(R.string.shootout_eligible_to);
	}

	/**
	 * 获得当前有效的轮次
	 */
	private int getCurrentRank() {
		// Ends on the last round whose rank is not -1, or on 0 if every rank is -1; for {2, 1, -1}
		// it returns 1.
		int round = 0;
		for (int i = 0; i < ranks.length; i++) {
			if (ranks[i] != -1) {
				round = i;
			}
		}

		return round;
	}

	private int getNextRank() {
		// Wraps with modulo, so current round 2 gives 0, which updateUI treats as no next round.
		return (getCurrentRank() + 1) % ranks.length;
	}

	public void initGameRank(MsgNotifyMttRank msg) {
		for (int i = 0; i < ranks.length; i++) {
			// Reads only the first three entries of the message's arrays.
			ranks[i] = msg.rank[i];
			bonus[i] = msg.bonus[i];
		}

		updateUI();
	}

	@Override
	public void onClick(View v) {
		// Both buttons use this handler, so closing also returns to the lobby.
		dismiss();
		HandlerGameRoom.getInstance().requestReturnToLobby(20);
		activityGameRoom.onLevelTableClicked();
	}
}
