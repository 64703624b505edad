/*
 * Lists the player's online friends who have no seat in the current game room, sorted by money,
 * each with an invite button. onStart rebuilds the shared list that the adapter reads. Tapping a
 * row's button starts a countdown tracked by WeekTournamentInviteMgr and queues an invite message
 * for the constructor's roomId. Rows are recycled, so each row releases the previous friend's
 * countdown view before it is rebound. Dismissing the dialog releases the countdown views for
 * every friend in FriendMgr.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_tournament_invite.WeekTournamentInviteMgr;
import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DialogWeekTournamentInvite extends DialogBase implements View.OnClickListener, DialogInterface.OnDismissListener {
	
	private ListView mListView;
	private RnakingAdapter mRankAdapter;
	/**
	 * Backing list shared with RnakingAdapter; updateRankList refills it and notifies the adapter
	 * whenever the dialog starts.
	 */
	private List<FriendInfo> mRankListData = new ArrayList<FriendInfo>();
	/**
	 * Sent as firstRoomId in every invite message built by this dialog.
	 */
	private int roomId;
	private Button closeBtn;
	private Button inviteBtn;

	public DialogWeekTournamentInvite(Context context, int roomId) {
		super(context, R.style.dialog_no_frame);
		this.roomId = roomId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_week_tournament_invite);
		// The dialog listens to its own dismissal so that onDismiss can release countdown views
		// held by WeekTournamentInviteMgr.
		setOnDismissListener(this);
		setupControls();
	}

	private void setupControls() {
		closeBtn = ((Button) findViewById(R.id.dialog_close));
		closeBtn.setOnClickListener(this);
		inviteBtn = ((Button) findViewById(R.id.dialog_ok));
		inviteBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listview);
		mRankAdapter = new RnakingAdapter(LayoutInflater.from(getContext()));
		mListView.setAdapter(mRankAdapter);
		// The tip starts hidden; the dialog-level ok button reveals it.
		findViewById(R.id.tvTip).setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		updateRankList();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			dismiss();
			break;
		case R.id.dialog_ok:
			// This button sends nothing itself: it shows the tip and hides itself, while the
			// per-row buttons send the invites.
			findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
			inviteBtn.setVisibility(View.GONE);
			break;
		}
	}

	private void updateRankList() {
		// Clearing first keeps friends from being listed twice when the dialog is shown again.
		mRankListData.clear();
		for (Map.Entry<Long, FriendInfo> e : FriendMgr.getInstance().getFriendList().entrySet()) {
			FriendInfo f = e.getValue();

			// A friend qualifies only when online and not found among the room's seats.
			if(!f.isOffline() && isFriendNotInGame(f.getUserID())) {
				mRankListData.add(f);	
			}
		}

		// The sort runs before notifyDataSetChanged so the list is drawn in ranked order.
		Collections.sort(mRankListData, new FriendInfoRankComparator());

		mRankAdapter.notifyDataSetChanged();
		// The empty-data tip is made visible only when no friend qualified.
		if (mRankListData.size() == 0) {
			findViewById(R.id.empty_data_tip).setVisibility(View.VISIBLE);
		}

	}

	private boolean isFriendNotInGame(long userid) {
		// A null seat lookup means the user is not seated in the current room.
		if(GameRoomMgr.getInstance().getSeatInfoByUserId(userid) == null) {			
			return true;
		}
		return false;
	}

	@Override
	public void onDismiss(DialogInterface di) {
		// Every friend in FriendMgr is released, not only the listed ones, so any countdown view
		// registered for a friend is let go.
		Map<Long, FriendInfo> friendData = FriendMgr.getInstance().getFriendList();
		for (Map.Entry<Long, FriendInfo> e : friendData.entrySet()) {
			FriendInfo f = e.getValue();
			WeekTournamentInviteMgr.getmInstance().freeView(f.getUserID());
		}
	}

	private class FriendInfoRankComparator implements Comparator<FriendInfo> {
		@Override
		public int compare(FriendInfo item1, FriendInfo item2) {
			// Higher money sorts first: 500 against 200 returns -1, putting the friend with 500
			// ahead; equal money falls back to name order, so "Ann" comes before "Bob".
			if (item1.getMoney() > item2.getMoney()) {
				return -1;
			} else if (item1.getMoney() < item2.getMoney()) {
				return 1;
			}
			return item1.getName().compareTo(item2.getName());
		}
	}

	class RnakingAdapter extends BaseAdapter implements View.OnClickListener {
		LayoutInflater inflater;

		public RnakingAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return mRankListData.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end are clamped to the last entry; with 3 friends, position 5
			// reads index 2.
			int index = position >= mRankListData.size() ? mRankListData.size() - 1 : position;
			return mRankListData.get(index);
		}

		@Override
		public long getItemId(int position) {
			int index = position >= mRankListData.size() ? mRankListData.size() - 1 : position;
			return mRankListData.get(index).getUserID();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderRanking holder = null;
			// Unlike getItem, this lookup is not clamped and relies on the list view passing
			// positions below getCount().
			FriendInfo rank = mRankListData.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listitem_week_tournament_invite, null);
				holder = new HolderRanking();
				holder.logo = (ImageView) convertView.findViewById(R.id.listitem_icon);
				holder.tvName = (TextView) convertView.findViewById(R.id.listitem_name);
				holder.btnInvite = (Button) convertView.findViewById(R.id.listitem_btn_ok);
				holder.tvBg = convertView.findViewById(R.id.listitem_item);
				convertView.setTag(holder);
			} else {
				// The button's tag still holds the Long user ID of the friend this row showed
				// before it was recycled.
				holder = (HolderRanking) convertView.getTag();
				// the recycled row still tracks the previous friend's countdown
				WeekTournamentInviteMgr.getmInstance().freeView(((Long)holder.btnInvite.getTag()));
			}

			// A null bitmap, whether from the cache or after an OutOfMemoryError, leaves the logo
			// unchanged, so a recycled row can keep the previous friend's image.
			Bitmap bm = getBitmap(rank);
			if (bm != null) {
				holder.logo.setImageBitmap(bm);
			}

			holder.tvName.setText(rank.getName());
			holder.btnInvite.setOnClickListener(this);
			// The tag carries the friend's user ID for onClick and for the freeView call when this
			// row is recycled.
			holder.btnInvite.setTag(rank.getUserID());

			// Called after the tag is set, so the manager works with this row's friend rather than
			// the friend the row showed before.
			WeekTournamentInviteMgr.getmInstance().updateSendingCountDown(holder.btnInvite);
			try {
				// Even rows get the first list background and odd rows the second, giving
				// alternating stripes.
				if (position % 2 == 0) {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg1);
				} else {
					setViewBackground(holder.tvBg, R.drawable.buddies_listbg2);
				}
			} catch (OutOfMemoryError exceptione) {

			}

			return convertView;
		}

		@Override
		public void onClick(View v) {
			Button btn = (Button) v;
			// The background is cleared before the countdown starts; the invite goes to the user
			// ID stored in the button's tag.
			btn.setBackgroundResource(0);
			WeekTournamentInviteMgr.getmInstance().addSendingCountDown(btn);
			sendInviteFriendMsg((Long) v.getTag());
		}

	};

	/**
	 * Builds the invite from the main player's user ID and IGG ID and queues it with
	 * MessageSender; nothing here waits for the send to finish.
	 */
	private void sendInviteFriendMsg(long userid) {
		MsgInviteFriendEnterWeekTournamentRoom msg = new MsgInviteFriendEnterWeekTournamentRoom();
		msg.firstRoomId = roomId;
		msg.fromUserId = RoleMainPlayer.getInstance().getUserID();
		msg.toUserid = userid;
		msg.fromIGGID = RoleMainPlayer.getInstance().getIggId();
		MessageSender.getInstance().addMessage(msg);
	}

	/**
	 * A null view is ignored, and an OutOfMemoryError leaves the old background in place.
	 */
	private void setViewBackground(View view, int drawableId) {
		if (view == null) {
			return;
		}
		try {
			view.setBackgroundResource(drawableId);
		} catch (java.lang.OutOfMemoryError exception) {

		}
	}


	public static class HolderRanking {
		public ImageView logo;
		public TextView tvName;
		public Button btnInvite;
		public View tvBg;
	}

	/**
	 * Returns null when FriendBitmapCache runs out of memory, so callers must handle a missing
	 * bitmap.
	 */
	public Bitmap getBitmap(FriendInfo info) {
		Bitmap result = null;
		try {
			result = FriendBitmapCache.getInstance().getBitmap(info);
		} catch (OutOfMemoryError ex) {
		}
		
		return result;
	}
}
