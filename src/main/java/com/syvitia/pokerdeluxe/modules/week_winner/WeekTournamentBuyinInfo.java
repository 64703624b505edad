/*
 * Holds the fixed room table for the weekly tournament along with static lookups by room id. An
 * instance built by createWeekTournamentBuyinInfoByFeeType maps each tab index to a room id and
 * its button and ring images for one fee type. The static methods classify a room id as gold or
 * chips fee and choose its fee unit, medal icon and name. The index getters return 0 for an index
 * with no room, and callers treat that as an empty tab.
 */
package com.syvitia.pokerdeluxe.modules.week_winner;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;

import java.util.HashMap;
import java.util.Map;

public class WeekTournamentBuyinInfo {
    public static final int FEE_CHIPS = 2;
    public static final int FEE_GOLD = 1;
    /**
     * Tab indices, used as keys of roomBuyinInfoMap.
     */
    public static final int INDEX_BRONZE = 3;
    public static final int INDEX_DIAMOND = 0;
    public static final int INDEX_GOLD = 1;
    public static final int INDEX_SILVER = 2;
    /**
     * Filled once when the class loads, reading strings through the application instance, so that
     * instance must exist before the first use.
     */
    private static Map<Integer, String> firstRoomIdToNameMap = new HashMap();
    /**
     * Keyed by tab index; an index with no entry means that tab has no room.
     */
    private Map<Integer, RoomBuyinInfo> roomBuyinInfoMap = new HashMap();
    private int mFeeType;

    public static class RoomFeeUnit {
        public long fee;
        public int unit;
    }

    public static class RoomBuyinInfo {
        public int index;
        public int normalStateImageId;
        public int ringImageId;
        public int roomId;
        public int selectStateImageId;

        public RoomBuyinInfo(int index, int roomId, int selectStateImageId, int normalStateImageId, int ringImageId) {
            this.index = index;
            this.roomId = roomId;
            this.selectStateImageId = selectStateImageId;
            this.normalStateImageId = normalStateImageId;
            this.ringImageId = ringImageId;
        }
    }

    static {
        // Two room ids share the gold name and two share the bronze name.
        firstRoomIdToNameMap.put(Integer.valueOf(1098000), MyApplication.getInstance().getString(R.string.week_room_gold));
        firstRoomIdToNameMap.put(Integer.valueOf(1090000), MyApplication.getInstance().getString(R.string.week_room_bronze));
        firstRoomIdToNameMap.put(Integer.valueOf(1078000), MyApplication.getInstance().getString(R.string.week_room_diamond));
        firstRoomIdToNameMap.put(Integer.valueOf(1074000), MyApplication.getInstance().getString(R.string.week_room_silver));
        firstRoomIdToNameMap.put(Integer.valueOf(1076000), MyApplication.getInstance().getString(R.string.week_room_gold));
        firstRoomIdToNameMap.put(Integer.valueOf(1070000), MyApplication.getInstance().getString(R.string.week_room_bronze));
    }

    /**
     * Room ids not in the map give an empty string.
     */
    public static String getRoomNameByRoomId(int roomId) {
        if (firstRoomIdToNameMap.containsKey(Integer.valueOf(roomId))) {
            return firstRoomIdToNameMap.get(Integer.valueOf(roomId));
        }
        return "";
    }

    /**
     * Picks the desk icon by the room last recorded for buy-in: the gold fee icon for a gold fee
     * room, otherwise the cup icon, including when the recorded id is unknown.
     */
    public static Bitmap getTableDeskIcon() {
        return MyApplication.getInstance().getBitmap(isGoldFeeRoom(HandlerWeekTournament.getInstance().getLastFirstRoomId()) ? R.drawable.ico_week_winnerdesk : R.drawable.ico_week_winner_desk_cup);
    }

    public WeekTournamentBuyinInfo(int feeType) {
        this.mFeeType = feeType;
    }

    /**
     * The first entry for an index wins; later entries with the same index are ignored.
     */
    public void addRoomBuyinInfo(RoomBuyinInfo buyinInfo) {
        if (!this.roomBuyinInfoMap.containsKey(Integer.valueOf(buyinInfo.index))) {
            this.roomBuyinInfoMap.put(Integer.valueOf(buyinInfo.index), buyinInfo);
        }
    }

    /**
     * Scans the entries in turn and returns -1 when none has this room id.
     */
    public int getRoomIndexByRoomId(int roomId) {
        for (RoomBuyinInfo buyinInfo : this.roomBuyinInfoMap.values()) {
            if (roomId == buyinInfo.roomId) {
                return buyinInfo.index;
            }
        }
        return -1;
    }

    /**
     * The gold fee set fills only indices 0 and 3, leaving 1 and 2 empty. The chips set fills all
     * four, and any other fee type gives null.
     */
    public static WeekTournamentBuyinInfo createWeekTournamentBuyinInfoByFeeType(int feeType) {
        switch (feeType) {
            case FEE_GOLD:
                RoomBuyinInfo diamondInfo = new RoomBuyinInfo(0, 1098000, R.drawable.championship_button_down_diamond, R.drawable.championship_button_up_gold1, R.drawable.icon_ring_diamond);
                RoomBuyinInfo bronzeInfo = new RoomBuyinInfo(3, 1090000, R.drawable.championship_button_down_bronze, R.drawable.championship_button_up_bronze, R.drawable.icon_ring_bronze);
                WeekTournamentBuyinInfo goldFeeInfo = new WeekTournamentBuyinInfo(FEE_GOLD);
                goldFeeInfo.addRoomBuyinInfo(diamondInfo);
                goldFeeInfo.addRoomBuyinInfo(bronzeInfo);
                return goldFeeInfo;
            case FEE_CHIPS:
                diamondInfo = new RoomBuyinInfo(0, 1078000, R.drawable.chips_championship_button_down_diamond, R.drawable.championship_button_up_diamond, R.drawable.icon_chips_ring_diamond);
                RoomBuyinInfo goldInfo = new RoomBuyinInfo(1, 1076000, R.drawable.chips_championship_button_down_gold, R.drawable.championship_button_up_gold, R.drawable.icon_chips_ring_gold);
                RoomBuyinInfo silverInfo = new RoomBuyinInfo(2, 1074000, R.drawable.chips_championship_button_down_silver, R.drawable.championship_button_up_silver, R.drawable.icon_chips_ring_silver);
                bronzeInfo = new RoomBuyinInfo(3, 1070000, R.drawable.chips_championship_button_down_bronze, R.drawable.championship_button_up_bronze, R.drawable.icon_chips_ring_bronze);
                WeekTournamentBuyinInfo chipsInfo = new WeekTournamentBuyinInfo(FEE_CHIPS);
                chipsInfo.addRoomBuyinInfo(diamondInfo);
                chipsInfo.addRoomBuyinInfo(goldInfo);
                chipsInfo.addRoomBuyinInfo(silverInfo);
                chipsInfo.addRoomBuyinInfo(bronzeInfo);
                return chipsInfo;
            default:
                return null;
        }
    }

    /**
     * Returns 0 for an absent index, for example index 1 in the gold fee set.
     */
    public Integer getRoomIdByIndex(int index) {
        if (this.roomBuyinInfoMap.containsKey(Integer.valueOf(index))) {
            return Integer.valueOf(((RoomBuyinInfo) this.roomBuyinInfoMap.get(Integer.valueOf(index))).roomId);
        }
        return Integer.valueOf(0);
    }

    public int getSelectedStateImageIdByIndex(int index) {
        if (this.roomBuyinInfoMap.containsKey(Integer.valueOf(index))) {
            return ((RoomBuyinInfo) this.roomBuyinInfoMap.get(Integer.valueOf(index))).selectStateImageId;
        }
        return 0;
    }

    public int getNormalStateImageIdByIndex(int index) {
        if (this.roomBuyinInfoMap.containsKey(Integer.valueOf(index))) {
            return ((RoomBuyinInfo) this.roomBuyinInfoMap.get(Integer.valueOf(index))).normalStateImageId;
        }
        return 0;
    }

    public int getRingImageIdByIndex(int index) {
        if (this.roomBuyinInfoMap.containsKey(Integer.valueOf(index))) {
            return ((RoomBuyinInfo) this.roomBuyinInfoMap.get(Integer.valueOf(index))).ringImageId;
        }
        return 0;
    }

    /**
     * Picks the gold or the chip price from the level info, according to this instance's fee type.
     */
    public long getFee(HandlerWeekTournament.RingLevelInfo ringLevelInfo) {
        return this.mFeeType == FEE_GOLD ? ringLevelInfo.goldFee : ringLevelInfo.chipFee;
    }

    public int getFeeType() {
        return this.mFeeType;
    }

    public boolean isGoldFeeRoom() {
        return this.mFeeType == FEE_GOLD;
    }

    /**
     * Ring label for gold fee rooms; the other label for chips rooms or unknown ids.
     */
    public static int getRoomScoreNameByRoomId(int roomId) {
        return isGoldFeeRoom(roomId) ? R.string.week_tournament_ring : R.string.week_tournament_madel;
    }

    /**
     * Chips rooms use the chips unit and the given fee. A gold fee room becomes 1 ticket, whatever
     * the fee, when check is true and the player holds a ticket for that room; otherwise it uses
     * gold and the given fee. For example, fee 500 with 2 tickets gives 1 ticket when check is
     * true and 500 gold when it is false. An unknown room leaves unit and fee at 0.
     */
    public static RoomFeeUnit getFeeUnitStrIdByRoomId(int roomId, long fee, boolean check) {
        RoomFeeUnit feeUnit = new RoomFeeUnit();
        switch (roomId) {
            case 1074000:
            case 1076000:
            case 1078000:
            case 1070000:
                feeUnit.unit = R.string.chips;
                feeUnit.fee = fee;
                break;
            case 1090000:
            case 1098000:
                if (check && HandlerWeekTournament.getInstance().getTicketByRoomId(roomId) > 0) {
                    feeUnit.unit = R.string.ticket;
                    feeUnit.fee = 1;
                    break;
                }
                feeUnit.unit = R.string.gold;
                feeUnit.fee = fee;
                break;
        }
        return feeUnit;
    }

    public static boolean isGoldFeeRoom(int firstRoomId) {
        return getFeeTypeByRoomId(firstRoomId) == FEE_GOLD;
    }

    /**
     * Returns 0 for unknown ids, so isGoldFeeRoom is false for them.
     */
    public static int getFeeTypeByRoomId(int firstRoomId) {
        switch (firstRoomId) {
            case 1074000:
            case 1076000:
            case 1078000:
            case 1070000:
                return FEE_CHIPS;
            case 1090000:
            case 1098000:
                return FEE_GOLD;
            default:
                return 0;
        }
    }

    /**
     * Medal icon for chips rooms and ring icon for gold fee rooms. Any other id gives 0, which
     * setCompoundDrawablesWithIntrinsicBounds treats as no drawable.
     */
    public static int getMedalIconIdByRoomId(int firstRoomId) {
        switch (firstRoomId) {
            case 1074000:
            case 1076000:
            case 1078000:
            case 1070000:
                return R.drawable.icon_medal;
            case 1090000:
            case 1098000:
                return R.drawable.icon_ring;
            default:
                return 0;
        }
    }
}
