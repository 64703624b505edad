/*
 * Shows the lobby's room list: it copies rooms from the shared RoomListMgr map, filters them,
 * sorts them and binds them to list rows through the inner adapter. Settings arrive as fragment
 * arguments from newInstance and are read in onCreate, so they must be set before the fragment is
 * created. The header clicks and the hide-full checkbox change the active comparator or filter,
 * and each one rebuilds the whole list through updateRoomList. Row taps and filter changes go to
 * the hosting activity through RoomListListener; each call is skipped when that activity does not
 * implement the interface.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomListFragment extends ListFragment implements View.OnClickListener {

	private RoomListAdapter mAdapter;

	List<NetRoomInfo> roomInfoList = new ArrayList<NetRoomInfo>();

	// Sort rank indexed by player count, for 9-seat and 5-seat tables
	private static final int[] PLAYERS_ORDER_9 = { 0, 3, 4, 5, 6, 7, 8, 9, 2, 1 };

	/**
	 * For 5-seat rooms the player count must lie in 0..5; 4 players rank highest (6), a full table
	 * ranks 1 and an empty one 0.
	 */
	private static final int[] PLAYERS_ORDER_5 = { 0, 3, 4, 5, 6, 1 };

	private class NormalRoomIDComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.roomID > rhs.roomID) {
				return 1;
			} else if (lhs.roomID < rhs.roomID) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private class NormalRoomIDReverseComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.roomID > rhs.roomID) {
				return -1;
			} else if (lhs.roomID < rhs.roomID) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private class NormalRoomNameComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			return lhs.strName.compareTo(rhs.strName);
		}
	}

	private class NormalRoomNameReverseComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			return -lhs.strName.compareTo(rhs.strName);
		}
	}

	private class NormalRoomBlindComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.smallBlind > rhs.smallBlind) {
				return 1;
			} else if (lhs.smallBlind < rhs.smallBlind) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private class NormalRoomBlindReverseComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.smallBlind > rhs.smallBlind) {
				return -1;
			} else if (lhs.smallBlind < rhs.smallBlind) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private class NormalRoomBuyInComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.minBuyIn > rhs.minBuyIn) {
				return 1;
			} else if (lhs.minBuyIn < rhs.minBuyIn) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	private class NormalRoomBuyInReverseComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			if (lhs.minBuyIn > rhs.minBuyIn) {
				return -1;
			} else if (lhs.minBuyIn < rhs.minBuyIn) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Rooms whose seat count is not 5 use the 9-seat table. Equal ranks are broken by seat count,
	 * smaller first. For example, a 5-seat room with 4 players and a 9-seat room with 5 players
	 * both rank 6, so the 5-seat room sorts first.
	 */
	private class NormalRoomSeatsComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			int lhsSeats, rhsSeats;
			if (lhs.seats == 5) {
				lhsSeats = PLAYERS_ORDER_5[lhs.players];
			} else {
				lhsSeats = PLAYERS_ORDER_9[lhs.players];
			}

			if (rhs.seats == 5) {
				rhsSeats = PLAYERS_ORDER_5[rhs.players];
			} else {
				rhsSeats = PLAYERS_ORDER_9[rhs.players];
			}

			if (lhsSeats > rhsSeats) {
				return 1;
			} else if (lhsSeats < rhsSeats) {
				return -1;
			} else if (lhs.seats > rhs.seats) {
				return 1;
			} else if (lhs.seats < rhs.seats) {
				return -1;
			} else {
				return 0;
			}
		}
	}

	/**
	 * The mirror of the seats comparator: equal ranks put the larger table first.
	 */
	private class NormalRoomSeatsReverseComparator implements Comparator<NetRoomInfo> {

		@Override
		public int compare(NetRoomInfo lhs, NetRoomInfo rhs) {
			int lhsSeats, rhsSeats;
			if (lhs.seats == 5) {
				lhsSeats = PLAYERS_ORDER_5[lhs.players];
			} else {
				lhsSeats = PLAYERS_ORDER_9[lhs.players];
			}

			if (rhs.seats == 5) {
				rhsSeats = PLAYERS_ORDER_5[rhs.players];
			} else {
				rhsSeats = PLAYERS_ORDER_9[rhs.players];
			}

			if (lhsSeats > rhsSeats) {
				return -1;
			} else if (lhsSeats < rhsSeats) {
				return 1;
			} else if (lhs.seats > rhs.seats) {
				return -1;
			} else if (lhs.seats < rhs.seats) {
				return 1;
			} else {
				return 0;
			}
		}
	}

	private NormalRoomIDComparator normalRoomIDComparator = new NormalRoomIDComparator();

	private NormalRoomIDReverseComparator normalRoomIDReverseComparator = new NormalRoomIDReverseComparator();

	private NormalRoomNameComparator normalRoomNameComparator = new NormalRoomNameComparator();

	private NormalRoomNameReverseComparator normalRoomNameReverseComparator = new NormalRoomNameReverseComparator();

	private NormalRoomBlindComparator normalRoomBlindComparator = new NormalRoomBlindComparator();

	private NormalRoomBlindReverseComparator normalRoomBlindReverseComparator = new NormalRoomBlindReverseComparator();

	private NormalRoomBuyInComparator normalRoomBuyInComparator = new NormalRoomBuyInComparator();

	private NormalRoomBuyInReverseComparator normalRoomBuyInReverseComparator = new NormalRoomBuyInReverseComparator();

	private NormalRoomSeatsComparator normalRoomSeatsComparator = new NormalRoomSeatsComparator();

	private NormalRoomSeatsReverseComparator normalRoomSeatsReverseComparator = new NormalRoomSeatsReverseComparator();

	/**
	 * The active sort. The toggle methods compare it by identity against the fields above, so it
	 * must always hold one of those instances.
	 */
	private Comparator<NetRoomInfo> comparator = normalRoomSeatsReverseComparator;

	private CheckBox cbHideFull;

	/**
	 * Only element 0 of each of these arrays is read, so each needs at least one entry.
	 */
	private int[] cbHideStringRes;

	private boolean[] cbHideState;

	private int buyInStrRes;

	RoomListListener listener;

	/**
	 * The three values are stored as arguments, so they survive the fragment being recreated.
	 * hideRes holds string resource IDs for the checkbox label, and buyIn is a string resource ID
	 * for the buy-in header.
	 */
	public static RoomListFragment newInstance(int[] hideRes, boolean[] hideState, int buyIn) {
		RoomListFragment fragment = new RoomListFragment();

		Bundle bundle = new Bundle();
		bundle.putIntArray("cbHideRes", hideRes);
		bundle.putBooleanArray("cbHideState", hideState);
		bundle.putInt("buyin", buyIn);
		fragment.setArguments(bundle);

		return fragment;
	}

	public static RoomListFragment newInstance(int[] hideRes, boolean[] hideState) {
		return newInstance(hideRes, hideState, R.string.room_min_max);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is null unless the fragment was built through newInstance, so creating it
		// any other way fails here.
		cbHideStringRes = getArguments().getIntArray("cbHideRes");
		cbHideState = getArguments().getBooleanArray("cbHideState");
		buyInStrRes = getArguments().getInt("buyin");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_room_list, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the activity does not implement RoomListListener, the ClassCastException is
			// caught and the listener stays null. Every call to the listener below checks for null
			// first.
			listener = (RoomListListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
			listener = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The views are looked up through the activity rather than the fragment's own root, so
		// these IDs must be found somewhere in the activity's view hierarchy once it exists.
		mAdapter = new RoomListAdapter(LayoutInflater.from(getActivity()));
		setListAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		// 设置hideFullCheckbox
		cbHideFull = (CheckBox) getActivity().findViewById(R.id.lobby_normal_hide_full);

		cbHideFull.setText(R.string.room_filter_running_tables);
		// This resource replaces the text set on the line above.
		cbHideFull.setText(cbHideStringRes[0]);
		cbHideFull.setChecked(cbHideState[0]);
		cbHideFull.setOnClickListener(this);

		TextView buyIn = (TextView) getActivity().findViewById(R.id.layout_room_list_buyin);
		buyIn.setText(buyInStrRes);

		getActivity().findViewById(R.id.layout_room_list_name).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_blind).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_buyin).setOnClickListener(this);
		getActivity().findViewById(R.id.layout_room_list_player).setOnClickListener(this);

		// The play-now button is only made visible when the host is the VIP room list.
		if (getActivity() instanceof ActivityRoomListVip) {
			getActivity().findViewById(R.id.lobby_vip_playnow).setVisibility(View.VISIBLE);
		}

		// The list stays empty until OnRoomListUpdate or a click triggers updateRoomList.
		initInfomation();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.lobby_normal_hide_full:
			onHideFullTable(view);
			break;
		case R.id.layout_room_list_name:
			onRoomNameClicked();
			break;
		case R.id.layout_room_list_blind:
			onRoomBlindClicked();
			break;
		case R.id.layout_room_list_buyin:
			onRoomBuyInClicked();
			break;
		case R.id.layout_room_list_player:
			onRoomSeatsClicked();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The position indexes the same filtered and sorted list that the adapter shows, so it
		// matches the visible row.
		NetRoomInfo info = roomInfoList.get(position);

		if (info == null) {
			return;
		}

		long money = RoleMainPlayer.getInstance().getChips();

		// A player whose chips are below the room's minimum buy-in gets the more-chips dialog and
		// does not join the room.
		if (money < info.minBuyIn) {

			if (listener != null) {
				listener.showMoreChipsDialog();
			}

			return;
		}

		if (listener != null) {
			listener.onRoomClicked(info.roomID);
		}
	}

	/**
	 * This is the public entry point for new room data; passing true also scrolls the list back to
	 * the top.
	 */
	public void OnRoomListUpdate(boolean isRefresh) {
		updateRoomList(isRefresh);
	}

	private void updateRoomList(boolean isRefresh) {

		if (listener != null) {
			listener.showProgressDialog(false);
		}

		// The list is rebuilt from scratch on every call, so filters and the sort always apply to
		// the current contents of RoomListMgr.
		roomInfoList.clear();

		Set<Map.Entry<Integer, NetRoomInfo>> entrys = RoomListMgr.getInstance().getRoomList().entrySet();
		// The source map is a TreeMap, so rooms come in ascending ID order. Collections.sort is
		// stable, so rooms that compare equal stay in ID order.
		Iterator<Map.Entry<Integer, NetRoomInfo>> it = entrys.iterator();

		int normal9Count;
		try {
			// If the server config cannot be read for any reason, the limit falls back to 7 for
			// 9-seat tables and 3 for 5-seat tables.
			normal9Count = MyApplication.getInstance().getServerConfig().getRoomPlay9Limit();
		} catch (Exception e) {
			normal9Count = 7;
		}

		int normal5Count;
		try {
			normal5Count = MyApplication.getInstance().getServerConfig().getRoomPlay5Limit();
		} catch (Exception e) {
			normal5Count = 3;
		}

		while (it.hasNext()) {
			Map.Entry<Integer, NetRoomInfo> entry = it.next();
			NetRoomInfo info = entry.getValue();

			// Normal tables below the configured player count are not listed
			if (!info.isTournamentRoom()) {
				if (info.seats == 9 && info.players < normal9Count) {
					continue;
				}
				if (info.seats == 5 && info.players < normal5Count) {
					continue;
				}
			}

			// The checkbox state is read on every rebuild. Tournament rooms are hidden while
			// running and other rooms when full, so a full tournament that has not started stays
			// visible.
			if (cbHideFull.isChecked()) {
				if (info.isTournamentRoom() && info.isRunning()) {
					continue;
				} else if (!info.isTournamentRoom() && info.isFull()) {
					continue;
				}
			}

			roomInfoList.add(info);
		}

		Collections.sort(roomInfoList, comparator);

		mAdapter.notifyDataSetChanged();

		// setSelection(0) is only called when there is a row to select.
		if (isRefresh && mAdapter.getCount() > 0) {
			getListView().setSelection(0);
		}
	}

	class RoomListAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public RoomListAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return roomInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return roomInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Out-of-range positions return ID 0 instead of throwing.
			if (position < 0 || position >= roomInfoList.size()) {
				return 0;
			}

			NetRoomInfo info = roomInfoList.get(position);
			return info.roomID;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetRoomInfo info = roomInfoList.get(position);

			Holder holder;
			// Recycled rows reuse the Holder stored in the tag, so findViewById only runs for
			// newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_room_list_normal, null);
				holder = new Holder();
				holder.tvName = (TextView) convertView.findViewById(R.id.lobby_item_name);
				holder.tvStake = (TextView) convertView.findViewById(R.id.lobby_item_stakes);
				holder.tvBuyin = (TextView) convertView.findViewById(R.id.lobby_item_buyin);
				holder.tvPlayers = (TextView) convertView.findViewById(R.id.lobby_item_players);
				holder.tvBg = convertView.findViewById(R.id.lobby_item_bg);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.tvName.setText(info.strName);

			// Multiplying by 2L does the doubling in long arithmetic, so a large small blind
			// cannot overflow int.
			String blindStr = StringUtil.formatPersent(info.smallBlind, info.smallBlind * 2L);
			holder.tvStake.setText(blindStr);

			String buyInStr;
			// Sit-and-go rooms pass the maximum buy-in first and the minimum second; other rooms
			// pass the minimum first.
			if (info.isSitAndGoRoom()) {
				buyInStr = StringUtil.formatPersent(info.maxBuyIn, info.minBuyIn);
			} else {
				buyInStr = StringUtil.formatPersent(info.minBuyIn, info.maxBuyIn);
			}
			holder.tvBuyin.setText(buyInStr);

			String playerStr = String.format("%d/%d", info.players, info.seats);
			holder.tvPlayers.setText(playerStr);


			// Even and odd rows get different background selectors. If setting one runs out of
			// memory, the error is swallowed and the row keeps whatever background it already had,
			// which may come from its recycled view.
			try {
				if (position % 2 == 0) {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg1_selector);
				} else {
					holder.tvBg.setBackgroundResource(R.drawable.lobby_listbg2_selector);
				}
			} catch (OutOfMemoryError e) {
			}

			return convertView;
		}
	}

	/**
	 * Caches one row's views and is attached to the row as its tag.
	 */
	public static class Holder {

		public TextView tvName;

		public TextView tvStake;

		public TextView tvBuyin;

		public TextView tvPlayers;

		public View tvBg;
	}

	public void onHideFullTable(View view) {
		// The view must be a CheckBox. The listener is told the new state, then the list is
		// rebuilt so it reads the same state.
		boolean hideFull = ((CheckBox) view).isChecked();
		if (listener != null) {
			listener.onFullTablesClicked(hideFull);
		}

		updateHideFullTables();
		updateRoomList(false);
	}

	public void onHideEmptyTable(View view) {
		// Works like onHideFullTable, but reports through onEmptyTablesClicked; the filter step it
		// calls does nothing.
		boolean hideEmpty = ((CheckBox) view).isChecked();
		if (listener != null) {
			listener.onEmptyTablesClicked(hideEmpty);
		}

		updateHideEmptyTables();
		updateRoomList(false);
	}

	private void updateHideFullTables() {
		CheckBox cb = cbHideFull;
		cb.setChecked(cb.isChecked());
	}

	private void updateHideEmptyTables() {
	}

	private void initInfomation() {
		updateHideFullTables();
		updateHideEmptyTables();
	}

	/**
	 * The callbacks that the hosting activity must implement to receive row taps and filter
	 * changes and to show dialogs.
	 */
	public interface RoomListListener {

		public void onRoomClicked(int roomID);

		public void showProgressDialog(boolean autoClose);

		public void onFullTablesClicked(boolean select);

		public void onEmptyTablesClicked(boolean select);

		public void showMoreChipsDialog();
	}

	/**
	 * Each header follows the same toggle rule: clicking the column already sorted ascending
	 * switches it to descending, and any other state switches it to ascending. Because the default
	 * is seats descending, the first click on the players header sorts seats ascending.
	 */
	public void onRoomIDClicked() {
		if (comparator == normalRoomIDComparator) {
			comparator = normalRoomIDReverseComparator;
		} else {
			comparator = normalRoomIDComparator;
		}

		updateRoomList(false);
	}

	public void onRoomNameClicked() {
		if (comparator == normalRoomNameComparator) {
			comparator = normalRoomNameReverseComparator;
		} else {
			comparator = normalRoomNameComparator;
		}

		updateRoomList(false);
	}

	public void onRoomBlindClicked() {
		if (comparator == normalRoomBlindComparator) {
			comparator = normalRoomBlindReverseComparator;
		} else {
			comparator = normalRoomBlindComparator;
		}

		updateRoomList(false);
	}

	public void onRoomBuyInClicked() {
		if (comparator == normalRoomBuyInComparator) {
			comparator = normalRoomBuyInReverseComparator;
		} else {
			comparator = normalRoomBuyInComparator;
		}

		updateRoomList(false);
	}

	public void onRoomSeatsClicked() {
		if (comparator == normalRoomSeatsComparator) {
			comparator = normalRoomSeatsReverseComparator;
		} else {
			comparator = normalRoomSeatsComparator;
		}

		updateRoomList(false);
	}

}
