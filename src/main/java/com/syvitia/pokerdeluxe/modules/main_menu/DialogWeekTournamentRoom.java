/*
 * Lists week-tournament rooms from a MsgCastEnterWeekRoom, sorted by seat count from fewest to
 * most. Each row has a join button. Pressing it passes the row's firstRoomId to the join listener
 * and closes the dialog. setData supplies the first message before show(), and onStart draws it.
 * Between onStart and onStop the dialog is registered with the WeekTournamentInviteMgr singleton,
 * so room info pushed through onWeekTournamentRoomInfo replaces the message and rebuilds the list.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.PanelFriendInviteWeekTournament;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MsgCastEnterWeekRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DialogWeekTournamentRoom extends DialogBase implements View.OnClickListener,
		WeekTournamentInviteMgr.WeekTournamentRoomInfoListener {
	
	private ListView mListView;
	private Button closeBtn;
	private RoomAdapter mRoomAdapter;
	/**
	 * The latest room message. setData and onWeekTournamentRoomInfo replace it, and updateRoomList
	 * reads its seat infos.
	 */
	private MsgCastEnterWeekRoom msg;
	
	private PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener mListener;
	/**
	 * The adapter's backing list. It is a separate ArrayList, so sorting it leaves the message's
	 * own list unchanged.
	 */
	private List<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo> mRoomListData = new ArrayList<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo>();
	
	public DialogWeekTournamentRoom(Context context) {
		super(context, R.style.dialog_no_frame);
	}
	
	public void setJoinRoomListener(PanelFriendInviteWeekTournament.JoinWeekTournamentGoldFeeRoomListener listener) {
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_week_tournament_room);
		setupControls();
	}
	
	private void setupControls() {
		closeBtn = (Button) findViewById(R.id.dialog_close);
		closeBtn.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.listview);
		mRoomAdapter = new RoomAdapter(LayoutInflater.from(getContext()));
		mListView.setAdapter(mRoomAdapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Draws the data stored by setData before the listener is registered, so the first frame
		// does not wait for a push.
		updateRoomList();
		WeekTournamentInviteMgr.getmInstance().addListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Matches the addListener in onStart, so a stopped dialog gets no more room updates.
		WeekTournamentInviteMgr.getmInstance().removeListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();
		switch (viewID) {
		case R.id.dialog_close:
			dismiss();
			break;
		}
	}
	
	public void setData(MsgCastEnterWeekRoom msg) {
		this.msg = msg;
	}
	
	public void updateRoomList() {
		// Before onCreate the adapter is null. Data that arrives then is only stored and is drawn
		// later, when onStart calls this again.
		if (msg == null || mRoomAdapter == null) {
			return;
		}
		// Clearing first makes the rows mirror only the newest message instead of piling up
		// earlier rooms.
		mRoomListData.clear();
		mRoomListData.addAll(msg.netWeekRoomSeatInfos);
		// The sort is ascending by seat count. For example, rooms with 4, 1 and 3 seats are listed
		// as 1, 3, 4.
		Collections.sort(mRoomListData, new RoomRankComparator());
		mRoomAdapter.notifyDataSetChanged();
	}

	@Override
	public void onWeekTournamentRoomInfo(MsgCastEnterWeekRoom result) {
		setData(result);
		updateRoomList();
	}
	
	private class RoomRankComparator implements Comparator<MsgCastEnterWeekRoom.NetWeekRoomSeatInfo> {
		@Override
		public int compare(MsgCastEnterWeekRoom.NetWeekRoomSeatInfo lhs, MsgCastEnterWeekRoom.NetWeekRoomSeatInfo rhs) {
			// Gives a negative result when lhs has fewer seats, which puts it first.
			return lhs.seatCount - rhs.seatCount;
		}
	}
	
	/**
	 * Row views cached in each row's tag, so recycled rows skip findViewById.
	 */
	public static class HolderRoom {
		public TextView tvName;
		public TextView tvFee;
		public TextView tvNumber;
		public Button btnJoin;
		
		public View tvBg;
	}

	class RoomAdapter extends BaseAdapter implements View.OnClickListener {

		LayoutInflater inflater;

		public RoomAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return mRoomListData.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end is clamped to the last element. For example, with 3 rooms,
			// position 5 reads index 2.
			int index = position >= mRoomListData.size() ? mRoomListData.size() - 1
					: position;
			return mRoomListData.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgCastEnterWeekRoom.NetWeekRoomSeatInfo data = mRoomListData.get(position);
			HolderRoom holder = null;
			// A new row is inflated only when there is no recycled view; otherwise the holder is
			// taken from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_week_tournament_room, null);

				holder = new HolderRoom();
				holder.tvName= (TextView) convertView.findViewById(R.id.listitem_name);
				holder.tvFee = (TextView) convertView.findViewById(R.id.listitem_fee);
				holder.tvNumber = (TextView) convertView.findViewById(R.id.listitem_number);
				holder.btnJoin = (Button) convertView.findViewById(R.id.listitem_btn_ok);
				holder.tvBg = convertView.findViewById(R.id.listitem_item);

				convertView.setTag(holder);
			} else {
				holder = (HolderRoom) convertView.getTag();
			}

			holder.tvName.setText(WeekTournamentBuyinInfo.getRoomNameByRoomId(data.firstRoomId));
			WeekTournamentBuyinInfo.RoomFeeUnit rfu = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(data.firstRoomId, data.buyGold,	true);
			holder.tvFee.setText(rfu.fee + " " + getContext().getString(rfu.unit));
			// The seat count is shown against a fixed 5, for example "3/5".
			holder.tvNumber.setText(String.format("%d/5", data.seatCount));
			holder.btnJoin.setOnClickListener(this);
			// The room id is kept on the button, and RoomAdapter.onClick reads it back as an
			// Integer. One adapter instance serves as the click listener for every row.
			holder.btnJoin.setTag(data.firstRoomId);

			try {//set odd even bg
				// Even positions get buddies_listbg1 and odd positions get buddies_listbg2, so the
				// rows alternate.
				if ((position % 2) == 0) {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
				} else {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
				}
			} catch (OutOfMemoryError e) {
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			joinRoom((Integer) v.getTag());
		}
	}

	/**
	 * The listener is called before dismiss(), and the dialog closes even when no listener is set.
	 */
	private void joinRoom(int roomId) {
		if (mListener != null) {
			mListener.onJoinWeekTournamentGoldFeeRoom(roomId);
		}
		dismiss();
	}

	private void setViewBackground(View view, int resId) {
		if (view == null) {
			return;
		}

		// Gives the view an explicit width of MATCH_PARENT and a height of room_listitem_height
		// before its background is set.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getContext()
				.getResources().getDimension(R.dimen.room_listitem_height));
		view.setLayoutParams(lp);
		// An OutOfMemoryError while loading the drawable is caught, so the row still displays
		// without its background.
		try {
			view.setBackgroundResource(resId);
		} catch (OutOfMemoryError e) {
		}
	}
}
