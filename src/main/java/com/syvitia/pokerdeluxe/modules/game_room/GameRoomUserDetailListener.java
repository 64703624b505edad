/*
 * Receives vendor portrait and nickname results for room players, stores them on the matching
 * PlayerInfo, posts a seat refresh and passes the data on to PreHandMgr.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;

class GameRoomUserDetailListener implements VendorUserAccountsMgr.OnUserDetailListener {
    @Override
    public void onGetUserDetail(long userId, Bitmap head, String nickName) {
        PlayerInfo player = GameRoomMgr.getInstance().findRoomPlayer(userId);
        if (null == player) {// 玩家已经离开
            return;
        }
        // A null head leaves portraitReceived unset, so a later Facebook lookup can still run.
        // When MyApplication flags the user's portrait, the IGG icon is shown instead, though
        // PreHandMgr still receives the received head.
        if (!MyApplication.getInstance().isReportRoomPlayerPortrait(userId)) {
            if (head != null) {
                player.setVendorPortrait(head);
                player.setPortraitReceived(true);
            }
        } else {
            player.setVendorPortrait(VendorUserAccountsMgr.ICON_IGG);
            player.setPortraitReceived(true);
        }
        player.setVendorName(nickName);

        MsgLocalUpdateGameRoomSeat msg = new MsgLocalUpdateGameRoomSeat(player.getUserID());
        MessageMgr.getInstance().sendLocalMessage(msg);

        PreHandMgr.getInstance().updateRoomPlayerInfo(userId, nickName,
        		head);
    }

    @Override
    public void onGetUserDetailFailed(int userId) {

    }

    @Override
    public boolean needGetPortrait() {
        return true;
    }
}
