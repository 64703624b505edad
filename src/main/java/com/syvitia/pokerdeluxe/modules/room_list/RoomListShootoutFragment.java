/*
 * Shows the three shootout rounds and passes a join request for a chosen round to the hosting
 * activity. onAttach casts the activity to ShootoutListener. onActivityCreated then stores each
 * round's widgets in arrays indexed by ROUND1..ROUND3, and updateMttGui paints them from the
 * player's shootout rank and past placings. A click on a round button checks the player's chips or
 * gold against that round's minimum. It then either reports the shortfall or passes the round's
 * join-room type to the listener.
 */
package com.syvitia.pokerdeluxe.modules.room_list;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.widget.HelveticaBoldButton;

public class RoomListShootoutFragment extends Fragment implements View.OnClickListener {

    /**
     * Implemented by the hosting activity: one callback carries the join-room type of the chosen
     * round, the other two report missing gold or chips.
     */
    public interface ShootoutListener {
        void onMttRoundClicked(int room_type);

        void onGoldUnEnough();

        void onChipsUnEnough();
    }

    /**
     * These are array positions in this fragment and also the values compared with the player's
     * shootout rank.
     */
    public static final int ROUND1 = 0;// 第一轮
    public static final int ROUND2 = 1;// 第二轮
    public static final int ROUND3 = 2;// 第三轮
    public static final int NUM_ROUND = 3;// 轮数

    private ShootoutListener listener;

    /**
     * Indexed by a history placing: 0 is the skipped-round text written by updateMttGui, 1 to 9
     * are finishing places.
     */
    private int[] PLACE_RANK = {
            R.string.shootout_skiped_round, // 0
            R.string.place_1,// 1
            R.string.place_2,// 2
            R.string.place_3,// 3
            R.string.place_4,// 4
            R.string.place_5,// 5
            R.string.place_6,// 6
            R.string.place_7,// 7
            R.string.place_8,// 8
            R.string.place_9};// 9

    private int[] ROUND_TIP = {
            R.string.shootout_tip_round1,
            R.string.shootout_tip_round2,
            R.string.shootout_tip_round3};

    /**
     * One widget per round, filled by initMttViews.
     */
    private TextView[] mTxtHints = new TextView[NUM_ROUND];
    private Button[] mLayButton = new Button[NUM_ROUND];
    private LinearLayout[] mLayRound = new LinearLayout[NUM_ROUND];
    private TextView[] mTxtRoundLabel = new TextView[NUM_ROUND];

    /**
     * Entry minimums checked in onClick: chips for round one, gold for rounds two and three.
     */
    private static final long ROUND1_MIN_CHIPS = 2000;
    private static final long ROUND2_MIN_DOLLOR = 5;
    private static final long ROUND3_MIN_DOLLOR = 50;

    public static RoomListShootoutFragment newInstance() {
        return new RoomListShootoutFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMttViews();
        updateMttGui();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_room_list_tournament_mtt, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the activity does not implement ShootoutListener.
        listener = (ShootoutListener) activity;
    }

    /**
     * Lookups go through the activity, so the inflated layout must already be in its view
     * hierarchy; this runs from onActivityCreated, after onCreateView.
     */
    private void initMttViews() {
        // 0. set listeners
        getActivity().findViewById(R.id.lobby_tournament_round1_layout_button).setOnClickListener(this);
        getActivity().findViewById(R.id.lobby_tournament_round2_layout_button).setOnClickListener(this);
        getActivity().findViewById(R.id.lobby_tournament_round3_layout_button).setOnClickListener(this);

        // 1. get widgets
        mTxtHints[ROUND1] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round1_hint);
        mTxtHints[ROUND2] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round2_hint);
        mTxtHints[ROUND3] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round3_hint);
        mLayButton[ROUND1] = (HelveticaBoldButton) getActivity().findViewById(R.id.lobby_tournament_round1_layout_button);
        mLayButton[ROUND2] = (HelveticaBoldButton) getActivity().findViewById(R.id.lobby_tournament_round2_layout_button);
        mLayButton[ROUND3] = (HelveticaBoldButton) getActivity().findViewById(R.id.lobby_tournament_round3_layout_button);
        mLayRound[ROUND1] = (LinearLayout) getActivity().findViewById(R.id.lobby_tournament_round1_layout);
        mLayRound[ROUND2] = (LinearLayout) getActivity().findViewById(R.id.lobby_tournament_round2_layout);
        mLayRound[ROUND3] = (LinearLayout) getActivity().findViewById(R.id.lobby_tournament_round3_layout);
        mTxtRoundLabel[ROUND1] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round1_label);
        mTxtRoundLabel[ROUND2] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round2_label);
        mTxtRoundLabel[ROUND3] = (TextView) getActivity().findViewById(R.id.lobby_tournament_round3_label);
        mTxtRoundLabel[ROUND1].setText(Html.fromHtml(getString(R.string.round_one)));
        mTxtRoundLabel[ROUND2].setText(Html.fromHtml(getString(R.string.round_two)));
        mTxtRoundLabel[ROUND3].setText(Html.fromHtml(getString(R.string.round_three)));
    }

    public void updateMttGui() {
        PlayerInfo player = RoleMainPlayer.getInstance();
        // The rank is compared with each round index: equal means the round is highlighted,
        // greater means the round lies before it.
        int currentRound = player.getShootoutRank();
        int[] mttHistory = player.getShootoutHistoryPlace();
        int size = mttHistory.length;
        // Working on a copy keeps the rewrites below out of the array the player returned.
        int[] place = new int[size];
        for (int i = 0; i < mttHistory.length; i++) {
            place[i] = mttHistory[i];
        }
        // 后一轮已有名次时, 前一轮未参加的记为跳过
        for (int i = size - 1; i > 0; i--) {
            try {
                // Walking backwards lets a skip spread: history {-1, -1, 2} becomes {-1, 0, 2} at
                // i = 2, then {0, 0, 2} at i = 1.
                if (place[i] >= 0 && place[i - 1] == -1) {
                    place[i - 1] = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < mTxtHints.length; i++) {
            long mine = place[i];

            // Stays -1 when i + 1 is past the end of place.
            long next = -1;
            try {
                next = place[i + 1];
            } catch (Exception e) {
            }

            // Setting a background drawable can replace the view's padding, so the bottom padding
            // is read first and reapplied after the background is set; left, top and right become
            // 0.
            int padding = mLayRound[i].getPaddingBottom();

            // "选手钞票"当前轮次加亮
            if (currentRound == i) {
                mTxtRoundLabel[currentRound].setTextColor(GameResMgr.colorWhile);
                // If the active drawable cannot be loaded for lack of memory, the block keeps its
                // old background but the label is still white.
                try {
                    mLayRound[currentRound].setBackgroundResource(R.drawable.shootout_block_active);
                } catch (OutOfMemoryError e) {
                }
            } else {
                mTxtRoundLabel[i].setTextColor(GameResMgr.colorGray);
                mLayRound[i].setBackgroundResource(R.drawable.shootout_block);
            }

            mLayRound[i].setPadding(0, 0, 0, padding);

            // An earlier round shows its placing and hides its button when it was won (1) or
            // skipped (0), or when a later round has an entry. With rank 2 and places {0, 3, -1},
            // round 0 shows the skipped text. Round 1 (place 3, no later entry) keeps its tip and
            // button.
            if (currentRound > i && (mine == 1 || mine == 0 || next != -1)) {
                mTxtHints[i].setTextSize(20);
                mTxtHints[i].setText(PLACE_RANK[(int) mine]);
                mLayButton[i].setVisibility(View.GONE);
                mTxtRoundLabel[currentRound].setTextColor(GameResMgr.colorWhile);
            } else {
                // 当前轮次
                mTxtHints[i].setText(ROUND_TIP[i]);
                mTxtHints[i].setTextSize(13);
                mLayButton[i].setVisibility(View.VISIBLE);
            }
        }
        // 如果可以参赛,采用后面显示的规则
        if (currentRound > 0) {
            // Replaces the loop's tip for the current round with the eligibility text; at rank 0
            // round one keeps its tip.
            mTxtHints[currentRound].setText(R.string.shootout_eligible_to);
        }
    }

    @Override
    public void onClick(View v) {
        PlayerInfo player = RoleMainPlayer.getInstance();
        switch (v.getId()) {
            case R.id.lobby_tournament_round1_layout_button:
                // Without a listener every button click does nothing.
                if (listener != null) {
                    if (player.getChips() < ROUND1_MIN_CHIPS) {
                        listener.onChipsUnEnough();
                        return;
                    }
                    listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT1);
                }
                break;
            case R.id.lobby_tournament_round2_layout_button:
                if (listener != null) {
                    int currentRound = player.getShootoutRank();
                    long ownGold = player.getGolds();
                    // A player whose rank is already ROUND2 skips the gold check; anyone else
                    // needs at least ROUND2_MIN_DOLLOR gold, so rank 0 with 4 gold is refused.
                    if (currentRound != ROUND2 && ownGold < ROUND2_MIN_DOLLOR) {
                        listener.onGoldUnEnough();
                        return;
                    }
                    listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT2);
                }
                break;
            case R.id.lobby_tournament_round3_layout_button:
                if (listener != null) {
                    int currentRound = player.getShootoutRank();
                    long ownGold = player.getGolds();
                    // Same rule as round two, with the higher round-three minimum.
                    if (currentRound != ROUND3 && ownGold < ROUND3_MIN_DOLLOR) {
                        listener.onGoldUnEnough();
                        return;
                    }
                    listener.onMttRoundClicked(MsgRequestJoinRoom.ENTER_ROOM_MTT3);
                }
                break;
        }
    }
}
