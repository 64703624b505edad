/*
 * An immutable click message tagged UI_CLICKED: x and y are set once in the constructor and
 * afterwards only read through the getters.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * A touch on the table, in view coordinates.
 */
public class UiMsgMouseEvent extends UiMsgBase {
    public final static int type = UiMsgID.UI_CLICKED;
    private float x;
    private float y;

    public UiMsgMouseEvent(float x, float y) {
        super(type);
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
