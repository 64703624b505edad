package com.syvitia.pokerdeluxe.modules.week_winner;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.MsgRespHallOfFameHistory;
import com.syvitia.pokerdeluxe.msg.NetScoreRoomRankData;
import com.syvitia.pokerdeluxe.msg.NetTimesFameBaseInfo;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;
import com.syvitia.pokerdeluxe.widget.SwitchTab;

import java.util.ArrayList;
import java.util.List;

/**
 * The hall of fame of the gold-fee week rooms, one tab per room: on top the three players who won
 * the room most often, below the room's score ranking. The histories are asked for on opening;
 * HandlerWeekTournament only stores the replies, so the shown room is read again every
 * REFRESH_DELAY ms until its history is there.
 */
public class HallOfFameActivity extends BaseActivity implements SwitchTab.Listener {
	/**
	 * Tab index to first room id: the two gold-fee rooms, the ones Home's panel shows.
	 */
	private static final int[] ROOM_IDS = { 1098000, 1090000 };
	/**
	 * Poll interval for the shown room's history while none is stored. Polling stops as soon as
	 * one is there.
	 */
	private static final long REFRESH_DELAY = 500;

	private ListView mListView;
	private RankingAdapter mAdapter;
	/**
	 * Places 1 to 3 in order; topViews[i] shows entry i of the history.
	 */
	private HolderFameView[] topViews;
	/**
	 * Starts at the first tab, so refresh has a room before any tab is selected.
	 */
	private int roomId = ROOM_IDS[0];
	/**
	 * Created with the activity on the UI thread, so refresh always runs there.
	 */
	private Handler handler = new Handler();

	private Runnable refresh = new Runnable() {
		@Override
		public void run() {
			// Reads roomId at run time, so after a tab switch the next run fetches the new room.
			MsgRespHallOfFameHistory history = HandlerWeekTournament.getInstance().getHallOfFameInfo(roomId);
			showHistory(history);
			// Only a missing history keeps the poll going. Once a history is shown, it is not read
			// again while the tab stays selected.
			if (history == null) {
				handler.postDelayed(this, REFRESH_DELAY);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_hall_of_fame);

		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new RankingAdapter(LayoutInflater.from(this));
		mListView.setAdapter(mAdapter);
		topViews = new HolderFameView[] {
				new HolderFameView(findViewById(R.id.rank_1), R.id.iconView1, R.id.nameView1, R.id.ringView1),
				new HolderFameView(findViewById(R.id.rank_2), R.id.iconView2, R.id.nameView2, R.id.ringView2),
				new HolderFameView(findViewById(R.id.rank_3), R.id.iconView3, R.id.nameView3, R.id.ringView3) };

		// Requested before the first tab is selected. Until a reply is stored, refresh keeps
		// polling.
		HandlerWeekTournament.getInstance().requestHallOfFameData();

		SwitchTab switchTab = (SwitchTab) findViewById(R.id.layout_hall_of_fame_switchtab);
		switchTab.setLisntener(this);
		// Selecting fires onItemSelected, which shows the first room.
		switchTab.setSelection(0);
	}

	@Override
	public void onItemSelected(View v, int index) {
		roomId = ROOM_IDS[index];
		// Drops any poll queued for the previous room before reading the new one, so at most one
		// poll is ever queued.
		handler.removeCallbacks(refresh);
		refresh.run();
	}

	/**
	 * Until the history is there, the top places read "to be ranked" and the list is empty.
	 */
	private void showHistory(MsgRespHallOfFameHistory history) {
		for (int i = 0; i < topViews.length; i++) {
			topViews[i].setData(history == null ? NetTimesFameBaseInfo.empty() : history.getNetTimesFameInfoByIndex(i));
		}
		// An empty list, not null, because the adapter calls size() and get() on whatever it
		// holds.
		mAdapter.setList(history == null ? new ArrayList<NetScoreRoomRankData>() : history.getNetScoreRoomRankDataList());
	}

	@Override
	public void onBackClicked(View view) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the poll so it cannot reach the views of a finished activity.
		handler.removeCallbacks(refresh);
		// As in Top100LeadersActivity, pending portrait requests stop filling this screen's views.
		IggProfileRequestMgr.getInstance().clear();
	}

	/**
	 * A top place: portrait, name and how many times the player won the room; an open place
	 * (iggid 0) shows no count.
	 */
	class HolderFameView {
		private ImageView iconView;
		private TextView nameView;
		private TextView ringView;

		HolderFameView(View view, int iconViewId, int nameViewId, int ringViewId) {
			iconView = (ImageView) view.findViewById(iconViewId);
			nameView = (TextView) view.findViewById(nameViewId);
			ringView = (TextView) view.findViewById(ringViewId);
		}

		void setData(NetTimesFameBaseInfo info) {
			iconView.setTag(info.iggid);
			IggProfileRequestMgr.getInstance().requestImageByIggId(info.iggid, info.weekTournamentTrinket, iconView);
			nameView.setText(info.strNickName);
			ringView.setText(String.valueOf(info.fameCount));
			// The icon follows the selected room at bind time.
			ringView.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(roomId), 0, 0, 0);
			// The count text is always set and only hidden afterwards, so a later bind of a valid
			// place shows it again.
			ringView.setVisibility(info.checkAvalid() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * The room's score ranking in listitem_week_winner_rank rows: "#n", portrait, name and the ring
	 * level the score reached; the to-next-level text is not used here.
	 */
	class RankingAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<NetScoreRoomRankData> list = new ArrayList<NetScoreRoomRankData>();

		RankingAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		/**
		 * The given list is held as it is, not copied. notifyDataSetChanged makes the ListView ask
		 * for rows again.
		 */
		void setList(List<NetScoreRoomRankData> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions; the rows carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated with no parent, so layout params on the row's root in the XML are not
				// applied.
				convertView = inflater.inflate(R.layout.listitem_week_winner_rank, null);
				// Hidden only when a row is first inflated. Recycled rows come from this adapter
				// and keep it hidden.
				convertView.findViewById(R.id.toNextLevelView).setVisibility(View.GONE);
			}
			NetScoreRoomRankData data = list.get(position);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.iconView);
			TextView ringView = (TextView) convertView.findViewById(R.id.ringView);

			((TextView) convertView.findViewById(R.id.indexView)).setText(String.format("#%d", position + 1));
			((TextView) convertView.findViewById(R.id.nameView)).setText(data.strNickName);
			iconView.setTag(data.iggid);
			IggProfileRequestMgr.getInstance().requestImageByIggId(data.iggid, data.weekTournamentTrinket, iconView);
			// The ring level is worked out from the score for the selected room each time the row
			// is bound.
			ringView.setText(String.valueOf(HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(roomId, data.score).ringLevel));
			ringView.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(roomId), 0, 0, 0);
			// Alternating shading, as in the top 100 list.
			try {
				// On OutOfMemoryError the row keeps whatever background it already had.
				convertView.findViewById(R.id.bgView).setBackgroundResource(position % 2 == 0 ? R.drawable.buddies_listbg1 : R.drawable.buddies_listbg2);
			} catch (OutOfMemoryError e) {
			}
			return convertView;
		}
	}
}
