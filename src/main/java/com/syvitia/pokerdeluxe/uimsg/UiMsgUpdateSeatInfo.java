package com.syvitia.pokerdeluxe.uimsg;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;

/**
 * 更新座位信息
 *
 * The values are copied in the constructor, since the message is built on the UI thread and read
 * on the render thread. Without a player the name is null, so the seat keeps the old one.
 */
public class UiMsgUpdateSeatInfo extends UiMsgBase {
    public final static int type = UiMsgID.UPDATE_SEAT_INFO;
    private int seatId;
    private long userID;
    private String playerName;
    private long chipRemain;
    private long chipOnTable;
    /** the seat's last operation: -1 fold, 1 check, 2 call, 3 raise, 4 big blind, 5 small blind, 6 all-in */
    private int state;
    private int localPortrait;
    private int trinket;
    private Bitmap vendorPortrait;
    private boolean inGame;

    public UiMsgUpdateSeatInfo(SeatInfo seat, PlayerInfo player) {
        super(type);
        seatId = seat.getSeatId();
        userID = seat.getUserID();
        chipRemain = seat.getChipRemain();
        chipOnTable = seat.getChipOnTable();
        // The seat's last operation, coded as listed on state.
        state = seat.getLastOperation();
        trinket = seat.getTrinket();
        inGame = seat.isInGame();
        // Without a player, name, localPortrait and vendorPortrait keep their defaults: null, 0
        // and null.
        if (player != null) {
            playerName = player.getName();
            localPortrait = player.getLocalPortrait();
            vendorPortrait = player.getVendorPortrait();
        }
    }

    /**
     * Text shown on a seat for its last operation; "" for blinds and the other states.
     */
    public static String getStateString(int state) {
        // Blinds (4, 5) and any unknown state fall through to "", so nothing is drawn for them.
        switch (state) {
        case -1:
            // Strings are looked up on each call, so they follow the current locale.
            return MyApplication.getInstance().getString(R.string.game_room_fold);
        case 1:
            return MyApplication.getInstance().getString(R.string.game_room_check);
        case 2:
            return MyApplication.getInstance().getString(R.string.game_room_call);
        case 3:
            return MyApplication.getInstance().getString(R.string.game_room_raise);
        case 6:
            return MyApplication.getInstance().getString(R.string.game_room_all_in);
        }
        return "";
    }

    public int getSeatId() {
        return seatId;
    }

    public long getUserID() {
        return userID;
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getChipRemain() {
        return chipRemain;
    }

    public long getChipOnTable() {
        return chipOnTable;
    }

    public int getState() {
        return state;
    }

    public int getLocalPortrait() {
        return localPortrait;
    }

    public int getTrinket() {
        return trinket;
    }

    public Bitmap getVendorPortrait() {
        return vendorPortrait;
    }

    public boolean isInGame() {
        return inGame;
    }
}
