/*
 * Message with no payload; only its CREATE_ROOM type reaches the handler.
 */
package com.syvitia.pokerdeluxe.uimsg;

public class UiMsgCreateRoom extends UiMsgBase{
    public final static int type = UiMsgID.CREATE_ROOM;
    public UiMsgCreateRoom() {
        super(type);
    }
    
}
