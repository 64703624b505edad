/*
 * Shows the latest weekly tournament ranking, with the first three entries in fixed header views
 * and up to 97 further entries in a ListView. Every adapter call and header fill reads the rank
 * list again from the HandlerWeekTournament singleton's last rank info, so the activity keeps no
 * copy of the data. onCreate sets the layout, then setupView binds the views, then initData fills
 * them, which is the order needed because initData uses the bound views. Avatar images go through
 * IggProfileRequestMgr, which is cleared when the activity is destroyed.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.NetScoreRoomRankData;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

public class Top100LeadersActivity extends BaseActivity {
	private ListView mListView;

	private HolderRingsRankView top1View;
	private HolderRingsRankView top2View;
	private HolderRingsRankView top3View;

	/**
	 * Adapter for the list below the top three; as a scroll listener it also records the visible
	 * position range and loads avatars for that range once scrolling stops.
	 */
	class RankingAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
		LayoutInflater inflater;
		/**
		 * Both bounds start at -1 so that loadImage does nothing until onScroll has reported a
		 * range.
		 */
		private int startPos = -1;
		private int endPos = -1;

		public RankingAdapter(LayoutInflater inflater) {
			super();
			this.inflater = inflater;
		}

		// The top three entries are shown separately, so the list holds at most the next 97
		@Override
		public int getCount() {
			// Leaves out the three header entries and never goes below zero, e.g. size 50 gives
			// 47, size 2 gives 0, size 150 gives 147, which the next line caps at 97.
			int count = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().size() > 3 ? HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().size() - 3 : 0;
			return count > 97 ? 97 : count;
		}

		@Override
		public Object getItem(int position) {
			return HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderRingsRankView holder = null;
			// List rows start after the header entries, so list position 0 maps to data index 3
			// and is labelled "#4" by the position + 4 below.
			int index = position + 3;
			NetScoreRoomRankData friendRanking = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(index);
			// Standard holder reuse: a new row is inflated and its child views looked up once,
			// then stored as the tag so recycled rows skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_week_winner_rank, null);
				holder = new HolderRingsRankView();
				holder.bgView = convertView.findViewById(R.id.bgView);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iconView);
				holder.indexView = (TextView) convertView.findViewById(R.id.indexView);
				holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
				holder.ringView = (TextView) convertView.findViewById(R.id.ringView);
				holder.toNextLevelView = (TextView) convertView.findViewById(R.id.toNextLevelView);
				convertView.setTag(holder);
			} else {
				holder = (HolderRingsRankView) convertView.getTag();
			}

			holder.setData(position + 4, friendRanking);
			// Row shading alternates with the data index, so index 3 gets listbg1 and index 4 gets
			// listbg2.
			if(index % 2 == 0){
				setViewBackground(holder.bgView, R.drawable.buddies_listbg2);
			}else{					
				setViewBackground(holder.bgView, R.drawable.buddies_listbg1);
			}
			return convertView;
		}
		
		private void setViewBackground(View view, int resId){
			if(view == null){
				return;
			}
			// If decoding the background runs out of memory, the error is swallowed and the row
			// keeps whatever background it had.
			try{
				view.setBackgroundResource(resId);
			}catch(OutOfMemoryError e){ }
		}

		/**
		 * Walks the inclusive range from onScroll and maps each list position to its on-screen
		 * child by subtracting the first visible position; positions without a visible child or
		 * without data are skipped.
		 */
		private void loadImage(int start, int end) {
			if (start > -1 && end > -1 && end >= start) {
				for (int i = start; i <= end; i++) {
					NetScoreRoomRankData friendRanking = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(i);
					if (friendRanking != null) {
						if (i < mListView.getCount()) {
							View view = mListView.getChildAt(i - mListView.getFirstVisiblePosition());
							if (view != null) {
								DebugUtil.error("Top 100 loadImage %d", i);
								HolderRingsRankView holderItemView = (HolderRingsRankView) view.getTag();
								holderItemView.iconView.setTag(friendRanking.iggid);
								IggProfileRequestMgr.getInstance().requestImageByIggId(friendRanking.iggid, friendRanking.weekTournamentTrinket, holderItemView.iconView);
							}
						}
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				loadImage(this.startPos, this.endPos);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.startPos = firstVisibleItem;
			// The sum points one past the last visible row, e.g. first 5 and 8 visible gives 13,
			// and is clamped so it never passes the last item: with 10 items, first 3 and 7
			// visible gives 10, which becomes 9.
			this.endPos = firstVisibleItem + visibleItemCount;
			if (this.endPos >= totalItemCount) {
				this.endPos = totalItemCount - 1;
			}
		}
	}

	private RankingAdapter mAdapter;

	/**
	 * Caches the views of one rank entry; header holders leave bgView and indexView null.
	 */
	class HolderRingsRankView {
		public View bgView;
		public ImageView iconView;
		public TextView indexView;
		public TextView nameView;
		public TextView ringView;
		public TextView toNextLevelView;

		/**
		 * Builds a header holder from a container view and the ids of its child views.
		 */
		HolderRingsRankView(View view, int iconViewId, int nameView, int ringViewId, int toNextLevelView) {
			this.iconView = (ImageView) view.findViewById(iconViewId);
			this.nameView = (TextView) view.findViewById(nameView);
			this.ringView = (TextView) view.findViewById(ringViewId);
			this.toNextLevelView = (TextView) view.findViewById(toNextLevelView);
		}

		public HolderRingsRankView() {
		}

		/**
		 * Used for the header entries: index 0 is passed, but header holders have no indexView, so
		 * no "#" label is drawn.
		 */
		public void setData(NetScoreRoomRankData entity) {
			setData(0, entity);
			// An entry whose iggid is 0 gets its ring and next-level views hidden; nothing here
			// makes them visible again.
			if (entity.iggid == 0) {
				ringView.setVisibility(View.GONE);
				toNextLevelView.setVisibility(View.GONE);
			}
		}

		public void setData(int index, NetScoreRoomRankData entity) {
			if (indexView != null) {
				indexView.setText(String.format("#%d", index));
			}

			long iggid = entity.iggid;

			// The icon is tagged with the entry's iggid before the image request is made on it.
			this.iconView.setTag(entity.iggid);
			IggProfileRequestMgr.getInstance().requestImageByIggId(entity.iggid, entity.weekTournamentTrinket, iconView);
			this.nameView.setText(entity.strNickName);

			// The ring level is looked up from the first room id of the rank info and the entry's
			// score, and the room id also picks the medal icon and score name.
			HandlerWeekTournament.RingLevelInfo info = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(HandlerWeekTournament.getInstance().getLastRankInfo().firstRoomId, entity.score);

			this.ringView.setText(String.valueOf(info.ringLevel));
			final int roomId = HandlerWeekTournament.getInstance().getLastRankInfo().firstRoomId;
			this.ringView.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(roomId), 0, 0, 0);
			// The number shown is how far the entry is from the next level, e.g. denominator 500
			// and numerator 320 give 180, followed by the formatted to_next_level_ring text.
			this.toNextLevelView.setText((info.denominator - info.numerator) + getString(R.string.to_next_level_ring, getString(WeekTournamentBuyinInfo.getRoomScoreNameByRoomId(roomId))));
		}
	}

	class HolderRingsTopRankView extends HolderRingsRankView {
		HolderRingsTopRankView() {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_top100_leaders);
		setupView();
		initData();
	}

	private void initData() {
		// Without rank info there is nothing to show, so the activity closes before the adapter
		// and headers are set up.
		if (HandlerWeekTournament.getInstance().getLastRankInfo() == null) {
			finish();
			return;
		}
		mAdapter = new RankingAdapter(LayoutInflater.from(this));
		mListView.setAdapter(mAdapter);

		NetScoreRoomRankData top1Data = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(0);
		NetScoreRoomRankData top2Data = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(1);
		NetScoreRoomRankData top3Data = HandlerWeekTournament.getInstance().getLastRankInfo().getNetScoreRoomRankDataByIndex(2);

		// The top three come from data indices 0 to 2, which the list adapter skips.
		top1View.setData(top1Data);
		top2View.setData(top2Data);
		top3View.setData(top3Data);

	}

	private void setupView() {
		mListView = (ListView) findViewById(R.id.listview);

		top1View = new HolderRingsRankView(findViewById(R.id.rank_1), R.id.iconView1, R.id.nameView1, R.id.ringView1, R.id.toNextLevelView1);
		top2View = new HolderRingsRankView(findViewById(R.id.rank_2), R.id.iconView2, R.id.nameView2, R.id.ringView2, R.id.toNextLevelView2);
		top3View = new HolderRingsRankView(findViewById(R.id.rank_3), R.id.iconView3, R.id.nameView3, R.id.ringView3, R.id.toNextLevelView3);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared profile request manager when the screen is destroyed.
		IggProfileRequestMgr.getInstance().clear();
	}

}
