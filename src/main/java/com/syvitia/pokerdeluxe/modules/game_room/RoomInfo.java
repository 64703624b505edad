/*
 * Holds the client's view of one game room: id, type, name, counts, blinds, buy-in limits, status
 * and dealer position. It also holds the five public cards, eight pool amounts and the local
 * player's two hand cards. updateRoomInfo overwrites every field from a room message. clear
 * restores the defaults, and clearGameData resets only the per-hand fields and keeps the room
 * settings. The card arrays start at 0, not INVISIBLE_CARD, until the first clear.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class RoomInfo {
    private int bankerIndex = 0;
    private long bigBlind = 2;
    private long defaultBuyIn = 20;
    private int[] handCards = new int[2];
    private int[] publicCards = new int[5];
    private long maxBuyIn = 40;
    private long minBuyIn = 20;
    private int numObservers = 0;
    private int numPlayers = 0;
    private int numSeats = 0;
    private long[] pools = new long[8];
    private int roomID = -1;
    private int roomType = -1;
    private long smallBlind = 1;
    private String strRoomName = "unknown";
    private int status = 0;

    /**
     * Arrays are filled element by element, so the array from getHandCards stays the same object.
     * The message's arrays need at least 5, 8 and 2 entries, or the copy throws.
     */
    public void updateRoomInfo(MsgRoomInfo msg) {
        this.roomID = msg.RoomInfo.roomID;
        this.roomType = msg.RoomInfo.roomType;
        this.strRoomName = msg.RoomInfo.strName;
        this.numPlayers = msg.RoomInfo.players;
        this.numSeats = msg.RoomInfo.seats;
        this.numObservers = msg.RoomInfo.observers;
        this.smallBlind = msg.getSmallBlind();
        // The big blind always comes from the small blind, not from the message's blind byte: a
        // small blind of 25 gives 50.
        this.bigBlind = msg.getBigBlind();
        this.minBuyIn = msg.RoomInfo.minBuyIn;
        this.maxBuyIn = msg.RoomInfo.maxBuyIn;
        this.defaultBuyIn = msg.RoomInfo.defaultBuyIn;
        this.status = msg.RoomInfo.status;
        this.bankerIndex = msg.banker;
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = msg.publicCards[i];
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = msg.pools[i];
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = msg.handCards[i];
        }
    }

    public int getRoomID() {
        return this.roomID;
    }

    public int getRoomType() {
        return this.roomType;
    }

    /**
     * Types 10, 11, 20, 40 and 50 count as tournaments, so shootout (20) and week rooms (50) are
     * tournaments too, while type 30 is not.
     */
    public boolean isTournamentRoom() {
        return this.roomType == 10 || this.roomType == 11 || this.roomType == 20 || this.roomType == 50 || this.roomType == 40;
    }

    public boolean isWeekWinnerRoom() {
        return this.roomType == 50;
    }

    public boolean isVipRoom() {
        return this.roomType == 30;
    }

    public boolean isShootoutRoom() {
        return this.roomType == 20;
    }

    /**
     * Tests the same type as isWeekWinnerRoom, so the two always agree.
     */
    public boolean isWeekTournamentRoom() {
        return this.roomType == 50;
    }

    /**
     * Tests the same type as isVipRoom, so the two always agree.
     */
    public boolean isFastFoldRoom() {
        return this.roomType == 30;
    }

    /**
     * Status 1 comes either from a room message or from startGame.
     */
    public boolean isRunning() {
        return this.status == 1;
    }

    public String getRoomName() {
        return this.strRoomName;
    }

    public int getNumPlayers() {
        return this.numPlayers;
    }

    public int getNumSeats() {
        return this.numSeats;
    }

    public int getNumObservers() {
        return this.numObservers;
    }

    /**
     * Here the big blind is derived locally as double the small blind: 50 gives 100.
     */
    public void setSmallBlind(long blind) {
        this.smallBlind = blind;
        this.bigBlind = 2 * blind;
    }

    public long getSmallBlind() {
        return this.smallBlind;
    }

    public long getBigBlind() {
        return this.bigBlind;
    }

    public long getMinBuyIn() {
        return this.minBuyIn;
    }

    public long getMaxBuyIn() {
        return this.maxBuyIn;
    }

    public long getDefaultBuyIn() {
        return this.defaultBuyIn;
    }

    public int getStatus() {
        return this.status;
    }

    public int getBankerIndex() {
        return this.bankerIndex;
    }

    /**
     * cardIndex must be 0 to 4. Past that the call throws.
     */
    public int getPublicCard(int cardIndex) {
        return this.publicCards[cardIndex];
    }

    /**
     * Sums all eight pool slots. Pools of 100, 40 and six zeros give 140. Unused slots are zero
     * after clear or clearGameData.
     */
    public long getPoolChip() {
        long chip = 0;
        for (int i = 0; i < this.pools.length; i++) {
            chip += this.pools[i];
        }
        return chip;
    }

    public void clear() {
        this.roomID = -1;
        this.roomType = -1;
        this.strRoomName = "unknown";
        this.numPlayers = 0;
        this.numSeats = 0;
        this.numObservers = 0;
        this.smallBlind = 1;
        this.bigBlind = 2;
        this.minBuyIn = 20;
        this.maxBuyIn = 40;
        this.defaultBuyIn = 20;
        this.status = 0;
        this.bankerIndex = 0;
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = CardUtil.INVISIBLE_CARD;
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = 0;
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = CardUtil.INVISIBLE_CARD;
        }
    }

    /**
     * Status, blinds, buy-ins and counts are kept, so only the hand's cards, pools and dealer are
     * reset.
     */
    public void clearGameData() {
        this.bankerIndex = 0;
        for (int i = 0; i < this.publicCards.length; i++) {
            this.publicCards[i] = CardUtil.INVISIBLE_CARD;
        }
        for (int i = 0; i < this.pools.length; i++) {
            this.pools[i] = 0;
        }
        for (int i = 0; i < this.handCards.length; i++) {
            this.handCards[i] = CardUtil.INVISIBLE_CARD;
        }
    }

    public void startGame() {
        this.status = 1;
    }

    /**
     * Returns the internal array, not a copy. Writes by the caller change room state, and later
     * updates overwrite its contents in place.
     */
    public int[] getHandCards() {
        return this.handCards;
    }
}
