package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;

public class ObjSeatArrow extends DrawableObject implements OnActionListener{
    // Time to wait before showing the seat arrow
    public static final float SHOW_SIT_ARROW_TIME = 300;
    // Duration of the arrow's move back
    public static final float MOVE_BACK_TIME = 0.1f;
    // Duration of the arrow's move front
    public static final float MOVE_FRONT_TIME = 0.3f;

    // Sit arrows
    private boolean visible = false;
    private boolean startTickTime = false;
    // the seat index which arrow indicates
    private int seatIndex = -1;
    // total time to show arrow
    private float arrowTotalTime = 0;
    private GameRoomSeats gameRoomSeats = null;
    // set pos of arrow
    private Vector2[] seatPoints;

    // arrow moving back/front action
    private ActionBase action = null;
    private Vector2 posOffset = new Vector2();

    public ObjSeatArrow(GameRoomSeats gameRoomSeats,Vector2[] seatPoints) {
        this.gameRoomSeats = gameRoomSeats;
        this.seatPoints = seatPoints;

        // The arrow loops forever: a short move back from the offset to zero, then a slower move
        // out again; the loop count of 0 is passed to ActionLoop as is.
        ActionSequeue sequeue = new ActionSequeue();
        ActionLinearMoveTo ml1 = new ActionLinearMoveTo(GameResMgr.SEAT_ARROW_OFFSET, GameResMgr.VECTOR_ZERO, MOVE_BACK_TIME);
        ActionLinearMoveTo ml2 = new ActionLinearMoveTo(GameResMgr.VECTOR_ZERO, GameResMgr.SEAT_ARROW_OFFSET, MOVE_FRONT_TIME);
        sequeue.addAction(ml1);
        sequeue.addAction(ml2);
        action = new ActionLoop(sequeue, 0);
        // This object is the listener, so each position change of the loop lands in posOffset.
        action.setOnActionListener(this);
    }


    @Override
    public void doUpdate(float dt) {
        // The bounce animation advances every frame, even while the countdown is stopped.
        action.doUpdate(dt);
        if (!startTickTime) {
            return;
        }

        // dt is summed in the same unit as SHOW_SIT_ARROW_TIME; 300 is reached after 300 units of
        // accumulated dt.
        arrowTotalTime += dt;
        // Time's up, no user tap, choose an empty seat
        if (arrowTotalTime >= SHOW_SIT_ARROW_TIME) {
            // Showing the arrow also restarts the bounce, so it always begins from the offset.
            setVisible(true);
            startTickTime = false;
            arrowTotalTime = 0;
            // The seat is picked only once the countdown expires; later changes need
            // updateArrowSeat.
            seatIndex = gameRoomSeats.findEmptySeat();
            return;
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        if (!isVisible()) {
            return;
        }
    }

    public boolean isStartTickTime() {
        return startTickTime;
    }

    /**
     * Turning the countdown on keeps any time already accumulated; only turning it off clears it.
     * Either way the arrow is hidden.
     */
    public void setStartTickTime(boolean start) {
        startTickTime = start;
        if (start == false) {
            arrowTotalTime = 0;
        }
        setVisible(false);
    }

    // find the seat which arrow should point to
    public void updateArrowSeat() {
        // While hidden, seatIndex keeps its last value and is not refreshed.
        if (!isVisible()) {
            return;
        }
        seatIndex = gameRoomSeats.findEmptySeat();
    }


    private boolean isVisible() {
        return visible;
    }

    private void setVisible(boolean visible) {
        this.visible = visible;
        // Every visibility change restarts the bounce, hiding as well as showing.
        action.restart();
    }

    @Override
    public void onActionState(int actionIndex, ACTION_STATE state) {
        switch (state) {
            case AS_POSITION_CHANGED:{
                posOffset = action.getPosition();
                break;
            }
            default:
                break;
        }
    }
}
