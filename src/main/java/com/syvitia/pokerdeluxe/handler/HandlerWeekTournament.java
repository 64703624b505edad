/*
 * Singleton that keeps the client's week tournament state: it parses server messages for room
 * config, per-room ring-level scores, paged rankings, room info, hall of fame data, ticket lists
 * and ticket grants, caches them in maps mostly keyed by first room id, and forwards updates to
 * registered listeners. From that cache it derives ring-level progress from score thresholds, room
 * fees, counts of the two kinds of tournament ticket, and trinket frame bitmaps. Several queries
 * read the room stored by setLastFirstRoomId, so callers set it before asking for the last fee,
 * fee unit or affordability. clear() resets session data but keeps configs, ring-level info and
 * listeners.
 */
package com.syvitia.pokerdeluxe.handler;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreChips;
import com.syvitia.pokerdeluxe.modules.mall.DialogMoreGold;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCouponList;
import com.syvitia.pokerdeluxe.msg.MsgNotifyAddWeekTicket;
import com.syvitia.pokerdeluxe.msg.MsgRequestHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRequestWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRequestWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespHallOfFameHistory;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRank;
import com.syvitia.pokerdeluxe.msg.MsgRespWeekWinnerRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerConfig;
import com.syvitia.pokerdeluxe.msg.MsgWeekWinnerInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfoWithCount;
import com.syvitia.pokerdeluxe.msg.WeekWinnerRingLevelConfig;
import com.syvitia.pokerdeluxe.msg.WeekWinnerUserRingLevelInfo;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HandlerWeekTournament extends MessageHandler {
    /**
     * Item types of the two tournament ticket kinds; they are the only keys of roomTikectMap and
     * notifyAddWeekTicketMap.
     */
    public final static int GOOD_FEE_BEGINNER_ROOM_TIKECT = 5000;//初级房 海选票
    public final static int GOOD_FEE_EXPERT_ROOM_TIKECT = 5001;//高级房 海选票
    public final static int ROOM_UNSUPPORT_TICKET = -1;//普通房无票

    /**
     * Trinket item types; each one is mapped to a frame drawable in mTrinketMap.
     */
    private static final int TRINKET_TYPE_BRONZE = 4401;
    public static final int TRINKET_TYPE_SILVER = 4402;
    public static final int TRINKET_TYPE_GOLD = 4403;
    private static final int TRINKET_TYPE_DIAMOND = 4404;

    private static HandlerWeekTournament instance = new HandlerWeekTournament();
    /**
     * Rank response being assembled from paged messages; it is complete once isEnd() is true.
     */
    private MsgRespWeekWinnerRank lastRequestRankInfo;
    private MsgRespWeekWinnerRoomInfo lastWeekWinnerRoomInfo;
    private int lastRequestRankInfoFirstRoomId = 0;
    /**
     * Room the player chose last; getLastRoomFee, checkEnought(activity), getLastRoomFeeUnit and
     * RingLevelInfo.getFee all read it.
     */
    private int lastFirstRoomId;
    private Map<Integer, MsgRespHallOfFameHistory> hallOfFameHistoryMap = new HashMap<Integer, MsgRespHallOfFameHistory>();
    /**
     * Set from outside and only read by getCurrentRingLevelInfo.
     */
    private WeekWinnerUserRingLevelInfo currentWeekWinnerUserRingLevelInfo;
    private List<OnWeekTournamentListener> listeners = new ArrayList<OnWeekTournamentListener>();
    private Map<Integer, WeekWinnerUserRingLevelInfo> weekWinnerRingLevelInfoMap = new HashMap<Integer, WeekWinnerUserRingLevelInfo>();
    private Map<Integer, MsgWeekWinnerConfig> weekWinnerConfigMap = new HashMap<Integer, MsgWeekWinnerConfig>();
    /**
     * Ticket grants that arrived while no ReceiveRoomTicketListener was registered, summed per
     * ticket type.
     */
    private Map<Integer, Integer> notifyAddWeekTicketMap = new HashMap<Integer, Integer>();

    private Map<Integer, Integer> roomTikectMap = new HashMap<Integer, Integer>();//<房间类型（初级or高级）, 剩余票数>
    private Map<Long, Integer> ticketIdToTypeMap = new HashMap<Long, Integer>();//<票id, 票类型(初级or高级)>
    private List<ReceiveRoomTicketListener> receiveRoomTicketListeners = new ArrayList<ReceiveRoomTicketListener>();

    /**
     * Trinket type to frame drawable; its key set is the full set of week tournament trinket ids.
     */
    private static Map<Integer, Integer> mTrinketMap = new HashMap<Integer, Integer>();
    /**
     * Only two rooms map to a trinket; any other room gives 0 from getTrinketTypeByFirstRoomId.
     */
    private static Map<Integer, Integer> mFirstRoomIdTrinketMap = new HashMap<>();

    static {
        mTrinketMap.put(TRINKET_TYPE_BRONZE, R.drawable.ingame_frame_bronze);
        mTrinketMap.put(TRINKET_TYPE_SILVER, R.drawable.ingame_frame_silver);
        mTrinketMap.put(TRINKET_TYPE_GOLD, R.drawable.ingame_frame_gold);
        mTrinketMap.put(TRINKET_TYPE_DIAMOND, R.drawable.ingame_frame_diamond);

        mFirstRoomIdTrinketMap.put(1090000, TRINKET_TYPE_BRONZE);
        mFirstRoomIdTrinketMap.put(1098000, TRINKET_TYPE_DIAMOND);
    }

    public MsgRespWeekWinnerRoomInfo getWeekWinnerRoomInfo() {
        return lastWeekWinnerRoomInfo;
    }

    private HandlerWeekTournament() {
        // Seeds both ticket types with zero counts; these keys decide which items setTikectInfo
        // accepts and let getTicketByRoomId tell supported rooms from others.
        this.clearWeekRoomTicket();

        // Seeded so the read-and-add in onNotifyAddWeekTicket finds a count for both ticket types.
        notifyAddWeekTicketMap.put(GOOD_FEE_EXPERT_ROOM_TIKECT, 0);
        notifyAddWeekTicketMap.put(GOOD_FEE_BEGINNER_ROOM_TIKECT, 0);
    }

    @Override
    public void onRegisterLocalMessage() {

    }

    @Override
    public void onRegisterNetMessage() {
        // Binds each command code to the method named by the string, so a rename of one of these
        // handlers must be matched here.
        registerNetMessage((short) 8578, "onWeekWinnerConfig");
        registerNetMessage((short) 8596, "onWeekWinnerUserInfo");
        registerNetMessage((short) 8582, "onWeekWinnerRank");
        registerNetMessage((short) 8584, "onTimesHallOfFame");
        registerNetMessage((short) 8585, "onHallOfFameHistory");
        registerNetMessage((short) 8580, "onWeekWinnerRoomInfo");

        registerNetMessage((short) 8200, "onRespTicketList");
        registerNetMessage((short) 8603, "onNotifyAddWeekTicket");
    }

    /**
     * 被更新门票时的通知
     */
    public void onNotifyAddWeekTicket(short command, short length, byte[] data) {
        MsgNotifyAddWeekTicket obj = new MsgNotifyAddWeekTicket(data);
        //若有监听，则回调
        if (receiveRoomTicketListeners.size() > 0) {
            for (ReceiveRoomTicketListener listener : receiveRoomTicketListeners) {
                listener.onReceiveRoomTicket(obj.itemid, obj.addItemNum);
            }
        } else {//否则保存起来
            // The unboxing expects obj.itemid to be one of the two seeded ticket types; for
            // example grants of 2 and then 3 with no listener leave 5 until
            // clearNotifyAddWeekTicket.
            int old = notifyAddWeekTicketMap.get(obj.itemid);
            notifyAddWeekTicketMap.put(obj.itemid, old + obj.addItemNum);
        }
    }

    public Map<Integer, Integer> getNotifyAddWeekTicket() {
        return notifyAddWeekTicketMap;
    }

    /**
     * 门票列表的更新
     */
    public void onRespTicketList(short command, short subcommand, byte[] data) {
        MsgCouponList msg = new MsgCouponList(data);

        // Only pushes the items to PlayerItemMgr; roomTikectMap changes only through
        // setTikectInfo.
        for (NetItemInfoWithCount item : msg.items) {
            PlayerItemMgr.getInstance().updateItem(item);
        }
    }
    public static HandlerWeekTournament getInstance() {

        return instance;
    }

    public void addListener(OnWeekTournamentListener listener) {
        // The contains check keeps a listener from being added twice and notified twice per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnWeekTournamentListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void requestWeekWinnerRankInfo(Integer firstRoomId) {
        MsgRequestWeekWinnerRank req = new MsgRequestWeekWinnerRank(firstRoomId, RoleMainPlayer.getInstance().getIggId());
        MessageSender.getInstance().addMessage(req);
        // Stores the room id after queuing the request.
        lastRequestRankInfoFirstRoomId = firstRoomId;
    }

    public void onWeekWinnerRank(short command, short length, byte[] data) {
        MsgRespWeekWinnerRank msg = new MsgRespWeekWinnerRank(data);
        // A rank that has finished is released first, so the next page starts a new accumulation
        // rather than extending a completed one.
        if (lastRequestRankInfo != null && lastRequestRankInfo.isEnd()) {
            lastRequestRankInfo.clear();
            lastRequestRankInfo = null;
        }

        // A page for the same first room id as the pending rank is appended; a page for another
        // room replaces the pending one and drops its pages.
        if (lastRequestRankInfo != null && (lastRequestRankInfo == null || lastRequestRankInfo.firstRoomId == msg.firstRoomId)) {
            lastRequestRankInfo.append(msg);
        } else {
            lastRequestRankInfo = msg;
        }
        // Listeners hear only the completed rank; pages that are not the last are held silently.
        if (lastRequestRankInfo.isEnd() && listeners != null) {
            notifyWeekWinnerRankInfoListener(lastRequestRankInfo);
        }
    }

    public void onWeekWinnerUserInfo(short command, short length, byte[] data) {
        MsgWeekWinnerInfo msg = new MsgWeekWinnerInfo(data);
        // Each ring-level entry is merged into the cache and notified one by one.
        for (WeekWinnerUserRingLevelInfo info : msg.mRingLevelInfo) {
            updateWeekWinnerRingLevelInfo(info);
        }
    }

    public void onWeekWinnerRoomInfo(short command, short length, byte[] data) {
        lastWeekWinnerRoomInfo = new MsgRespWeekWinnerRoomInfo(data);
        if (listeners != null) {
            notifyWeekWinnerRoomInfoListener(lastWeekWinnerRoomInfo);
        }
    }

    /**
     * The first config for a room is stored as is; later ones are merged into that stored object
     * with update, so references held elsewhere see the new values.
     */
    public void onWeekWinnerConfig(short command, short length, byte[] data) {
        MsgWeekWinnerConfig msg = new MsgWeekWinnerConfig(data);
        MsgWeekWinnerConfig oldMsg = weekWinnerConfigMap.get(msg.firstRoomId);
        if (oldMsg != null) {
            oldMsg.update(msg);
        } else {
            weekWinnerConfigMap.put(msg.firstRoomId, msg);
        }
    }

    private void updateWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
        WeekWinnerUserRingLevelInfo oldInfo = weekWinnerRingLevelInfoMap.get(info.firstRoomId);
        if (oldInfo != null) {
            // The merged cached object, not the incoming one, is passed to listeners.
            oldInfo.updateInfo(info);
            info = oldInfo;
        } else {
            weekWinnerRingLevelInfoMap.put(info.firstRoomId, info);
        }
        notifyWeekWinnerUserRingLevelInfoListener(info);
    }

    private void notifyWeekWinnerUserRingLevelInfoListener(WeekWinnerUserRingLevelInfo info) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRingLevelInfo(info);
        }
    }

    private void notifyHallOfFameListener(MsgRespTimesHallOfFame msg) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onHallOfFameInfo(msg);
        }
    }

    private void notifyWeekWinnerRoomInfoListener(MsgRespWeekWinnerRoomInfo msg) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRoomInfo(msg);
        }
    }

    private void notifyWeekWinnerRankInfoListener(MsgRespWeekWinnerRank msg) {
        for (OnWeekTournamentListener listener : listeners) {
            listener.onWeekWinnerRankInfo(msg);
        }
    }

    public WeekWinnerUserRingLevelInfo getWeekWinnerInfoByFirstRoomId(Integer firstRoomId) {
        return weekWinnerRingLevelInfoMap.get(firstRoomId);
    }

    public MsgRespWeekWinnerRank getLastRankInfo() {
        return lastRequestRankInfo;
    }

    public void setLastFirstRoomId(int firstRoomId) {
        lastFirstRoomId = firstRoomId;
    }

    public int getLastFirstRoomId() {
        return lastFirstRoomId;
    }

    public long getLastRoomFee() {
        return getRoomFeeByRoomId(lastFirstRoomId);
    }

    /**
     * Scans the room's ring-level thresholds from the last entry back and takes the first one
     * whose score the points reach. With scores 100, 300 and 600, 350 points give the level of 300
     * with progress 50 of 300; 700 points hit the last entry and give 1 of 1; 50 points reach
     * none, so the level stays 0 and progress is 50 of the first score, 100. Without config the
     * result is level 0, 0 of -1, and zero fees.
     */
    public RingLevelInfo getRingLevelByWeekWinnerRingLevelInfo(int firstRoomId, int mIntegral) {
        MsgWeekWinnerConfig config = weekWinnerConfigMap.get(firstRoomId);
        int ringLevel = 0;
        int numerator = 0;
        int denominator = -1;
        if (config != null) {
            int size = config.getWeekWinnerRingLevelConfigList().size();
            for (int i = size - 1; i >= 0; i--) {
                WeekWinnerRingLevelConfig cfg = config.getWeekWinnerRingLevelConfigList().get(i);
                if (mIntegral >= cfg.score) {
                    ringLevel = cfg.level;
                    numerator = mIntegral - cfg.score;
                    // The last threshold has no next step, so progress is shown as full.
                    if (i == config.getWeekWinnerRingLevelConfigList().size() - 1) {
                        denominator = 1;
                        numerator = 1;
                    } else {
                        cfg = config.getWeekWinnerRingLevelConfigList().get(i + 1);
                        if (cfg != null) {
                            denominator = cfg.score - config.getWeekWinnerRingLevelConfigList().get(i).score;
                        }
                    }
                    break;
                }
            }

            // Still -1 only when no threshold was reached, which also assumes the list has at
            // least one entry.
            if (denominator == -1) {
                denominator = config.getWeekWinnerRingLevelConfigList().get(0).score;
                numerator = mIntegral;
            }
        }

        return new RingLevelInfo(ringLevel, numerator, denominator,
                config != null ? config.goldFee : 0, config != null ? config.coinsFee : 0);
    }

    public RingLevelInfo getCurrentRingLevelInfo() {
        WeekWinnerUserRingLevelInfo ringLevelInfo = getCurrentWeekWinnerUserRingLevelInfo();
        if (ringLevelInfo != null) {
            // Uses the room and score of the info set by setCurrentWeekWinnerUserRingLevelInfo;
            // returns null when none is set.
            return getInstance().getRingLevelByWeekWinnerRingLevelInfo(ringLevelInfo.firstRoomId, ringLevelInfo.score);
        }

        return null;
    }

    public long getRoomFeeByRoomId(int firstRoomId) {
        MsgWeekWinnerConfig config = weekWinnerConfigMap.get(firstRoomId);
        if (config != null) {
            // Gold fee for rooms WeekTournamentBuyinInfo marks as gold-fee rooms, coin fee
            // otherwise; 0 when the room's config has not arrived.
            return WeekTournamentBuyinInfo.isGoldFeeRoom(firstRoomId) ? config.goldFee : config.coinsFee;
        }
        return 0;
    }

    public void requestHallOfFameInfo(int firstRoomId) {
        MsgRequestHallOfFame req = new MsgRequestHallOfFame(firstRoomId, RoleMainPlayer.getInstance().getIggId());
        MessageSender.getInstance().addMessage(req);
    }

    public MsgRespHallOfFameHistory getHallOfFameInfo(int firstRoomId) {
        return hallOfFameHistoryMap.get(firstRoomId);
    }

    public void requestHallOfFameData() {
        // Cleared first because onHallOfFameHistory keeps only the first history per room id.
        hallOfFameHistoryMap.clear();
        // Requests history for room id 0 and the two tournament rooms.
        requestHallOfFameInfo(0);
        requestHallOfFameInfo(1090000);
        requestHallOfFameInfo(1098000);
    }

    public void onTimesHallOfFame(short command, short length, byte[] data) {
        MsgRespTimesHallOfFame msg = new MsgRespTimesHallOfFame(data);
        notifyHallOfFameListener(msg);
    }

    public void onHallOfFameHistory(short command, short length, byte[] data) {
        MsgRespHallOfFameHistory msg = new MsgRespHallOfFameHistory(data);
        // A later history for an already stored room is ignored until requestHallOfFameData clears
        // the map.
        if (!hallOfFameHistoryMap.containsKey(msg.firstRoomId)) {
            hallOfFameHistoryMap.put(msg.firstRoomId, msg);
        }
    }

    public void setCurrentWeekWinnerUserRingLevelInfo(WeekWinnerUserRingLevelInfo info) {
        this.currentWeekWinnerUserRingLevelInfo = info;
    }

    public WeekWinnerUserRingLevelInfo getCurrentWeekWinnerUserRingLevelInfo() {
        return currentWeekWinnerUserRingLevelInfo;
    }

    public boolean isMemberOfHallOfFame(long iggid) {
        // Returns true if any cached room history counts this id as a member; false when nothing
        // has been received yet.
        for (Integer firstRoomId : hallOfFameHistoryMap.keySet()) {
            if (hallOfFameHistoryMap.get(firstRoomId).isMember(iggid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ring level plus progress as numerator over denominator, and both entry fees of the room it
     * was built for.
     */
    public static class RingLevelInfo {
        public int ringLevel;
        public int numerator;
        public int denominator;
        public long chipFee;
        public int goldFee;

        public RingLevelInfo(int ringLevel, int numerator, int denominator, int goldFee, long coinFee) {
            this.ringLevel = ringLevel;
            this.numerator = numerator;
            this.denominator = denominator;
            this.goldFee = goldFee;
            this.chipFee = coinFee;
        }

        public long getFee() {
            // Picks between the two fees by the handler's last chosen room, read at call time.
            return WeekTournamentBuyinInfo.isGoldFeeRoom(HandlerWeekTournament.getInstance().getLastFirstRoomId()) ? goldFee : chipFee;
        }
    }

    public interface OnWeekTournamentListener {
        void onWeekWinnerRingLevelInfo(WeekWinnerUserRingLevelInfo info);

        void onHallOfFameInfo(MsgRespTimesHallOfFame msg);

        void onWeekWinnerRankInfo(MsgRespWeekWinnerRank msg);

        void onWeekWinnerRoomInfo(MsgRespWeekWinnerRoomInfo msg);

        /**
         * 门票信息更新
         */
        void onTicketUpdate();
    }

    public void requestWeekWinnerRoomInfo() {
        MsgRequestWeekWinnerRoomInfo req = new MsgRequestWeekWinnerRoomInfo();
        MessageSender.getInstance().addMessage(req);
    }

    public int getTrinketTypeByFirstRoomId(int firstRoomId) {
        if (mFirstRoomIdTrinketMap.containsKey(firstRoomId)) {
            return mFirstRoomIdTrinketMap.get(firstRoomId);
        }

        return 0;
    }

    public Set<Integer> getWeekWinnerTrinketIds() {
        // Returns the key view of the static map, which lists the four trinket types.
        return mTrinketMap.keySet();
    }

    public boolean isWeekTournamentTrinketId(int trinketId) {
        return getWeekWinnerTrinketIds().contains(trinketId);
    }

    public Map<Integer, NetItemInfo> createDefalutWeekTournamentTrinketItems() {
        Map<Integer, NetItemInfo> result = new HashMap<Integer, NetItemInfo>();
        // One default item per trinket type, keyed by that type.
        for (Integer trinketType : mTrinketMap.keySet()) {
            result.put(trinketType, NetItemInfo.newWeekWinnerTrinketInfo(trinketType));
        }
        return result;
    }

    public Bitmap weekTournamentSynthesizingBitmap(int trinketType) {
        if (MyApplication.getInstance() != null) {
            Resources res = MyApplication.getInstance().getResources();
            // Expects a trinket type that is a key of mTrinketMap; decoding returns the frame
            // alone.
            int resId = mTrinketMap.get(trinketType);
            return BitmapFactory.decodeResource(res, resId);
        }
        return null;
    }

    /**
     * Draws the trinket frame over bmp. On any exception, out of memory, or with no application
     * instance, it returns the given bmp unchanged.
     */
    public Bitmap weekTournamentSynthesizingBitmap(Bitmap bmp, int trinketType) {
        try {
            if (MyApplication.getInstance() != null) {
                Resources res = MyApplication.getInstance().getResources();
                int resId = mTrinketMap.get(trinketType);
                Bitmap trinketBmp = BitmapFactory.decodeResource(res, resId);
                return BitmapUtil.synthesizingBitmaps(bmp, trinketBmp);
            }
        } catch (Exception | OutOfMemoryError e) {
            return bmp;
        }
        return bmp;
    }

    /**
     * 检测金额是否够买入上次选择的房间费率
     */
    public boolean checkEnought(BaseActivity activity) {
        // Checks the player's balance for the last chosen room against that room's configured fee,
        // which is 0 when no config is cached.
        return checkEnought(activity, lastFirstRoomId, getRoomFeeByRoomId(lastFirstRoomId));
    }

    public boolean checkEnought(final BaseActivity activity, int roomId, long roomFee) {
        // Uses getFeeValue for the room id passed in; on a shortfall a purchase dialog opens and
        // false is still returned.
        boolean isHandsel = RoleMainPlayer.getInstance().getFeeValue(roomId) >= roomFee;
        if (!isHandsel) {
            // Room id 1 gets the gold dialog, which opens the mall with false; every other id gets
            // the chips dialog, which opens it with true.
            if (roomId == 1) {
                DialogMoreGold dialog = new DialogMoreGold(activity);
                dialog.setListener(new DialogMoreGold.DialogGetGoldListener() {
                    @Override
                    public void onShowDialogGold() {
                        activity.showDialogMall(false);
                    }
                });
                dialog.show();
            } else {
                DialogMoreChips dialog = new DialogMoreChips(activity);
                dialog.setListener(new DialogMoreChips.DialogGetMoreListener() {
                    @Override
                    public void onShowDialogMall() {
                        //弹出并切换到chips栏
                        activity.showDialogMall(true);
                    }
                });
                dialog.show();
            }
        }

        return isHandsel;

    }

    /**
     * 增加门票接收监听
     */
    public void addReceiveRoomTicketListener(ReceiveRoomTicketListener listener) {
        // Adding the first receive listener makes later grants go to listeners rather than into
        // notifyAddWeekTicketMap.
        if (!receiveRoomTicketListeners.contains(listener)) {
            receiveRoomTicketListeners.add(listener);
        }
    }

    /**
     * 删除门票接收监听
     */
    public void removeReceiveRoomTicketListener(ReceiveRoomTicketListener listener) {
        if (receiveRoomTicketListeners.contains(listener)) {
            receiveRoomTicketListeners.remove(listener);
        }
    }

    public interface ReceiveRoomTicketListener {
        /**
         * 收到新增的门票
         */
        void onReceiveRoomTicket(int ticketType, int count);
    }

    /**
     * 用票
     *
     * @return true：扣票成功
     * false：扣票失败
     */
    public boolean useTicket(long ticketId) {
        boolean res = false;
        // Returns true for any id recorded by setTikectInfo, even when the count was already zero;
        // the count never drops below zero, so 1 becomes 0 and 0 stays 0.
        if (ticketIdToTypeMap.containsKey(ticketId)) {
            int type = ticketIdToTypeMap.get(ticketId);
            if (roomTikectMap.containsKey(type)) {
                int old = roomTikectMap.get(type);
                if (old > 0) {
                    old -= 1;
                }
                roomTikectMap.put(type, old);
            }

            res = true;
        }
        return res;
    }

    /**
     * Resets session data; configs, ring-level info, listeners and ticketIdToTypeMap are kept.
     */
    public void clear() {
        lastRequestRankInfo = null;
        lastRequestRankInfoFirstRoomId = 0;
        hallOfFameHistoryMap.clear();
        currentWeekWinnerUserRingLevelInfo = null;
        lastFirstRoomId = 0;
        clearNotifyAddWeekTicket();
        clearWeekRoomTicket();
    }

    private void clearWeekRoomTicket() {
        // Counts go back to zero but the keys remain, so both ticket types stay supported.
        roomTikectMap.put(GOOD_FEE_EXPERT_ROOM_TIKECT, 0);
        roomTikectMap.put(GOOD_FEE_BEGINNER_ROOM_TIKECT, 0);
    }

    /**
     * 清除海选票接收
     */
    public void clearNotifyAddWeekTicket() {
        // Only values are replaced, so iterating over the key set while calling put does not
        // change the map's structure.
        for (Integer type : notifyAddWeekTicketMap.keySet()) {
            notifyAddWeekTicketMap.put(type, 0);
        }
    }

    /**
     * 设置海选票信息
     */
    public boolean setTikectInfo(NetItemInfoWithCount item) {
        // Items whose type is not one of the two ticket types are rejected with false and change
        // nothing.
        if (roomTikectMap.containsKey(item.itemType)) {
            ticketIdToTypeMap.put(item.itemID, item.itemType);
            // The count is overwritten with the server's total rather than added to.
            roomTikectMap.put(item.itemType, item.itemCount);
            if (listeners != null && listeners.size() > 0) {
                for (OnWeekTournamentListener listener : listeners) {
                    listener.onTicketUpdate();
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 据房间号取海选票数量  数量为-1 则房间类型不支持海选票
     */
    public int getTicketByRoomId(int firstRoomId) {
        // Rooms other than the two tournament rooms leave type at 0, which is not a key, so they
        // get ROOM_UNSUPPORT_TICKET.
        int type = 0;
        if (firstRoomId == 1098000) {
            type = GOOD_FEE_EXPERT_ROOM_TIKECT;
        } else if (firstRoomId == 1090000) {
            type = GOOD_FEE_BEGINNER_ROOM_TIKECT;
        }

        if (roomTikectMap.containsKey(type)) {
            return roomTikectMap.get(type);
        }
        return ROOM_UNSUPPORT_TICKET;
    }

    public WeekTournamentBuyinInfo.RoomFeeUnit getLastRoomFeeUnit() {
        // Fee unit for the last chosen room and its fee; the true flag is passed through to
        // WeekTournamentBuyinInfo.
        return WeekTournamentBuyinInfo.getFeeUnitStrIdByRoomId(lastFirstRoomId, getLastRoomFee(), true);
    }
}
