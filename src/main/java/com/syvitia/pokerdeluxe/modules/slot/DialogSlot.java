/*
 * Runs a three-reel slot machine dialog. The player picks one of three bet amounts from Constant
 * and pulls the lever; the reels start spinning at once while a spin request goes to the server.
 * The reply's group type selects a row of arrayWinTable, and the reels stop on that row in order
 * one, two, three, each runnable waiting on the previous reel and on isResultSuccess. A pull locks
 * the lever and the bet until the third reel reports its stop, which unlocks both. On dismissal
 * the runnables are removed and the listener learns whether this session was a free play.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.Constant;
import com.syvitia.pokerdeluxe.DialogBase;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerHome;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgSlotReceiveResult;
import com.syvitia.pokerdeluxe.msg.MsgSlotRequestMultiply;
import com.syvitia.pokerdeluxe.msg.MsgSlotRequestSpin;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.Random;

/**
 * @ClassName: DialogSlot
 */
public class DialogSlot extends DialogBase implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * 曲轴拉动监听接口
     *
     * @ClassName: SlotListener
     */
    public interface SlotListener {

        /**
         * Used only to show a failure tip from slotFaileTipsRes after an unsuccessful spin.
         */
        public void showBuilderDialog(int titleRes, String msg);

        /**
         * Called when the selected bet exceeds the player's gold, or when the gold text is tapped
         * while no spin runs.
         */
        public void showDialogMall();

        /**
         * Receives the value of Constant.isFreePlay captured in onCreate, because a successful
         * spin clears that flag before the dialog closes.
         */
        public void onSlotCloseed(boolean boThisTimeFreePlay);

        public void showDialogRewardTable();

        /**
         * Called only after a successful result has been unpacked and the player's chips set.
         */
        public void onSlotResult();
    }

    private SlotListener listener;

    public void setListener(SlotListener listener) {
        this.listener = listener;
    }

    private TextView tvWonChip;        //! 赢得筹码 (result)
    private TextView tvBetGold;        //! 玩家筹码
    private TextView tvTitleFree;        //! 标题内容

    /**
     * Target symbol index per reel, with -1 meaning no result yet. It is reset before each pull
     * and filled either from arrayWinTable or at random on failure.
     */
    private byte[] nRollResult = new byte[]{-1, -1, -1};        //! 摇动结果
    /**
     * Filled from Constant by flushBetGold. An entry stays -1 until the bet data arrives, and
     * getSelectedBetGold passes that -1 on as "no bet".
     */
    private int[] nBetGold = new int[]{-1, -1, -1};                //! 赌注金额集合

    private final byte INDEX_BETGOLE0 = 0;
    private final byte INDEX_BETGOLE1 = 1;
    private final byte INDEX_BETGOLE2 = 2;

    /**
     * Index into nBetGold used by the next pull; it changes only through the three bet-box clicks.
     */
    private byte bCurSelected = INDEX_BETGOLE0;                    //! 当前选中投注

    /**
     * Set by every server reply, whether the spin succeeded or failed. No reel is told to stop
     * until it is true.
     */
    private boolean isResultSuccess = false;                            //! 是否是摇动成功 (处理一下定时获取游戏结果)
    /**
     * True while no spin runs. Cleared on a pull and set again when the third reel stops.
     */
    private boolean isLockedBet = true;                                //! 是否锁定投注 (用于判定返回)

    /**
     * Symbols per reel, so random picks use indices 0 to 11.
     */
    private final int ITEM_COUNT_SIZE = 12;                            //! 每次产生Item总数

    /**
     * Passed to flushGoldMultipleBg to grey out all three bet boxes during a spin. It lies outside
     * 0..2, so it never matches a bet index.
     */
    private final byte INDEX_BETGOLE0_LOCK = 99;
    /**
     * Sentinel returned by checkoutUserGold. It is kept distinct from -1 (no bet) and from any
     * real bet amount.
     */
    private final byte LACK_OF_GOLD = -2;                            //! 玩家筹码不足
    /**
     * Stake subtracted from the shown gold while a spin runs, so the player sees it taken at once.
     * It is reset to 0 when the third reel stops.
     */
    private int deductGold = 0;                                        //! 扣除筹码 (摇动一次扣除筹码)

    private Button btnPromptTitle;

    private VerticalAutoScrollView autoScrollOne, autoScrollTwo, autoScrollThree;            //! 滚动一二三
    private DrawBarView drawBar;            //! 手柄拉杆
    private DrawTriangleView viewTriangle;            //! 拉杆三角提示
    private DialogRewardTable dialogRewardTable;            //! 奖励翻牌列表

    /**
     * The reel runnables repost themselves here; it is recreated by them if onDismiss has set it
     * to null.
     */
    private Handler handler = new Handler();

    /**
     * Captured in onCreate before any spin can clear Constant.isFreePlay.
     */
    private boolean thisTimeFree = false;    //!只记录一把是否是免费玩游戏

    public DialogSlot(Activity activity) {
        super(activity, R.style.dialog_no_frame);
        // Kept so the close button can check that the activity is not finishing before dismissing.
        this.activity = activity;
    }

    Activity activity;

    /**
     * 初始化自定义控件监听
     */
    private void initCtrlListener() {
        // Each reel starts on a random symbol 0 to 11, so the idle machine does not always show
        // the same row.
        Random rand = new Random();
        autoScrollOne = (VerticalAutoScrollView) findViewById(R.id.autoScrollOne);
        autoScrollOne.setCurSelected(Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE);

        autoScrollTwo = (VerticalAutoScrollView) findViewById(R.id.autoScrollTwo);
        autoScrollTwo.setCurSelected(Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE);

        autoScrollThree = (VerticalAutoScrollView) findViewById(R.id.autoScrollThree);
        autoScrollThree.setCurSelected(Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE);

        // All three reels share one listener, but it acts only on the third reel's stop.
        autoScrollOne.setOnWheelChangerListener(OnWheelChanger);
        autoScrollTwo.setOnWheelChangerListener(OnWheelChanger);
        autoScrollThree.setOnWheelChangerListener(OnWheelChanger);

        drawBar = (DrawBarView) findViewById(R.id.viewDrawBar);
        drawBar.setOnPullDownChangerListener(OnPulDownLis);

        viewTriangle = (DrawTriangleView) findViewById(R.id.viewTriangle);

        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.btnPaytable).setOnClickListener(this);
        tvTitleFree = (TextView) findViewById(R.id.tvTitleFree);

        findViewById(R.id.lyGoldMultiple1).setOnClickListener(this);
        findViewById(R.id.lyGoldMultiple2).setOnClickListener(this);
        findViewById(R.id.lyGoldMultiple3).setOnClickListener(this);

        btnPromptTitle = (Button) findViewById(R.id.btnPromptTitle);
        tvWonChip = (TextView) findViewById(R.id.tvWonChip);
        tvBetGold = (TextView) findViewById(R.id.tvBetGold);
        // The gold text is clickable; tapping it opens the mall only while no spin runs.
        tvBetGold.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initCtrlListener and the refresh calls that follow, because they all
        // look up views in this layout.
        setContentView(R.layout.layout_slot);

        // 初始化自定义控件监听
        initCtrlListener();

        // 加载数据包
        requestMultiply();

        // 加载内容
        loadInitSet();

        // 设置事件监听
        HandlerHome.getInstance().setOnReceiveSlotListener(OnReceiveSlotLis);
        // 离开本界面, 最后初始化
        setOnDismissListener(this);

        //!统计只记录一把是否是免费玩游戏
        thisTimeFree = Constant.isFreePlay;
    }


    /*
     * ##** 监听消息处理 **##
     */
    /**
     * @Fields OnReceiveSlotLis 老虎机处理事件
     */
    private HandlerHome.OnReceiveSlotListener OnReceiveSlotLis = new HandlerHome.OnReceiveSlotListener() {

        // A spinRet of 0 is success. Whatever the outcome, isResultSuccess is set at the end so
        // the spinning reels may stop.
        @Override
        public void OnSlotResult(MsgSlotReceiveResult spinResMsg) {
            // 设置结果集合
            if (spinResMsg.spinRet == 0) {
                // Group types outside the table are ignored, leaving nRollResult as reset before
                // the pull.
                if (spinResMsg.groupType >= 0 && spinResMsg.groupType < arrayWinTable.length) {
                    // A successful spin consumes any pending free play, so the next flushWnd shows
                    // the bet boxes again.
                    Constant.isFreePlay = false;                        //标记免费游戏已经使用
                    nRollResult = packRollResult(spinResMsg.groupType);    // 打包滚动结果数据

                    // Stored for flushWnd, which shows it once the third reel stops.
                    lWinCoins = spinResMsg.winCoins;
                    RoleMainPlayer.getInstance().setChips(spinResMsg.totalCoins);

                    if (listener != null) {
                        listener.onSlotResult();
                    }
                }
            } else {    // 失败
                // 生成随机的
                int i = 0;
                // On failure the reels still need targets, so each one gets a random symbol.
                Random rand = new Random();
                // Checked for null because onDismiss clears the array.
                while (null != nRollResult && i < nRollResult.length) {
                    nRollResult[i] = (byte) (Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE);
                    ++i;
                }
                if (listener != null) {
                    // spinRet n shows tip n-1; for example, spinRet 2 shows slot_fail_tip2.
                    listener.showBuilderDialog(R.string.dialog_register_title,
                            getContext().getString(slotFaileTipsRes[spinResMsg.spinRet - 1]));
                }
            }

            isResultSuccess = true;
        }

        // Refreshes the bet boxes, the max-win prompt and the gold display from the newly cached
        // bet data.
        @Override
        public void OnSlotMultiply() {
            // 刷新底部下注数据及显示
            flushBetGold();
            flushPropmtTitle();
            flushWnd();
        }
    };
    /**
     * Failure tips indexed by spinRet minus one.
     */
    private int[] slotFaileTipsRes = {R.string.slot_fail_tip1, R.string.slot_fail_tip2, R.string.slot_fail_tip3, R.string.slot_fail_tip4};

    /**
     * @Fields OnWheelChanger 滚动停止监听
     */
    private VerticalAutoScrollView.OnWheelChangedListener OnWheelChanger = new VerticalAutoScrollView.OnWheelChangedListener() {

        @Override
        public void OnWheelChangerListener(View wheel, int newValue) {
            // The third reel is the last to stop, since runThree waits on reel two and runTwo
            // waits on reel one.
            if (wheel.getId() != R.id.autoScrollThree)
                return;

            // 设置锁定操作
            drawBar.setLockedResult(false);    // 重新设置一下锁定事件
            isLockedBet = true;
            // The stake is no longer subtracted from the shown gold once the round has ended.
            deductGold = 0;
            flushWnd();

            // 根据赔率设置文本
            flushPropmtTitle();

            // 设置选中下住显示状态
            flushGoldMultipleBg(bCurSelected);
        }
    };

    /**
     * @Fields OnPulDownLis 下拉滚动监听
     */
    private DrawBarView.OnPullDownListener OnPulDownLis = new DrawBarView.OnPullDownListener() {

        @Override
        public void OnPullDownChangerListener() {
            // Ignores pulls while a spin is locked in.
            if (!drawBar.isUnlockResult())
                return;

            // 任一滚动未停止则返回
            if (!autoScrollOne.isStopScroll() || !autoScrollTwo.isStopScroll()
                    || !autoScrollThree.isStopScroll())
                return;

            // 恢复 ( 设置时间退出 使用 )
            resetTimeResult();

            // 获取用户选中下注金额
            int betGold = checkoutUserGold();
            // For a free play, checkoutUserGold returns 0, so a pull passes both checks and sends
            // a zero bet.
            if (LACK_OF_GOLD == betGold) {
                if (listener != null) {
                    listener.showDialogMall();
                }
                return;
            } else if (-1 == betGold) {
                // 赌注金额未选中
                return;
            }

            /* 进入等待时间, 锁定下注 */
            isLockedBet = false;
            // Locked before the request goes out, so a second pull cannot send another spin.
            drawBar.setLockedResult(true);

            // 开始摇动
            startAutoScroll();

            // 发送摇动消息, 通知服务器
            MsgSlotRequestSpin msgReq = new MsgSlotRequestSpin(betGold);
            // The reels are already spinning. The reply comes later through OnSlotResult, which
            // fills nRollResult.
            MessageSender.getInstance().addMessage(msgReq);

            btnPromptTitle.setText(getContext().getString(R.string.slot_good_luck));

            // 灰色不可选状态
            flushGoldMultipleBg(INDEX_BETGOLE0_LOCK);

            // 设置扣除筹码值
            deductGold = betGold;

            // 重置赢得筹码
            lWinCoins = 0;
            // Shows gold minus the stake; for example, 5,000 gold with a 1,000 bet shows 4,000
            // until the third reel stops.
            flushWnd();    // 属性

            //!记录该用户点过摇杆
            long iggId = RoleMainPlayer.getInstance().getIggId();
            // Stores the id under its own string as the key. From then on flushViewTriangle reads
            // a positive value and hides the lever hint for that id.
            if (iggId > 0) {
                PreferencesMgr.getInstance().putLong(getContext(), String.valueOf(iggId), iggId);
                flushViewTriangle();
            }
        }
    };

    /**
     * 加载数据包
     */
    private boolean requestMultiply() {
        // 判定是否存在数据包
        if (Constant.betGold1 != -1 && Constant.ratio1 != -1) {
            // Bet data is already cached in Constant from an earlier reply, so the boxes are
            // filled directly and no request is sent.
            flushBetGold();
            flushPropmtTitle();
            return true;
        }

        // 请求数据包
        MsgSlotRequestMultiply msgReqMul = new MsgSlotRequestMultiply();
        // Returns false; the bet boxes and prompt are filled later by OnSlotMultiply.
        MessageSender.getInstance().addMessage(msgReqMul);
        return false;
    }

    /**
     * 加载数据
     */
    private void loadInitSet() {
        // Draws the gold, the win and the prompt from current state, and starts or hides the lever
        // hint.
        flushWnd();
        flushPropmtTitle();
        flushViewTriangle();
    }

    /**
     * @Title: flushViewTriangle
     * @Description: 刷新拉杆动画
     */
    private void flushViewTriangle() {
        //!该用户点过摇杆则不再提示
        long triangleUid = PreferencesMgr.getInstance().getLong(getContext(), String.valueOf(RoleMainPlayer.getInstance().getIggId()));
        // Running out of memory while starting or closing the hint animation is only logged.
        try {
            // A value of 0 or less is taken to mean this id has never pulled the lever.
            if (triangleUid <= 0) {
                viewTriangle.start();
            } else {
                viewTriangle.close();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * @Fields lWinCoins 赢得筹码
     */
    private long lWinCoins;

    /**
     * @Title: flushWnd
     * @Description:刷新筹码显示
     */
    private void flushWnd() {
        // A free play hides the bet boxes, since the stake is 0 whatever is selected.
        if (Constant.isFreePlay) {
            tvTitleFree.setText(getContext().getString(R.string.slot_txt_title));
            findViewById(R.id.lyMultiple).setVisibility(View.GONE);
        } else {
            tvTitleFree.setText(getContext().getString(R.string.slot_txt_title2));
            findViewById(R.id.lyMultiple).setVisibility(View.VISIBLE);
        }
        // Clamped at 0, so a stake above the cached gold never shows a negative amount.
        tvBetGold.setText(StringUtil.getValueWithComma(Math.max(0, RoleMainPlayer.getInstance().getGolds() - deductGold)));
        tvWonChip.setText("$" + StringUtil.getValueWithUnit(lWinCoins, "%.2"));
    }

    /**
     * @Title: flushPropmtTitle
     * @Description: 刷新提示文字
     */
    private void flushPropmtTitle() {
        // The max win is 1,000,000 times ratio3, or times 1 on a free play; for example, a ratio3
        // of 5 shows 5,000,000 as formatted by getValueWithUnit.
        int maxRatioVal;
        if (Constant.isFreePlay) {
            maxRatioVal = 1;
        } else {
            // 判定数据包是有加载
            if (Constant.ratio3 != -1) {
                maxRatioVal = Constant.ratio3;
            } else {
                // Bet data not loaded yet, so the prompt is left blank.
                btnPromptTitle.setText(null);
                return;
            }
        }

        btnPromptTitle.setText(getContext().getString(R.string.slot_win_max,
                StringUtil.getValueWithUnit(1000000l * maxRatioVal, "%.2")));
    }

    /**
     * @Title: flushBetGold
     * @Description: 设置赌注金额
     */
    private void flushBetGold() {
        // The copy must happen before a pull, since getSelectedBetGold reads only nBetGold.
        nBetGold[INDEX_BETGOLE0] = Constant.betGold1;
        nBetGold[INDEX_BETGOLE1] = Constant.betGold2;
        nBetGold[INDEX_BETGOLE2] = Constant.betGold3;

        ((TextView) findViewById(R.id.tvBetGoldOne)).setText(Constant.betGold1 + "");
        ((TextView) findViewById(R.id.tvBetGoldTwo)).setText(Constant.betGold2 + "");
        ((TextView) findViewById(R.id.tvBetGoldThree)).setText(Constant.betGold3 + "");

        ((TextView) findViewById(R.id.tvBetTitleOne)).setText(getBetTitle(Constant.ratio1));
        ((TextView) findViewById(R.id.tvBetTitleTwo)).setText(getBetTitle(Constant.ratio2));
        ((TextView) findViewById(R.id.tvBetTitleThree)).setText(getBetTitle(Constant.ratio3));
    }

    /**
     * Label under each bet box: the ratio with thousands separators followed by the slot_win_max3
     * text.
     */
    private String getBetTitle(int betMultiplying) {
        return StringUtil.getValueWithComma(betMultiplying) + getContext().getString(R.string.slot_win_max3);
    }

    /**
     * @Title: packRollResult
     * @Description: 打包滚动结果
     */
    private byte[] packRollResult(int index) {
        // Copies the row for index. The last two rows hold -1 placeholders that are then replaced
        // by random symbols.
        byte[] results = new byte[arrayWinTable[0].length];
        int i = 0;
        while (i < results.length) {
            results[i] = arrayWinTable[index][i];
            ++i;
        }

        int num = arrayWinTable.length;
        // For row {11, 11, -1}, reel three is rerolled until it is not 11, so it can never show
        // {11, 11, 11}, which is a separate row.
        if (index == num - 1) {
            Random rand = new Random();
            while (11 == (results[1] = (byte) (Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE)))
                ;

            // Reel three stays fully random; only reel two must avoid 11.
            results[2] = (byte) (Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE);
        } else if (index == num - 2) {
            Random rand = new Random();
            // For row {11, 11, -1}, the same reroll keeps reel three from showing the {11, 11, 11}
            // row.
            while (11 == (results[2] = (byte) (Math.abs(rand.nextInt()) % ITEM_COUNT_SIZE)))
                ;
        }

        return results;
    }

    /**
     * A background that cannot be loaded for lack of memory is only logged, and the view keeps its
     * old background.
     */
    private void setViewBg(int viewId, int resId) {
        try {
            findViewById(viewId).setBackgroundResource(resId);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: flushGoldMultipleBg
     * @Description: 设置可选倍数框背景状态
     */
    private void flushGoldMultipleBg(byte index) {
        // During a spin all three boxes get the grey background.
        if (INDEX_BETGOLE0_LOCK == index) {
            setViewBg(R.id.lyGoldMultiple1, R.drawable.solt_multiple_bg3);
            setViewBg(R.id.lyGoldMultiple2, R.drawable.solt_multiple_bg3);
            setViewBg(R.id.lyGoldMultiple3, R.drawable.solt_multiple_bg3);
        } else if (INDEX_BETGOLE0 == index) {
            // The chosen box gets the bg2 background and the other two get the selector drawable.
            setViewBg(R.id.lyGoldMultiple1, R.drawable.solt_multiple_bg2);
            setViewBg(R.id.lyGoldMultiple2, R.drawable.solt_multiple_selector);
            setViewBg(R.id.lyGoldMultiple3, R.drawable.solt_multiple_selector);
        } else if (INDEX_BETGOLE1 == index) {
            setViewBg(R.id.lyGoldMultiple2, R.drawable.solt_multiple_bg2);
            setViewBg(R.id.lyGoldMultiple1, R.drawable.solt_multiple_selector);
            setViewBg(R.id.lyGoldMultiple3, R.drawable.solt_multiple_selector);
        } else if (INDEX_BETGOLE2 == index) {
            setViewBg(R.id.lyGoldMultiple3, R.drawable.solt_multiple_bg2);
            setViewBg(R.id.lyGoldMultiple1, R.drawable.solt_multiple_selector);
            setViewBg(R.id.lyGoldMultiple2, R.drawable.solt_multiple_selector);
        }
    }

    /**
     * @Title: checkoutUserGold
     * @Description: 判定对比用户玩家筹码
     */
    private int checkoutUserGold() {
        //!免费游戏 下注直接0个筹码
        if (Constant.isFreePlay)
            return 0;

        // 获取选中下注金额
        int betGold = getSelectedBetGold();

        // -1 means no bet amount is loaded. It is passed up so the pull is ignored.
        if (-1 == betGold) {
            return betGold;
        } else if (RoleMainPlayer.getInstance().getGolds() < betGold) {
            return LACK_OF_GOLD;
        }

        return betGold;
    }

    /**
     * @Title: getSelectedBetGold
     * @Description: 获取选中下注金额
     */
    private int getSelectedBetGold() {
        // Stays -1 when onDismiss has cleared the array or the index is out of range.
        int goldVal = -1;
        if (null != nBetGold && bCurSelected < nBetGold.length)
            goldVal = nBetGold[bCurSelected];
        return goldVal;
    }

    /**
     * @Title: resetTimeResult
     * @Description: 恢复时间结果数据
     */
    private void resetTimeResult() {
        // Clearing the flag and the start times before each spin makes every runnable wait afresh
        // for the new reply.
        isResultSuccess = false;
        lStartTimeOne = 0;
        lStartTimeTwo = 0;
        lStartTimeThree = 0;
        int i = 0;
        while (i < nRollResult.length) {
            nRollResult[i] = -1;
            ++i;
        }
    }

    /**
     * A value of 0 means the reel's timer has not started; each runnable sets its own on its first
     * qualifying pass.
     */
    private long lStartTimeOne = 0, lStartTimeTwo = 0, lStartTimeThree = 0;

    /**
     * Speed offset applied on every frame while a reel is still spinning freely.
     */
    private final int SCROLL_OFFSET_SPEEDUP = 10;

    /**
     * Created once on the first pull and reused by later pulls until onDismiss clears them.
     */
    private Runnable runOne, runTwo, runThree;    //! 启用三个线程

    /**
     * @Title: startAutoScroll
     * @Description: 开始滚动
     */
    private void startAutoScroll() {
        autoScrollOne.setScrollPrepare();
        autoScrollTwo.setScrollPrepare();
        autoScrollThree.setScrollPrepare();

        // Each runnable reposts itself while its reel scrolls, so a single start keeps the reel
        // animating.
        if (null == runOne) {
            runOne = new Runnable() {
                public void run() {
                    if (0 == lStartTimeOne) {
                        lStartTimeOne = System.currentTimeMillis();
                    }

                    // Reel one stops only after more than 2 s of spinning and once a reply is in;
                    // for example, a reply at 500 ms still waits until 2 s.
                    if ((System.currentTimeMillis() - lStartTimeOne) > 2000
                            && isResultSuccess) {
                        autoScrollOne.setResultVal(nRollResult[0]);
                        autoScrollOne.setScrollFreeGear();
                        autoScrollOne.setScrollingPerformedStop();
                    } else {
                        autoScrollOne.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
                    }

                    autoScrollOne.flush();
                    // Reposts itself while the reel is still scrolling; once the reel stops, the
                    // loop ends.
                    if (autoScrollOne.isScrollingPerformed()) {
                        if (null == handler)
                            handler = new Handler();
                        handler.post(this);
                    }
                }
            };
        }

        if (null == runTwo) {
            runTwo = new Runnable() {
                public void run() {
                    // Reel two keeps speeding until reel one stops. It then starts a timer and
                    // stops after more than 300 ms, once a reply is in.
                    if (autoScrollOne.isStopScroll()) {
                        if (0 == lStartTimeTwo) {
                            lStartTimeTwo = System.currentTimeMillis();
                        } else {
                            if ((System.currentTimeMillis() - lStartTimeTwo) > 300
                                    && isResultSuccess) {
                                autoScrollTwo.setResultVal(nRollResult[1]);
                                autoScrollTwo.setScrollFreeGear();
                                autoScrollTwo.setScrollingPerformedStop();
                            }
                        }
                    } else {
                        autoScrollTwo.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
                    }

                    autoScrollTwo.flush();
                    if (autoScrollTwo.isScrollingPerformed()) {
                        if (null == handler)
                            handler = new Handler();
                        handler.post(this);
                    }
                }
            };
        }

        if (null == runThree) {
            runThree = new Runnable() {
                public void run() {
                    // Same rule as reel two, but timed from the stop of reel two.
                    if (autoScrollTwo.isStopScroll()) {
                        if (0 == lStartTimeThree) {
                            lStartTimeThree = System.currentTimeMillis();
                        } else {
                            if ((System.currentTimeMillis() - lStartTimeThree) > 300
                                    && isResultSuccess) {
                                autoScrollThree.setResultVal(nRollResult[2]);
                                autoScrollThree.setScrollFreeGear();
                                autoScrollThree.setScrollingPerformedStop();
                            }
                        }
                    } else {
                        autoScrollThree.setSpeedOff(SCROLL_OFFSET_SPEEDUP);
                    }

                    autoScrollThree.flush();
                    if (autoScrollThree.isScrollingPerformed()) {
                        if (null == handler)
                            handler = new Handler();
                        handler.post(this);
                    }
                }
            };
        }

        // Each runnable's first pass runs on a new thread. Later passes are posted to handler and
        // run on its looper thread.
        new Thread(runOne).start();
        new Thread(runTwo).start();
        new Thread(runThree).start();
    }

    /**
     * @Fields arrayWinTable 中奖表格
     * 按 groupType 索引的三个滚动结果; -1 表示该位置随机生成
     */
    private final byte[][] arrayWinTable = new byte[][]
            {
                    {0, 0, 0},
                    {1, 1, 1},
                    {2, 2, 2},
                    {3, 3, 3},
                    {4, 4, 4},
                    {5, 5, 5},
                    {6, 6, 6},
                    {7, 7, 7},
                    {8, 8, 8},
                    {8, 4, 8},
                    {8, 5, 8},
                    {8, 6, 8},
                    {8, 7, 8},
                    {9, 9, 9},
                    {9, 4, 9},
                    {9, 5, 9},
                    {9, 6, 9},
                    {9, 7, 9},
                    {10, 10, 10},
                    {10, 4, 10},
                    {10, 5, 10},
                    {10, 6, 10},
                    {10, 7, 10},
                    {11, 11, 11},
                    {11, 11, -1},
                    {11, -1, -1},
            };

    @Override
    public void onDismiss(DialogInterface arg0) {

        // 释放滚动值
        try {
            // Cleared so that a reply arriving after dismissal finds no roll array to fill.
            nBetGold = null;
            nRollResult = null;
            // Pending reposts are removed so the reel loops end. The runnables are nulled so a
            // later pull builds new ones.
            if (null != handler) {
                if (null != runOne) {
                    handler.removeCallbacks(runOne);
                    runOne = null;
                }
                if (null != runTwo) {
                    handler.removeCallbacks(runTwo);
                    runTwo = null;
                }
                if (null != runThree) {
                    handler.removeCallbacks(runThree);
                    runThree = null;
                }
                handler = null;
            }
        } catch (Exception e) {
        }

        // After this, the close button no longer calls dismiss.
        activity = null;

        if (listener != null) {
            // thisTimeFree is reported once and then cleared, so a later call cannot report it
            // again.
            listener.onSlotCloseed(thisTimeFree);
            thisTimeFree = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                // Dismisses only while the activity is alive.
                if (null != activity && !activity.isFinishing())
                    dismiss();
                break;

            /* 中奖表格 */
            case R.id.btnPaytable:
                if (listener != null)
                    listener.showDialogRewardTable();
                break;

            /* 选中第一个赌注 */
            case R.id.lyGoldMultiple1:
                // The new choice takes effect on the next pull through getSelectedBetGold.
                bCurSelected = INDEX_BETGOLE0;
                flushGoldMultipleBg(INDEX_BETGOLE0);
                break;

            /* 选中第二个赌注 */
            case R.id.lyGoldMultiple2:
                bCurSelected = INDEX_BETGOLE1;
                flushGoldMultipleBg(INDEX_BETGOLE1);
                break;

            /* 选中第三个赌注 */
            case R.id.lyGoldMultiple3:
                bCurSelected = INDEX_BETGOLE2;
                flushGoldMultipleBg(INDEX_BETGOLE2);
                break;

            /* 筹码 */
            case R.id.tvBetGold:
                // Ignored while a spin runs.
                if (!isLockedBet)
                    return;
                if (null != listener)
                    listener.showDialogMall();
                break;
        }
    }
}
