/*
 * Copies the returned bet, seat and user id out of a MsgReturnPoolInfo into public fields, under
 * POOL_RETURN_CHIPS.
 */
package com.syvitia.pokerdeluxe.uimsg;

import com.syvitia.pokerdeluxe.msg.MsgReturnPoolInfo;

public class UiMsgPoolReturnChips extends UiMsgBase {
    public final static int type = UiMsgID.POOL_RETURN_CHIPS;

    public UiMsgPoolReturnChips(MsgReturnPoolInfo msg) {
        super(type);
        // The fields are primitives copied here, so later changes to msg do not affect this
        // message.
        returnBet= msg.returnBet ;
        seatId = msg.seatId ;
        this.userid = msg.userId ;
    }

    public long returnBet ;
    public byte seatId ;
    public long userid;
}
