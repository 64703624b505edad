package com.syvitia.pokerdeluxe.modules.week_winner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.msg.NetTimesFameInfo;
import com.syvitia.pokerdeluxe.util.IggProfileRequestMgr;

/**
 * One page of Home's rotating hall-of-fame panel: a week room's name and the player who won it
 * most often, with portrait, name and win count beside the room's ring or medal icon.
 */
public class HallOfFameViewHolder {
	private View view;
	private TextView titleView;
	private ImageView iconView;
	private TextView nameView;
	private TextView ringView;

	/**
	 * The layout needs the tvTitle, iconView, nameView and ringView views.
	 */
	public HallOfFameViewHolder(Context context, int layoutRes) {
		// Inflated with no parent; the caller attaches getView() where it is shown.
		view = LayoutInflater.from(context).inflate(layoutRes, null);
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		iconView = (ImageView) view.findViewById(R.id.iconView);
		nameView = (TextView) view.findViewById(R.id.nameView);
		ringView = (TextView) view.findViewById(R.id.ringView);
	}

	public View getView() {
		return view;
	}

	/**
	 * A room with no winner yet (iggid 0, named "to be ranked") shows no win count.
	 */
	public void setData(NetTimesFameInfo info) {
		// Title and icon both follow info.firstRoomId, so one holder can show any room.
		titleView.setText(WeekTournamentBuyinInfo.getRoomNameByRoomId(info.firstRoomId));
		iconView.setTag(info.iggid);
		IggProfileRequestMgr.getInstance().requestImageByIggId(info.iggid, info.weekTournamentTrinket, iconView);
		nameView.setText(info.strNickName);
		// The count is set even for a room with no winner; only the visibility below hides it.
		ringView.setText(String.valueOf(info.fameCount));
		ringView.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(info.firstRoomId), 0, 0, 0);
		// The choice rests on iggid alone, not on the name.
		ringView.setVisibility(info.iggid == 0 ? View.GONE : View.VISIBLE);
	}
}
