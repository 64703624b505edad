/*
 * Payload-free message; its GAME_END type alone tells the handler what happened.
 */
package com.syvitia.pokerdeluxe.uimsg;

/**
 * 牌局结束
 */
public class UiMsgGameEnd extends UiMsgBase {
    public static final int type = UiMsgID.GAME_END;

    public UiMsgGameEnd() {
        super(type);
    }
}
