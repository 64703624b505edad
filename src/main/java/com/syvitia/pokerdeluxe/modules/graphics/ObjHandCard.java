/*
 * One hand card dealt to a seat. The base card is told to show the back while the real card id is
 * kept here. A running action moves, scales and rotates the card through listener events. When the
 * action ends, or forceFinish is called, a one-shot listener receives the card id with the seat
 * and card index, and then clear makes the card invisible. getHandCardData and setHandCardData
 * copy this state between objects and point the action's listener at the receiver.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

/**
 * 手牌对象
 */

public class ObjHandCard extends ObjCard implements OnActionListener {
    public final static int ACT_STILL       = 1000;  // 静止动作

    /**
     * The real card. This class only ever passes BACK_CARD or INVISIBLE_CARD to the base class.
     */
    private int cardID = CardUtil.INVISIBLE_CARD;
    // 发牌动作
    private ActionBase action = null;
    // 监听发牌动作完成，
    private OnHandCardListener listener = null;
    private int sendSeatIndex = -1;
    private int sendCardIndex = 0;

    @Override
    public int getCardID() {
        return cardID;
    }

    @Override
    public void setCardID(int id) {
        // The base draws the back face while getCardID returns the stored id, so callers learn the
        // card without it being shown.
        super.setCardID(CardUtil.BACK_CARD);

        this.cardID = id;
    }

    @Override
    public void doUpdate(float deltaTime) {
        // update action
        if (action != null)
            action.doUpdate(deltaTime);
    }

    /** 
     * 发牌动作编辑完成，启动发牌动作
     */ 
    public void runAction(ActionBase action) {
        this.action = action;
        if (this.action != null) {
            this.action.setOnActionListener(this);
            this.action.start();
        }
    }

    /**
     * 牌是否飞动  
     */
    public boolean isSendingCard(){ 
        // Unlike isRunningAction, which only checks that an action is held, this also requires the
        // action to report itself running.
        if (action == null) {
            return false;
        }
        if (action.isRunning()) {
            return true;
        }  
        return false;
    }
    
    public void clear() {
        action = null;
        listener = null;

        // Goes through super so the base stops drawing the back; the local id is reset as well.
        super.setCardID(CardUtil.INVISIBLE_CARD);

        cardID = CardUtil.INVISIBLE_CARD;
    }

    /** 
     * 设置监听到回调
     */ 
    public void setOnHandCardListener(OnHandCardListener listener) {
        this.listener = listener;
    }

    public int getSendSeatIndex() {
        return sendSeatIndex;
    }

    public void setSendSeatIndex(int sendSeatIndex) {
        this.sendSeatIndex = sendSeatIndex;
    }

    public int getSendCardIndex() {
        return sendCardIndex;
    }

    public void setSendCardIndex(int sendCardIndex) {
        this.sendCardIndex = sendCardIndex;
    }

    // 是否正在播放动作
    public boolean isRunningAction() {
        return action != null;
    }

    @Override
    //OnActionListener override function
    public void onActionState(int id, ACTION_STATE state) {
        switch (state) {
            case AS_POSITION_CHANGED: {
                setPosition(action.getPosition());
                break;
            }

            case AS_SCALE_CHANGED: {
                setScale(action.getScale());
                break;
            }

            case AS_ROTATION_CHANGED: {
                setRotation(action.getRotation());
                break;
            }

            case AS_SUBACT_END: {
                // Sub-actions are told apart by id. Only the end of the step tagged ACT_STILL
                // plays the card flip sound.
                if (id == ACT_STILL) {
                    //播发翻牌音效
                    SoundMgr.getInstance().playSoundEffect(R.raw.card_flipping);
                }
                break;
            }

            case AS_END: {
                // 牌送到,启动一次性回调
                if  (listener != null) {
                    listener.onGetHandCard(getCardID(), sendSeatIndex, sendCardIndex);
                }
                clear();
                break;
            }

            default:
                break;
        }// end switch
    }

    /**
     * Gives the same delivery and reset as a normal end without waiting for the move; the action
     * is dropped where it stands.
     */
    public void forceFinish() {
        // 牌送到, 启动一次性监听
        if  (listener != null) {
            listener.onGetHandCard(getCardID(), sendSeatIndex, sendCardIndex);
        }
        clear();
    }

    void setHandCardData(HandCardData data) {
        this.cardID = data.cardID;
        this.action = data.action;
        if (action != null) {
            // Without re-registering, the action's events would still go to the object the data
            // was taken from.
            action.setOnActionListener(this);
        }
        this.listener = data.listener;
        this.sendSeatIndex = data.sendSeatIndex;
        this.sendCardIndex = data.sendCardIndex;
    }

    HandCardData getHandCardData() {
        HandCardData data = new HandCardData();

        data.cardID = this.cardID;
        data.action = this.action;
        data.listener = this.listener;
        data.sendSeatIndex = this.sendSeatIndex;
        data.sendCardIndex = this.sendCardIndex;

        return data;
    }

    class HandCardData {
        private int cardID;
        private ActionBase action;
        private OnHandCardListener listener;
        private int sendSeatIndex;
        private int sendCardIndex;
    }
}
