/*
 * Carries one chat entry for a seat: its text and the GameRoomChatBubbles.ChatType that classifies
 * it, all fixed at construction.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;

public class UiMsgPlayerChat extends UiMsgBase {
    public final static int type = UiMsgID.PLAYER_CHAT;
    private int seatId;
    private String text;
    private GameRoomChatBubbles.ChatType chatType;
    public GameRoomChatBubbles.ChatType getChatType() {
        return chatType;
    }

    /**
     * The chat type comes first in the arguments, before the seat and the text.
     */
    public UiMsgPlayerChat(GameRoomChatBubbles.ChatType chatType, int inSeatId, String inText) {
        super(type);
        seatId = inSeatId;
        text = inText;
        this.chatType = chatType;
    }

    public int getSeatId() {
        return seatId;
    }

    public String getText() {
        return text;
    }
}
