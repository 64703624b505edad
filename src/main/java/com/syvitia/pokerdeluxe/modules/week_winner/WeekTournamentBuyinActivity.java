/*
 * Shows the weekly tournament buy-in screen for one fee type, gold or chips. It has up to four
 * room tabs, the player's ring progress and rank for the selected room, the prize, a ticket count,
 * a countdown and a buy-in button that starts a game. On create it asks HandlerWeekTournament for
 * room info. That response selects the remembered tab, which asks for rank info, and the rank
 * response fills the level, fee and rank views through updateUiByWeekWinnerRingLevelInfo.
 * Responses are delivered only between onStart and onStop, and every update method reads the
 * selected tab index, which is saved per fee type.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.PokerCountDownTimer;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.util.StringUtil;
import com.syvitia.pokerdeluxe.widget.HorizontalProgressBar;

public class WeekTournamentBuyinActivity extends BaseActivity implements View.OnClickListener, HandlerWeekTournament.OnWeekTournamentListener, PokerCountDownTimer.CountDownListener {
    private static final String KEY_WEEK_TOURNAMENT_FEE_TYPE = "key_week_tournament_tag";
    public static final String KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB = "week_tournament_last_select_tab";
    private Button btnBuyIn;
    private ImageView[] buttons;
    /**
     * Fee shown on the buy-in button, taken from the selected room's ring level; onBuyInClick
     * passes this amount to the handler's check.
     */
    private long currentBuyInFee;
    private ImageView ivRing;
    private int mFeeType;
    private HorizontalProgressBar mProgressBar;
    private WeekTournamentBuyinInfo mWeekTournamentBuyinInfo;
    private ImageView profileIcon;
    private TextView profileName;
    private TextView profileRings;
    private TextView timerView;
    private TextView tvNextLevel;
    private TextView tvProgress;
    private TextView tvTicket;
    private TextView tvTitle;
    private CountDownTimer weekWinnerCountDownTimer;
    private TextView winnerWinAward;
    /**
     * Logical room index (0 to 3) of the selected tab, not the position of the view on screen;
     * setupView maps the two.
     */
    private int lastSelectedTab = 0;
    /**
     * Stays true until the first onResume, so that resume does not repeat the tab selection the
     * room-info response already performs.
     */
    private boolean isFirstComin = true;

    /**
     * Passes the fee type as an extra that init reads back; a missing extra falls back to gold.
     */
    private static void startWeekTournamentBuyInActivity(BaseActivity activity, int feeType) {
        Bundle arg = new Bundle();
        arg.putInt(KEY_WEEK_TOURNAMENT_FEE_TYPE, feeType);
        activity.startNewActivity(WeekTournamentBuyinActivity.class, arg);
    }

    public static void startGoldWeekTournamentBuyInActivity(BaseActivity activity) {
        startWeekTournamentBuyInActivity(activity, WeekTournamentBuyinInfo.FEE_GOLD);
    }

    public static void startChipsWeekTournamentBuyInActivity(BaseActivity activity) {
        startWeekTournamentBuyInActivity(activity, WeekTournamentBuyinInfo.FEE_CHIPS);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.isFirstComin = true;
        setContentView(R.layout.layout_winner_buyin);
        init();
        setupView();
        initData();
    }

    private void init() {
        this.mFeeType = getIntent().getIntExtra(KEY_WEEK_TOURNAMENT_FEE_TYPE, WeekTournamentBuyinInfo.FEE_GOLD);
        // setupView and initData both rely on this object. The factory covers only the gold and
        // chips fee types.
        this.mWeekTournamentBuyinInfo = WeekTournamentBuyinInfo.createWeekTournamentBuyinInfoByFeeType(this.mFeeType);
    }

    private void initData() {
        // The key is the shared prefix alone for gold and the prefix plus "_CHIPS" for chips, so
        // each fee type remembers its own tab. selectTab writes the same key.
        String key = String.format("%s%s", new Object[]{KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, this.mFeeType == WeekTournamentBuyinInfo.FEE_GOLD ? "" : "_CHIPS"});
        this.lastSelectedTab = PreferencesMgr.getInstance().getInt(getApplicationContext(), key);
        // An intent extra under the prefix key overrides the stored tab when it is present.
        if (!(getIntent().getExtras() == null || !getIntent().getExtras().containsKey(KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB))) {
            this.lastSelectedTab = getIntent().getIntExtra(KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, this.lastSelectedTab);
        }
        // Index 0 has a room for both fee types, so its room id decides the title and the score
        // name.
        int roomId = this.mWeekTournamentBuyinInfo.getRoomIdByIndex(0).intValue();
        String title = getString(WeekTournamentBuyinInfo.getRoomScoreNameByRoomId(roomId));
        this.tvTitle.setText(getString(WeekTournamentBuyinInfo.isGoldFeeRoom(roomId) ? R.string.winner_buyin_title : R.string.winner_buyin_chips_title));
        this.tvNextLevel.setText(getString(R.string.next_level, new Object[]{title}));
        this.profileIcon.setImageBitmap(RoleMainPlayer.getInstance().getVendorPortraitWithFrame());
        // The progress dialog stays up until onWeekWinnerRoomInfo hides it.
        HandlerWeekTournament.getInstance().requestWeekWinnerRoomInfo();
        showProgressDialog();
    }

    private void setupView() {
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.tvNextLevel = (TextView) findViewById(R.id.tvNextLevel);
        this.tvTicket = (TextView) findViewById(R.id.tvTicket);
        ImageView btn1 = (ImageView) findViewById(R.id.btn1);
        ImageView btn2 = (ImageView) findViewById(R.id.btn2);
        ImageView btn3 = (ImageView) findViewById(R.id.btn3);
        ImageView btn4 = (ImageView) findViewById(R.id.btn4);
        // The array is indexed by logical room index. For gold fees only indices 0 and 3 have
        // rooms, so btn1 and btn2 take those rooms while btn3 and btn4 take the empty indices 1
        // and 2. For chips the views map in order.
        this.buttons = new ImageView[4];
        if (WeekTournamentBuyinInfo.isGoldFeeRoom(this.mWeekTournamentBuyinInfo.getRoomIdByIndex(0).intValue())) {
            this.buttons[0] = btn1;
            this.buttons[3] = btn2;
            this.buttons[1] = btn3;
            this.buttons[2] = btn4;
        } else {
            this.buttons[0] = btn1;
            this.buttons[1] = btn2;
            this.buttons[2] = btn3;
            this.buttons[3] = btn4;
        }
        // Each tag holds the logical index, which onClick passes to selectTab, so a click picks
        // the right room whatever the view order.
        this.buttons[3].setTag(Integer.valueOf(3));
        this.buttons[1].setTag(Integer.valueOf(1));
        this.buttons[2].setTag(Integer.valueOf(2));
        this.buttons[0].setTag(Integer.valueOf(0));
        btn4.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn1.setOnClickListener(this);
        this.ivRing = (ImageView) findViewById(R.id.ivRing);
        this.mProgressBar = (HorizontalProgressBar) findViewById(R.id.exp_progress);
        this.tvProgress = (TextView) findViewById(R.id.exp_progress_text);
        this.profileName = (TextView) findViewById(R.id.playerprofile_name);
        this.profileName.setText(RoleMainPlayer.getInstance().getName());
        this.profileRings = (TextView) findViewById(R.id.playerprofile_rings);
        this.btnBuyIn = (Button) findViewById(R.id.btn_buyin);
        this.timerView = (TextView) findViewById(R.id.timerView);
        this.winnerWinAward = (TextView) findViewById(R.id.winner_win_award);
        this.profileIcon = (ImageView) findViewById(R.id.playerprofile_icon);
    }

    protected void onStart() {
        super.onStart();
        // Removed again in onStop, so responses that come while the screen is stopped are not
        // delivered here. onResume reselects the tab to request fresh data.
        HandlerWeekTournament.getInstance().addListener(this);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
        HandlerWeekTournament.getInstance().removeListener(this);
    }

    /**
     * Saves the choice under the same per-fee-type key read in initData, redraws the tab images,
     * then requests rank info. An index with no room gives room id 0, and the request is skipped.
     */
    private void selectTab(int index) {
        this.lastSelectedTab = index;
        String key = String.format("%s%s", new Object[]{KEY_WEEK_TOURNAMENT_LAST_SELECT_TAB, this.mFeeType == WeekTournamentBuyinInfo.FEE_GOLD ? "" : "_CHIPS"});
        PreferencesMgr.getInstance().putInt(getApplicationContext(), key, index);
        updateButtons();
        Integer roomId = this.mWeekTournamentBuyinInfo.getRoomIdByIndex(this.lastSelectedTab);
        if (roomId.intValue() != 0) {
            requestRankInfo(roomId);
        }
    }

    private void requestRankInfo(Integer roomId) {
        showProgressDialog();
        HandlerWeekTournament.getInstance().requestWeekWinnerRankInfo(roomId);
    }

    /**
     * The current tab gets its selected image and the others their normal image. An index with no
     * room gives image id 0, which hides that view. OutOfMemoryError while loading an image is
     * caught and ignored, leaving the previous image in place.
     */
    private void updateButtons() {
        for (int i = 0; i < this.buttons.length; i++) {
            int res;
            if (i == this.lastSelectedTab) {
                res = this.mWeekTournamentBuyinInfo.getSelectedStateImageIdByIndex(i);
            } else {
                res = this.mWeekTournamentBuyinInfo.getNormalStateImageIdByIndex(i);
            }
            try {
                this.buttons[i].setImageResource(res);
            } catch (OutOfMemoryError e) {
            }
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            this.buttons[i].setVisibility(res > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        try {
            this.ivRing.setImageBitmap(BitmapFactory.decodeResource(getResources(), this.mWeekTournamentBuyinInfo.getRingImageIdByIndex(this.lastSelectedTab)));
        } catch (OutOfMemoryError e2) {
        }
    }

    public void onClick(View v) {
        selectTab(((Integer) v.getTag()).intValue());
    }

    /**
     * Pushed level info is applied only when it belongs to the selected tab. An unknown room id
     * gives index -1, which never matches.
     */
    public void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
        if (this.mWeekTournamentBuyinInfo.getRoomIndexByRoomId(info.firstRoomId) == this.lastSelectedTab) {
            updateUiByWeekWinnerRingLevelInfo(info);
        }
    }

    /**
     * The list is sorted before the player's position is looked up, so the index follows the
     * sorted order. The buy-in button tag is set to the selected room, which lets onBuyInClick
     * proceed. If the handler holds no level info for the room, a new one with score 0 is built,
     * then the rank and week score are filled in.
     */
    public void onWeekWinnerRankInfo(MsgRespWeekWinnerRank resp) {
        hideProgressDialog();
        if (resp != null) {
            resp.sortRankDataList();
            int rank = resp.getRankIndexFromRankDataList(RoleMainPlayer.getInstance().getIggId());
            Integer roomId = this.mWeekTournamentBuyinInfo.getRoomIdByIndex(this.lastSelectedTab);
            this.btnBuyIn.setTag(roomId);
            WeekWinnerUserRingLevelInfo weekWinnerUserRingLevelInfo = HandlerWeekTournament.getInstance().getWeekWinnerInfoByFirstRoomId(roomId);
            if (weekWinnerUserRingLevelInfo == null) {
                weekWinnerUserRingLevelInfo = new WeekWinnerUserRingLevelInfo(roomId.intValue(), 0);
            }
            weekWinnerUserRingLevelInfo.rankIndex = rank;
            weekWinnerUserRingLevelInfo.score = resp.weekScore;
            updateUiByWeekWinnerRingLevelInfo(weekWinnerUserRingLevelInfo);
        }
    }

    /**
     * Reselects the stored tab now that room info is loaded, which issues the rank request.
     * limitSec is in seconds and the timer takes milliseconds, so 3600 becomes 3600000. Zero or
     * less shows 00:00:00 at once.
     */
    public void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo infoMsg) {
        hideProgressDialog();
        selectTab(this.lastSelectedTab);
        if (infoMsg.limitSec > 0) {
            this.weekWinnerCountDownTimer = new WeekWinnerCountDownTimer(this.timerView, infoMsg.limitSec * 1000, this);
            this.weekWinnerCountDownTimer.start();
        } else {
            onCountDownFinish(null);
        }
    }

    public void onTicketUpdate() {
        updateTicket();
    }

    /**
     * Shows "X" and the count for the selected room's tickets, e.g. "X3"; a count of zero hides
     * the text.
     */
    private void updateTicket() {
        int ticketNum = HandlerWeekTournament.getInstance().getTicketByRoomId(this.mWeekTournamentBuyinInfo.getRoomIdByIndex(this.lastSelectedTab));
        if (ticketNum > 0) {
            this.tvTicket.setText("X" + ticketNum);
            this.tvTicket.setVisibility(View.VISIBLE);
            return;
        }
        // GONE, so no space is reserved for the ticket text.
        this.tvTicket.setVisibility(View.GONE);
    }

    public void onCountDownFinish(PokerCountDownTimer timer) {
        this.timerView.setText("00:00:00");
    }

    /**
     * Stores the info as the handler's current one, then fills progress, fee, rank, award and
     * tickets from it.
     */
    private void updateUiByWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo infoMsg) {
        HandlerWeekTournament.getInstance().setCurrentWeekWinnerUserRingLevelInfo(infoMsg);
        HandlerWeekTournament.RingLevelInfo levelInfo = HandlerWeekTournament.getInstance().getRingLevelByWeekWinnerRingLevelInfo(infoMsg.firstRoomId, infoMsg.score);
        // Progress is the level fraction as a percent: 3 of 12 gives 0.25 × 100 = 25.
        this.mProgressBar.setProgress((int) ((((float) levelInfo.numerator) * 1.0f) / ((float) levelInfo.denominator) * 100.0f));
        this.tvProgress.setText(String.format("%d/%d", new Object[]{Integer.valueOf(levelInfo.numerator), Integer.valueOf(levelInfo.denominator)}));
        // The buy-in check uses the fee set here. With check true, a gold fee room where the
        // player holds a ticket is labelled as 1 ticket instead.
        this.currentBuyInFee = this.mWeekTournamentBuyinInfo.getFee(levelInfo);
        WeekTournamentBuyinInfo.RoomFeeUnit fee = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(infoMsg.firstRoomId, this.currentBuyInFee, true);
        this.btnBuyIn.setText(String.format("%s %s %s", new Object[]{getString(R.string.championship_buyin), StringUtil.getValueWithUnit(fee.fee), getString(fee.unit)}));
        // With no score yet the rank is forced to 0, so the first rank string is used.
        if (infoMsg.score <= 0) {
            infoMsg.rankIndex = 0;
        }
        String[] rankStrArray = getResources().getStringArray(R.array.player_ring_rank);
        // Ranks 0 to 3 each pick their own entry, 4 to 100 share entry 4, and ranks above 100 use
        // the last entry. For example, rank 57 uses entry 4 and rank 150 the last one.
        String rankStr = infoMsg.rankIndex < 4 ? rankStrArray[infoMsg.rankIndex] : infoMsg.rankIndex > 100 ? rankStrArray[rankStrArray.length - 1] : rankStrArray[4];
        // Each "SPACE" in the chosen string becomes %d, filled first with the ring level and then
        // with the rank.
        this.profileRings.setText(String.format(rankStr.replace("SPACE", "%d"), new Object[]{Integer.valueOf(levelInfo.ringLevel), Integer.valueOf(infoMsg.rankIndex)}));
        this.profileRings.setCompoundDrawablesWithIntrinsicBounds(WeekTournamentBuyinInfo.getMedalIconIdByRoomId(this.mWeekTournamentBuyinInfo.getRoomIdByIndex(0).intValue()), 0, 0, 0);
        MsgRespWeekWinnerRoomInfo infoMsg2 = HandlerWeekTournament.getInstance().getWeekWinnerRoomInfo();
        if (infoMsg2 != null) {
            // Fee 0 and no ticket check, since only the unit string is needed for the award text.
            WeekTournamentBuyinInfo.RoomFeeUnit fee2 = WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(infoMsg.firstRoomId, 0, false);
            this.winnerWinAward.setText(String.format("%s %s", new Object[]{StringUtil.getValueWithUnit(infoMsg2.getAwardByFirstRoomId(this.mWeekTournamentBuyinInfo.getFeeType(), infoMsg.firstRoomId)), getString(fee2.unit)}));
        }
        // Gold fee sets have no rooms at indices 1 and 2, so those views are hidden again here.
        if (WeekTournamentBuyinInfo.isGoldFeeRoom(infoMsg.firstRoomId)) {
            this.buttons[1].setVisibility(View.INVISIBLE);
            this.buttons[2].setVisibility(View.INVISIBLE);
        }
        updateTicket();
    }

    public void onBackClicked(View view) {
        finish();
    }

    public void onTop100LeadersClicked(View view) {
        startNewActivity(Top100LeadersActivity.class);
    }

    /**
     * Does nothing until a rank response has set the room tag. It continues only when checkEnought
     * accepts the current fee for this fee type. The room is then recorded as the last one
     * entered, which getTableDeskIcon reads, and the game room starts.
     */
    public void onBuyInClick(View view) {
        if (view.getTag() != null) {
            Integer roomId = (Integer) view.getTag();
            if (HandlerWeekTournament.getInstance().checkEnought(this, this.mWeekTournamentBuyinInfo.getFeeType(), this.currentBuyInFee)) {
                HandlerWeekTournament.getInstance().setLastFirstRoomId(roomId);
                ActivityGameRoom.startGameByRoomId(this, roomId);
            }
        }
    }

    public void onHelpClicked(View view) {
        new DialogWeekWinnerHelp(this, this.mWeekTournamentBuyinInfo.getRoomIdByIndex(0).intValue()).show();
    }

    /**
     * Cancels the countdown so it stops writing to timerView once the screen is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.weekWinnerCountDownTimer != null) {
            this.weekWinnerCountDownTimer.cancel();
        }
    }

    /**
     * Skips the first resume, which follows onCreate, because its room-info response selects the
     * tab. Later resumes reselect the tab to refresh rank data.
     */
    protected void onResume() {
        super.onResume();
        if (!this.isFirstComin) {
            selectTab(this.lastSelectedTab);
        }
        this.isFirstComin = false;
    }

    public void onHallOfFameInfo(MsgRespTimesHallOfFame msg) {
    }
}
