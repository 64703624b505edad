/*
 * Tracks one table seat: its user, the chips bet and remaining, the last action code and two
 * trinket values. The seat id is fixed at construction. updateSeatInfo overwrites the rest from a
 * network record, and clear returns it to the starting values. The queries read the action code:
 * -2 joined, -1 folded, -3 and -4 left, and 0 or above in the hand. Codes 1 to 6 map to check,
 * call, raise, big blind, small blind and all in.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.msg.NetSeatInfo;

public class SeatInfo {
    private long chipOnTable = 0;
    private long chipRemain = 0;
    /**
     * Starting at -2 makes a new seat answer true to both isJoinTable and isWaitingNextGame.
     */
    private int lastOperation = -2;
    private int seatId;
    private int trinket = 0;
    /**
     * -1 after construction and after clear.
     */
    private long userID = -1;
    private int weekTournamentTrinket = -1;

    public SeatInfo(int seatId) {
        this.seatId = seatId;
    }

    public void clear() {
        this.userID = -1;
        this.chipOnTable = 0;
        this.chipRemain = 0;
        this.lastOperation = -2;
        this.trinket = 0;
        this.weekTournamentTrinket = -1;
    }

    public void updateSeatInfo(NetSeatInfo info) {
        this.userID = info.userID;
        this.chipOnTable = info.bet;
        this.chipRemain = info.counter;
        this.lastOperation = info.lastOp;
        this.trinket = info.trinket;
        this.weekTournamentTrinket = info.weekTournamentTrinket;
    }

    public long getUserID() {
        return this.userID;
    }

    public long getChipOnTable() {
        return this.chipOnTable;
    }

    public void setChipsOnTable(long chipOnTable) {
        this.chipOnTable = chipOnTable;
    }

    public long getChipRemain() {
        return this.chipRemain;
    }

    public int getTrinket() {
        return this.trinket;
    }

    public void updateTrinket(int trinket) {
        this.trinket = trinket;
    }

    public void updatetWeekTournamentTrinket(int weekTournamentTrinket) {
        this.weekTournamentTrinket = weekTournamentTrinket;
    }

    public int getSeatId() {
        return this.seatId;
    }

    public int getLastOperation() {
        return this.lastOperation;
    }

    public boolean isJoinTable() {
        return this.lastOperation == -2;
    }

    public boolean isLeaveTable() {
        return this.lastOperation == -4 || this.lastOperation == -3;
    }

    public boolean isWaitingNextGame() {
        // A folded seat (-1) counts as waiting, as does a newly joined one (-2).
        return this.lastOperation == -2 || this.lastOperation == -1;
    }

    public boolean isInGame() {
        // Code 0 counts as in the hand but matches none of the action queries.
        return this.lastOperation >= 0;
    }

    public boolean isFold() {
        return this.lastOperation == -1;
    }

    public boolean isCheck() {
        return this.lastOperation == 1;
    }

    public boolean isCall() {
        return this.lastOperation == 2;
    }

    public boolean isRaise() {
        return this.lastOperation == 3;
    }

    public boolean isBigBlind() {
        return this.lastOperation == 4;
    }

    public boolean isSmallBlind() {
        return this.lastOperation == 5;
    }

    public boolean isAllIn() {
        return this.lastOperation == 6;
    }

    public int getWeekTournamentTrinket() {
        return this.weekTournamentTrinket;
    }
}
