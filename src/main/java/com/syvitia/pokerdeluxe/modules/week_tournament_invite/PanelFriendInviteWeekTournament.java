/*
 * A slide-in panel that shows a friend's invitation to a weekly tournament room, with a buy-in
 * button. setInviteInfo stores the friend, room and fee. show then fills in the friend's name,
 * avatar and the fee label, and animates the panel in if it is hidden. Tapping buy-in passes the
 * room id to the listener and slides the panel out; close only slides it out.
 */
package com.syvitia.pokerdeluxe.modules.week_tournament_invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendBitmapCache;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.MyRelativeLayout;

public class PanelFriendInviteWeekTournament extends MyRelativeLayout implements
        View.OnClickListener {

    private Button btnBuyIn;
    private long fee;
    private int roomId;
    private Context context;
    private FriendInfo info;
    private TextView tvName;
    private ImageView ivIcon;

    public PanelFriendInviteWeekTournament(Context context) {
        super(context);
        this.context = context;
        // Inflates into this view itself, so the findViewById calls below search the panel's own
        // children.
        LayoutInflater.from(context).inflate(
                R.layout.dialog_friend_invite_week_tournament, this);

        btnBuyIn = (Button) findViewById(R.id.btn_buyin);
        Button btnClose = (Button) findViewById(R.id.dialog_close);

        btnBuyIn.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.nameView);
        ivIcon = (ImageView) findViewById(R.id.icon);

    }

    public void show() {
        // If the friend id was not found in FriendMgr, the name and icon keep whatever they last
        // showed.
        if (info != null) {
            tvName.setText(info.getName());
            ivIcon.setImageBitmap(getBitmap(info));
        }

        // The label joins the buy-in prompt, the fee formatted with a unit, and the unit text
        // looked up from the returned resource id.
        WeekTournamentBuyinInfo.RoomFeeUnit roomFeeUnit = WeekTournamentBuyinInfo
                .getFeeUnitStrIdByRoomId(roomId, fee, true);
        String text = String.format("%s %s %s", getContext().getString(R.string.week_winner_result_good_buyin),
                StringUtil.getValueWithUnit(roomFeeUnit.fee), getContext()
                        .getString(roomFeeUnit.unit));

        btnBuyIn.setText(text);

        // Skips the animation while the panel is visible or animating, so repeated show calls only
        // refresh the texts.
        if (!isShowing() && !isAnimating()) {
            setVisibility(View.VISIBLE);
            setVisibilityOnAnimtionEnd(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.push_left_in);
            startAnimation(animation);
        }

    }


    /**
     * An OutOfMemoryError while fetching the avatar is swallowed and null is returned, which
     * leaves the icon empty instead of crashing.
     */
    public Bitmap getBitmap(FriendInfo info) {

        Bitmap backup = null;
        try {
            backup = FriendBitmapCache.getInstance().getBitmap(info);
        } catch (OutOfMemoryError e) {
        }

        return backup;
    }

    public void dismiss() {
        // Does nothing while the panel is hidden or already animating.
        if (isShowing() && !isAnimating()) {
            setVisibilityOnAnimtionEnd(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.push_left_out);
            startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                dismiss();
                break;
            case R.id.btn_buyin:
                // The listener may be unset; the panel still dismisses either way.
                if(listener!=null){
                    listener.onJoinWeekTournamentGoldFeeRoom(roomId);
                }

                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only stores the data, and nothing visible changes until show; the friend is looked up now,
     * so a friend added later is not picked up.
     */
    public void setInviteInfo(long friendId, int roomId, long fee) {
        this.info = FriendMgr.getInstance().findFriend(friendId);
        this.fee = fee;
        this.roomId = roomId;
    }

    private JoinWeekTournamentGoldFeeRoomListener listener;
    public interface JoinWeekTournamentGoldFeeRoomListener {
        void onJoinWeekTournamentGoldFeeRoom(int roomId);
        void onDismiss();
    }

    public void setListener(JoinWeekTournamentGoldFeeRoomListener listener) {
        this.listener = listener;
    }
}
