/*
 * A single community card whose movement, rotation, scaling and flipping are driven by one
 * ActionBase at a time. runAction stores the action, registers this card as its listener and
 * starts it. doUpdate runs the base card update and then advances the action, which reports back
 * through onActionState. That callback copies the action's scale, position and rotation onto the
 * card, and the sign of the horizontal scale switches the shown id between the back and realCardID
 * to produce a flip. When the action ends, the card drops it, notifies the OnPublicCardListener
 * and, for a collect sequence, hides itself.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class ObjPublicCard extends ObjCard implements OnActionListener {
    public static final int ACT_COLLECT_MOVE = 1000;
    public static final int ACT_SENDCARD_MOVE = 1001;
    public static final int ACT_COLLECT_SEQUEUE = 1002;
    public static final int ACT_SENDCARD_SEQUEUE = 1003;
    private ActionBase action = null;
    private OnPublicCardListener listener = null;
    /**
     * The face to reveal when a flip passes its midpoint; it is kept apart from the displayed card
     * id, which may be the back or invisible meanwhile.
     */
    private int realCardID = CardUtil.INVISIBLE_CARD;
    /**
     * Index into GameResMgr.publicCardPoints that selects this card's rest slot, used by liftCard.
     */
    private int publicCardIndex;

    public ObjPublicCard(int publicCardIndex) {
        this.publicCardIndex = publicCardIndex;
    }

    public void setListener(OnPublicCardListener listener) {
        this.listener = listener;
    }

    public void doUpdate(float delta) {
        super.doUpdate(delta);
        if (this.action != null) {
            this.action.doUpdate(delta);
        }
    }

    /**
     * Replaces any current action without ending it, so the old one gets no more updates and sends
     * no AS_END; passing null only stops updating.
     */
    public void runAction(ActionBase actionBase) {
        this.action = actionBase;
        if (this.action != null) {
            this.action.setOnActionListener(this);
            this.action.start();
        }
    }

    public boolean isActionRunning() {
        if (this.action == null) {
            return false;
        }
        return this.action.isRunning();
    }

    /**
     * Drops the action without its AS_END, so the listener is not told about the end.
     */
    public void clear() {
        this.action = null;
        this.realCardID = CardUtil.INVISIBLE_CARD;
        setCardID(CardUtil.INVISIBLE_CARD);
        setTransparentMode(false);
        setHighlight(false);
    }

    public int getRealCardID() {
        return this.realCardID;
    }

    public void setRealCardID(int realCardID) {
        this.realCardID = realCardID;
    }

    /**
     * Both branches start from the rest slot, so lowering also undoes any position an action left
     * behind.
     */
    public void liftCard(boolean lift) {
        if (lift) {
            setPosition(GameResMgr.publicCardPoints[this.publicCardIndex].add(GameResMgr.LIFT_CARD_OFFSET));
            setHighlight(true);
            return;
        }
        setPosition(GameResMgr.publicCardPoints[this.publicCardIndex]);
        setHighlight(false);
    }

    public void onActionState(int actionId, ACTION_STATE actionState) {
        switch (actionState) {
            case AS_SCALE_CHANGED:
                setScale(this.action.getScale());
                // a positive horizontal scale shows the face, otherwise the back
                if (getScale().x > 0.0f) {
                    setCardID(this.realCardID);
                    return;
                } else {
                    setCardID(CardUtil.BACK_CARD);
                    return;
                }
            case AS_SUBACT_START:
                // 1000 and 1001 equal ACT_COLLECT_MOVE and ACT_SENDCARD_MOVE; both play the flip
                // sound when a sub-action starts.
                if (actionId == 1000) {
                    SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
                    return;
                } else if (actionId == 1001) {
                    SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
                    return;
                } else {
                    return;
                }
            case AS_POSITION_CHANGED:
                setPosition(this.action.getPosition());
                return;
            case AS_ROTATION_CHANGED:
                setRotation(this.action.getRotation());
                return;
            case AS_END:
                // Cleared before the listener runs, so isActionRunning is false inside the
                // callback and an action started from there is not overwritten.
                this.action = null;
                if (this.listener != null) {
                    this.listener.onPublicCardEnd();
                }
                // 1002 equals ACT_COLLECT_SEQUEUE; the collected card is hidden, while realCardID
                // keeps its value.
                if (actionId == 1002) {
                    setCardID(CardUtil.INVISIBLE_CARD);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
