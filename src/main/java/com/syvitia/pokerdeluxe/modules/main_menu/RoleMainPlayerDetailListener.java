/*
 * Receives the Facebook profile requested for the signed-in player, copies the name and any
 * portrait into RoleMainPlayer, tells screens to redraw, then queues the name to be sent to the
 * server.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.MsgSendUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateRoleMainPlayerInfo;

class RoleMainPlayerDetailListener implements VendorUserAccountsMgr.OnUserDetailListener
{
    @Override
    public void onGetUserDetail(final long userId, final Bitmap bp, final String name) {
        final PlayerInfo info = RoleMainPlayer.getInstance();
        // A null bitmap keeps the placeholder portrait; the name is applied either way.
        if (bp != null) {
            info.setVendorPortrait(bp);
        }
        info.setVendorName(name);
        MessageMgr.getInstance().sendLocalMessage(new MsgLocalUpdateRoleMainPlayerInfo());
        final MsgSendUserDetail m = new MsgSendUserDetail(name);
        MessageSender.getInstance().addMessage(m);
    }
    
    @Override
    public boolean needGetPortrait() {
        return true;
    }
    
    /**
     * Failures are ignored, leaving the placeholder and previous name in place.
     */
    @Override
    public void onGetUserDetailFailed(final int errCode) {
    }
}
