/*
 * Keeps one shared record of the hand being played and of the last finished hand. Seat counts,
 * hand cards, public cards, seat updates, player profiles and win notices all go into currentData.
 * nextHand moves currentData into preData and starts an empty PreHand with the same player count.
 * The previous-hand readers go through preData, which is null until the first nextHand and after
 * clear, so they need hasPreHand to be true. isNext marks an archived hand that has not been
 * fetched yet.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;

import java.util.ArrayList;

public class PreHandMgr {
    private static PreHandMgr instance = new PreHandMgr();
    private PreHand currentData = new PreHand();
    private boolean isNext = false;
    private byte playerNumber;
    private PreHand preData;

    private PreHandMgr() {
    }

    public static PreHandMgr getInstance() {
        return instance;
    }

    public boolean isNext() {
        return this.isNext;
    }

    /**
     * The count is remembered so that nextHand can set up the next hand with the same number of
     * seats.
     */
    public void setPlayerNumber(byte playerNumber) {
        this.playerNumber = playerNumber;
        this.currentData.init(playerNumber);
    }

    public void addHandCard(byte seatId, byte card1, byte card2) {
        this.currentData.addHandCards(seatId, card1, card2);
    }

    public void setPublicCards(byte[] cards, byte offset) {
        this.currentData.setPublicCard(cards, offset);
    }

    public void updateSeatInfoBySeatId(int seatId, NetSeatInfo seatInfo) {
        // Seat ids outside 0 to count-1 are ignored (with 6 players, seat 6 is dropped), as is any
        // record whose lastOp is -2.
        if (seatId >= 0 && seatId < this.currentData.getPlayerNumber() && seatInfo.lastOp != -2) {
            this.currentData.updateSeatInfoBySeatId(seatId, seatInfo);
            this.currentData.updateRoomPlayer(seatInfo);
        }
    }

    public void nextHand() {
        if (this.currentData != null) {
            this.isNext = true;
            // The same object moves over without a copy, so preData holds exactly what was
            // recorded during the hand.
            this.preData = this.currentData;
            this.currentData = new PreHand();
            this.currentData.init(this.playerNumber);
        }
    }

    public int[] getPublicCard() {
        return this.preData.getPublicCards();
    }

    public boolean hasPreHand() {
        return this.preData != null;
    }

    public int getPlayerNumber() {
        return this.preData.getPlayerNumber();
    }

    public int[] getHandCards(byte seatId) {
        return this.preData.getHandCards(seatId);
    }

    public void updateRoomPlayerInfo(long userId, String nickName, Bitmap bitmap) {
        this.currentData.updateRoomPlayer(userId, nickName, bitmap);
    }

    public ArrayList<PreHandData> getPreHandDataList() {
        // Fetching the list clears the flag, so the same hand is not reported as new twice.
        this.isNext = false;
        return this.preData.getPreHandDataList();
    }

    public void notifyWin(MsgNotifyWin msg) {
        this.currentData.notifyWin(msg);
    }

    /**
     * The current PreHand object and playerNumber survive, but preData is dropped, so hasPreHand
     * turns false.
     */
    public void clear() {
        if (this.currentData != null) {
            this.currentData.clear();
        }
        if (this.preData != null) {
            this.preData.clear();
        }
        this.preData = null;
        this.isNext = false;
    }
}
