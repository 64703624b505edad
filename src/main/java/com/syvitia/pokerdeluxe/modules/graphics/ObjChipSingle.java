package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/**
 * Single chip
 */

public class ObjChipSingle extends DrawableObject implements OnActionListener {
    /** chip position */
    private Vector2 position = GameResMgr.VECTOR_ZERO;
    /** chip icon index in bitmap stream */
    private int chipIndex = 0;

    private ActionBase action = null;

    /** Constructor */
    public ObjChipSingle() {

    }

    /** Set object position */
    public void setPosition(Vector2 pos) {
        this.position = pos;
    }

    /** Get position */
    public Vector2 getPosition() {
        return position;
    }

    /** Get bitmap chip index */
    public int getBmpChipIndex() {
        return chipIndex;
    }

    /**
     * Set chip number
     * @param number chip count
     */
    public void setChips(long number) {
        chipIndex = ChipDataTemplate.calcBitmapIndex(number);
    }

    /**
     * Run chip action
     * @param action begin action
     */
    public void runAction(ActionBase action) {
        // Replaces any running action without stopping it; the old action keeps this object as
        // listener but is no longer updated here.
        this.action = action;
        if (this.action != null) {
            this.action.setOnActionListener(this);
            this.action.start();
        }
    }

    /** is moving */
    public boolean isAlive() {
        // True from runAction until the action reports AS_END, even if the action itself has
        // stopped running.
        return action != null;
    }

    @Override
    /** drawable object override functions */
    public void doDraw(Canvas canvas) {
        // Draws every frame whether or not an action is running, at the last position the action
        // reported.
        RenderUtil.drawBitmapPiece(canvas, GameResMgr.getInstance().getBsChips(), position.x, position.y, this.chipIndex);
    }

    @Override
    public void doUpdate(float deltaTime) {
        // update action
        if (action != null) {
            action.doUpdate(deltaTime);
        }
    }

    @Override
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
            case AS_END:
                // set action run end
                action = null;
                break;

            // Reads the position back from the action that raised the event, so the action must
            // still be set here.
            case AS_POSITION_CHANGED:
                // set new position
                setPosition(action.getPosition());
                break;

            default:
                break;
        }//end switch

    }
    //-------drawable object override function end
}
