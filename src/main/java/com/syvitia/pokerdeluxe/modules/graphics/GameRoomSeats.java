/*
 * Manages the fixed ring of ObjSeat objects at a table, plus one banker flag that moves between
 * per-seat banker points. Most calls are indexed by table seat position and ignore, or return a
 * default for, indexes outside the array. Seat changes come in two steps: playRotateAnim only
 * animates seats sliding between player points, while rotate moves each seat's SeatData to its new
 * index and then sends the banker flag to the banker's new position. readyRotate, run at the start
 * of playRotateAnim, hides the flag while seats move, and rotate shows it again if a banker is
 * known.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;

import java.util.ArrayList;
import java.util.List;

public class GameRoomSeats extends DrawableObject {

    public static final float BANKER_FLAG_MOVE_TIME = 0.5f;
    private static final float MAX_SEAT_MOVE_TIME = 0.3f;
    private static final float SEAT_MOVE_TIME = 0.8f;

    /**
     * Seat count given to the constructor; the banker checks compare against it, while the seat
     * accessors use seats.length.
     */
    private int numSeats;
    private ObjSeat seats[];
    private Vector2[] bankerPoints;
    private ObjBankerFlag bankerFlag = null;

    /**
     * Banker seat id as passed to updateBanker, not a table index; -1 means none yet, and rotate
     * then leaves the flag alone.
     */
    private int bankerSeatId = -1;

    /**
     * Every point array must hold at least numSeats entries, and cardTypePoints must have two
     * rows, because seat i takes row 0 and row 1 at column i as its two card-type points.
     */
    public GameRoomSeats(int numSeats, Vector2 seatPoints[], Vector2 playerPoints[], Vector2 chipsPoints[],
                         Vector2 cardPoint[], Vector2 trinketPoints[], Vector2[][] cardTypePoints, Vector2[] bankerPoints) {
        super();
        this.numSeats = numSeats;
        this.bankerPoints = bankerPoints;
        seats = new ObjSeat[numSeats];
        for (int i = 0; i < seats.length; i++) {
            Vector2[] cardTypePoint = {
                    cardTypePoints[0][i],
                    cardTypePoints[1][i]
            };
            seats[i] = new ObjSeat(seatPoints[i],
                    playerPoints[i], chipsPoints[i], cardPoint[i], trinketPoints[i], cardTypePoint);
        }
        bankerFlag = new ObjBankerFlag();
        // The flag starts at the first banker point, and its visibility is not set here.
        bankerFlag.setPosition(bankerPoints[0]);
        clear();
    }

    @Override
    public void doUpdate(float dt) {
        // The flag is updated and drawn before the seats, so seats paint over it where they
        // overlap.
        bankerFlag.doUpdate(dt);
        for (int i = 0; i < seats.length; i++) {
            seats[i].doUpdate(dt);
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        bankerFlag.doDraw(canvas);
        for (int i = 0; i < seats.length; i++) {
            seats[i].doDraw(canvas);
        }
    }

    public void clear() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clear();
        }
    }
    
    public void clearRoundSeatsState() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clearRoundState();
        }
    }

    public void clearSeatsState() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].clearState();
        }
    }
    
    public void updateBanker(int seatId) {
        // The id is stored even when it maps to no table index, so a later rotate can still place
        // the flag.
        this.bankerSeatId = seatId;
        int tableSeatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
        if (tableSeatIndex >= 0 && tableSeatIndex < numSeats) {
            // The flag animates from wherever it currently is, so a second call mid-move starts
            // from the partway position.
            ActionMoveTo action = new ActionMoveTo(bankerFlag.getPosition(),
                    bankerPoints[tableSeatIndex], BANKER_FLAG_MOVE_TIME);
            bankerFlag.runAction(action);
            bankerFlag.setVisible(true);
        }
    }

    /**
     * An index outside the seat array is ignored without error.
     */
    public void updateSeat(UiMsgUpdateSeatInfo msg, int index) {
        if (index >= 0 && index < seats.length) {
            seats[index].updateInfo(msg);
        }
    }

    public void updateLevel (int level, int seatIndex) {
    }

    public void setSeatCards(int seatIndex, int id0, int id1) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCards(id0, id1);
        }
    }

    /**
     * Out-of-range seats give card id 0, and the position getters below give
     * GameResMgr.VECTOR_ZERO.
     */
    public int getSeatCard(int seatIndex, int cardIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getCard(cardIndex);
        }
        return 0;
    }

    public Vector2 getSeatCardPosition(int seatIndex, int cardIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getCardPosition(cardIndex);
        }
        return GameResMgr.VECTOR_ZERO;
    }

    public Vector2 getInvisibleCardPosition(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getInvisibleCardPosition();
        }
        return GameResMgr.VECTOR_ZERO;
    }
    
    public void setSeatCard(int seatIndex, int cardIndex, int id) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCard(cardIndex, id);
        }
    }

    /**
     * Seats are empty when their user id is -1, and an out-of-range index also counts as empty.
     */
    public boolean isEmptySeat(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getUserId() == -1;
        }
        return true;
    }

    public boolean isPointOnSeat(int seatIndex, Vector2 point) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].isOnMe(point.x, point.y);
        }
        return false;
    }

    public boolean isOnTrinket(int seatIndex, Vector2 point) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].isOnTrinket(point.x, point.y);
        }
        return false;
    }
    
    public void setCanSitDown(boolean canSitDown) {
        for (int i = 0; i<seats.length; i++) {
            seats[i].setShowSeat(canSitDown);
        }
    }
    
    public void addChipRemain(int seatIndex, long chipRemain) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            ObjSeat player = seats[seatIndex];
            // chipRemain is a delta added to the current amount, so a negative value lowers it.
            player.setChipRemain(player.getChipRemain() + chipRemain);
        }
    }

    public void liftCards(int seatIndex, int color, boolean lift) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].liftCards(color, lift);
        }
    }

    public void setCardsTransparentMode(int seatIndex, int color, boolean transparent) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setCardsTransparentMode(color, transparent);
        }
    }

    /**
     * Returns the lowest-index seat whose user id is -1, or -1 when every seat is taken.
     */
    public int findEmptySeat() {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i].getUserId() == -1)
                return i;
        }
        return -1;
    }

    public void showHandCards (int seatIndex, boolean show) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setShowCards(show);
        }
    }

    public void highlightPlayer(int seatIndex, boolean highlight) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            seats[seatIndex].setHighlight(highlight);
        }
    }

    public void clearHighlight() {
        for (int i = 0; i < seats.length; i++) {
            seats[i].setHighlight(false);
        }
    }

    public void showPlayerName(int seatIndex, boolean shown) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            // All names are hidden first, so at most one seat shows its name afterwards; an
            // invalid index changes nothing.
            for (ObjSeat seat : seats) {
                seat.showPlayerName(false);
            }
            seats[seatIndex].showPlayerName(shown);
        }
    }

    public ObjSeat getObjSeat(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex];
        }
        return null;
    }

    public int getSeatState(int seatIndex) {
        if (seatIndex >= 0 && seatIndex < seats.length) {
            return seats[seatIndex].getState();
        }
        return 0;
    }

    public void playRotateAnim(int offset) {
        readyRotate();

        // Each step takes the total time divided by the step count, capped at 0.3s: offset 1 gives
        // 0.8 capped to 0.3, offset 2 gives 0.4 capped to 0.3, offset 4 gives 0.2. Offset 0 makes
        // the float division Infinity, which is capped, and then falls into the else branch with
        // no steps.
        float moveTime = SEAT_MOVE_TIME / Math.abs(offset);
        if (moveTime > MAX_SEAT_MOVE_TIME) {
            moveTime = MAX_SEAT_MOVE_TIME;
        }
        if (offset > 0) {
            for (int i = 0; i < seats.length; i++) {
                ActionSequeue sequeue = new ActionSequeue();
                // Seat i walks one neighbour at a time toward higher indexes, wrapping: with 5
                // seats and offset 2, seat 3 moves from point 3 to 4, then from 4 to 0.
                for (int offsetIndex = 0; offsetIndex < offset; offsetIndex++) {
                    ObjSeat dst = seats[(i + offsetIndex) % seats.length];
                    ObjSeat src = seats[(i + offsetIndex + 1) % seats.length];
                    Vector2 dstPoint = new Vector2(dst.getPlayerPoint().x, dst.getPlayerPoint().y);
                    Vector2 srcPoint = new Vector2(src.getPlayerPoint().x, src.getPlayerPoint().y);
                    ActionMoveTo action = new ActionMoveTo(dstPoint, srcPoint, moveTime);
                    sequeue.addAction(action);
                }
                seats[i].runAction(sequeue);
            }
        } else {
            for (int i = 0; i < seats.length; i++) {
                ActionSequeue sequeue = new ActionSequeue();
                for (int offsetIndex = 0; offsetIndex < -offset; offsetIndex++) {
                    ObjSeat dst, src;
                    // Negative offsets walk toward lower indexes; with 5 seats and offset -2, seat
                    // 0 moves from point 0 to 4, then from 4 to 3.
                    int dstIndex = i - offsetIndex;
                    if (dstIndex < 0) {
                        // Adding seats.length once wraps the index only while -offset does not
                        // exceed the seat count.
                        dstIndex = dstIndex + seats.length;
                    }
                    int srcIndex = dstIndex - 1;
                    if (srcIndex < 0) {
                        srcIndex = srcIndex + seats.length;
                    }
                    dst = seats[dstIndex];
                    src = seats[srcIndex];
                    Vector2 dstPoint = new Vector2(dst.getPlayerPoint().x, dst.getPlayerPoint().y);
                    Vector2 srcPoint = new Vector2(src.getPlayerPoint().x, src.getPlayerPoint().y);
                    ActionMoveTo action = new ActionMoveTo(dstPoint, srcPoint, moveTime);
                    sequeue.addAction(action);
                }
                seats[i].runAction(sequeue);
            }
        }
    }

    public void setDrawItems(boolean draw) {
        for (int i = 0; i < seats.length; i++) {
            seats[i].setDrawItems(draw);
        }
    }

    /**
     * True only when every seat reports its move finished, and also true for an empty seat array.
     */
    public boolean isRotateFinish() {
        for (ObjSeat player : seats) {
            if (!player.isMoveFinish()) {
                return false;
            }
        }
        return true;
    }

    public int getSeatsSize() {
        return seats.length;
    }

    private void readyRotate() {
        // Hides the flag so it is not shown at a stale spot while seats slide; rotate makes it
        // visible again.
        bankerFlag.setVisible(false);
        bankerFlag.runAction(null);
    }

    /**
     * Offset 0 takes the counterclockwise path with 0, which gives each seat its own data back.
     */
    public void rotate(int offset) {
        if (offset > 0) {
            rotateClockwise(offset);
        } else {
            rotateCounterclockwise(-offset);
        }

        if (bankerSeatId == -1) {
            return;
        }
        // The banker's table index is looked up again after the data has moved, and the flag
        // animates there from its current position.
        int tableSeatIndex = GameRoom.getInstance().getSeatMapIndex(bankerSeatId);
        if (tableSeatIndex >= 0 && tableSeatIndex < numSeats) {
            bankerFlag.setVisible(true);
            ActionMoveTo action = new ActionMoveTo(bankerFlag.getPosition(),
                    bankerPoints[tableSeatIndex], BANKER_FLAG_MOVE_TIME);
            bankerFlag.runAction(action);
        }
    }

    private void rotateClockwise(int offset) {
        // All SeatData is gathered before any setSeatData call, so each seat's data is read before
        // its slot is written.
        List<ObjSeat.SeatData> list = new ArrayList<ObjSeat.SeatData>();
        for (int i = 0; i < seats.length; i++) {
            list.add(seats[i].getSeatData());
        }

        for (int i = 0; i < seats.length; i++) {
            // Data from seat i goes to seat (i + offset) mod n: with 5 seats and offset 2, seat
            // 4's data lands on seat 1.
            seats[(i + offset) % seats.length].setSeatData(list.get(i));
        }
    }

    private void rotateCounterclockwise(int offset) {
        List<ObjSeat.SeatData> list = new ArrayList<ObjSeat.SeatData>();
        for (int i = 0; i < seats.length; i++) {
            list.add(seats[i].getSeatData());
        }

        for (int i = 0; i < seats.length; i++) {
            // Data from seat i goes to seat i - offset, wrapped once: with 5 seats and offset 2,
            // seat 0's data lands on seat 3.
            int nIndex = i - offset;
            if (nIndex < 0) {
                nIndex += seats.length;
            }
            seats[nIndex].setSeatData(list.get(i));
        }
    }
}
