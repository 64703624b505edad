/*
 * Draws a text string at a position, with an optional stroke paint and an optional padded
 * background box, and lets an action animate where the string sits. runAction attaches the sprite
 * as the action's listener and starts it, doUpdate advances the action, and onActionState copies
 * each position change into the sprite. When the action reports AS_END, the sprite drops the
 * action and hides itself. Nothing is drawn unless the sprite is visible, has a fill paint and has
 * non-empty text.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ObjTextSprite extends DrawableObject implements OnActionListener {
    private String text = new String();
    private Paint paint = null;
    private Paint paintBG = null;
    private Paint paintStroke = null;
    /**
     * The default position is a zero vector owned by this sprite.
     */
    private Vector2 position = new Vector2(0, 0);
    private ActionBase action = null;
    private float paddingLeft = 0, paddingRight = 0, paddingTop = 0, paddingBottom = 0;
    private boolean visible = false;

    public ObjTextSprite(String text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 pos) {
        // Stores the given reference instead of copying its coordinates, so a later setPosition(x,
        // y) writes into that same Vector2 object.
        position = pos;
    }

    public void setPosition(float x, float y) {
        position.x = x;
        position.y = y;
    }

    public Paint getPaintBG() {
        return paintBG;
    }

    public void setPaintBG(Paint p) {
        paintBG = p;
    }

    public Paint getPaintStroke() {
        return paintStroke;
    }

    public void setPaintStroke(Paint p) {
        paintStroke = p;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean v) {
        visible = v;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPaddingX(float padding) {
        this.paddingLeft = padding;
        this.paddingRight = padding;
    }

    public void setPaddingY(float padding) {
        this.paddingTop = padding;
        this.paddingBottom = padding;
    }

    public void setPaddingLeft(float padding) {
        this.paddingLeft = padding;
    }

    public void setPaddingRight(float padding) {
        this.paddingRight = padding;
    }

    public void setPaddingTop(float padding) {
        this.paddingTop = padding;
    }

    public void setPaddingBottom(float padding) {
        this.paddingBottom = padding;
    }

    /**
     * Detaches any action without touching it and hides the sprite, so isActive returns false
     * afterwards.
     */
    public void clear() {
        action = null;
        setVisible(false);
    }

    /**
     * True only while an action is attached and that action reports that it is running.
     */
    public boolean isActive() {
        if (action != null) {
            return action.isRunning();
        }
        return false;
    }

    @Override
    public void doUpdate(float dt) {
        if (action != null) {
            action.doUpdate(dt);
        }
    }

    @Override
    public void doDraw(Canvas canvas) {
        // Any one of these conditions skips drawing: the sprite is hidden, there is no fill paint,
        // or the text is empty.
        if (!visible || paint == null || text.length() <= 0) {
            return;
        }
        if (paintBG == null) {
            // The stroke pass is drawn first so that the fill paint lands on top of it.
            if (paintStroke != null) {
                RenderUtil.drawText(canvas, text, paintStroke, position.x, position.y);
            }
            RenderUtil.drawText(canvas, text, paint, position.x, position.y);
        } else {
            if (paintStroke != null) {
                // When there is a stroke paint, the background call uses it and the fill text is
                // drawn over it at the same point.
                RenderUtil.drawTextWithBackground(canvas, text, paintStroke, position.x, position.y, paintBG,
                        paddingLeft, paddingRight, paddingTop, paddingBottom);
                RenderUtil.drawText(canvas, text, paint, position.x, position.y);
            } else {
                RenderUtil.drawTextWithBackground(canvas, text, paint, position.x, position.y, paintBG,
                        paddingLeft, paddingRight, paddingTop, paddingBottom);
            }
        }
    }

    /**
     * Replaces any current action. Passing null leaves no action attached and starts nothing.
     */
    public void runAction(ActionBase action) {
        this.action = action;
        if (action != null) {
            this.action.setOnActionListener(this);
            this.action.start();
        }
    }

    @Override
    public void onActionState(int actionIndex, ACTION_STATE state) {
        switch (state) {
            case AS_POSITION_CHANGED: {
                setPosition(action.getPosition());
                break;
            }
            case AS_END: {
                // A one-shot animation therefore hides its label as soon as it finishes.
                action = null;
                setVisible(false);
                break;
            }
            default:
                break;
        }
    }
}
