/*
 * Receives account, friend and VIP data from the server, plus local user-detail results. Each item
 * goes into FriendMgr, GameRoomMgr or RoleMainPlayer, depending on whose user id it carries.
 * Friend status arrives in two steps. requestFriendStatus sends the request, status messages then
 * update each known FriendInfo without notifying anyone, and an end message tells the
 * OnFriendChangedListener listeners to refresh. Local detail messages answer the listener carried
 * inside the message, then tell portrait listeners when the user is a friend.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.friend.FriendInfo;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgReceiveIggVipLevel;
import com.syvitia.pokerdeluxe.msg.MsgReceiveVipDetail;
import com.syvitia.pokerdeluxe.msg.MsgRequestDeleteFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatusEnd;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomVipMember;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespVipBuddy;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalFacebookUserDetail;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUserDetail;
import com.syvitia.pokerdeluxe.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;

public class HandlerUserAccount extends MessageHandler {

    public interface OnFriendChangedListener {
        void onFriendStatusChanged();

        void onFriendInfoChanged();
    }

    private static HandlerUserAccount instance = new HandlerUserAccount();
    private List<OnFriendChangedListener> ofcListeners = new ArrayList<OnFriendChangedListener>();
    private List<OnFriendPortraitChangedListener> ofpcListener = new ArrayList<HandlerUserAccount.OnFriendPortraitChangedListener>();

    public interface OnFriendPortraitChangedListener {
        void onFriendPortraitChanged(FriendInfo friend);
    }

    public static HandlerUserAccount getInstance() {
        return instance;
    }

    @Override
    public void onRegisterNetMessage() {
        registerNetMessage((short) 2181, "onMsgRespUserDetail");
        registerNetMessage((short) 2023, "onRespFriendInfo");
        registerNetMessage((short) 2025, "onRespFriendStatus");
        registerNetMessage((short) 2026, "onRespFriendStatusEnd");
        registerNetMessage((short) 8413, "onReceiveVipDetail");
        registerNetMessage((short) 8524, "onReceiveIggVipLevel");

        registerNetMessage((short) 8412, "onRespVipBuddy");
        registerNetMessage((short) 8411, "onRespRoomVipMember");
    }

    @Override
    public void onRegisterLocalMessage() {
        // The local handlers cast their argument to the message class for that id, so each id must
        // only carry that type.
        registerLocalMessage((short) 112, "onLocalFacebookUserDetail");
        registerLocalMessage((short) 114, "onLocalUserDetail");
    }

    public void onReceiveVipDetail(short handle, short ignore, byte[] data) {
        MsgReceiveVipDetail msg = new MsgReceiveVipDetail(data);
        // Only a positive limitSec turns VIP on and stores the remaining seconds; zero or less
        // leaves the current VIP state as it was.
        if (msg.limitSec > 0) { // 用户为Vip
            RoleMainPlayer.getInstance().setVIP(true);
            RoleMainPlayer.getInstance().setLimitSecond(msg.limitSec);
        }
    }

    public void onReceiveIggVipLevel(short handle, short ingore, byte[] data) {
        MsgReceiveIggVipLevel msg = new MsgReceiveIggVipLevel(data);
        RoleMainPlayer.getInstance().setIggVipLevel(msg.iggVipLevel);
        DebugUtil.error("IGGVIP_LEVEL=" + msg.iggVipLevel);
    }

    public void onRespVipBuddy(short handle, short ingore, byte[] data) {
        MsgRespVipBuddy msg = new MsgRespVipBuddy(data);
        // Only a positive limitSec updates the friend's VIP mark, and no listener is notified
        // here.
        if (msg.limitSec > 0) { // 用户为Vip
            // 通讯录列表上的VIP需要更改
            FriendMgr.getInstance().updateFriendVip(msg.userId);
        }
    }

    /**
     * One detail reply can update up to three places: the friend list (followed by
     * onFriendInfoChanged), a player found by GameRoomMgr, and the main player when the id is the
     * user's own. The checks are independent, so all three can apply.
     */
    public void onMsgRespUserDetail(short handle, short ingore, byte[] data) {
        MsgRespUserDetail msg = new MsgRespUserDetail(data);
        FriendInfo friend = FriendMgr.getInstance().findFriend(msg.userId);
        if (friend != null) {
            FriendMgr.getInstance().onGetFriendDetail(msg);
            for (OnFriendChangedListener ofcListener : ofcListeners) {
                ofcListener.onFriendInfoChanged();
            }
        }
        if (GameRoomMgr.getInstance().findRoomPlayer(msg.userId) != null) {
            GameRoomMgr.getInstance().onGetRoomPlayerDetail(msg);
        }

        if (RoleMainPlayer.getInstance().getUserID() == msg.userId) {
            RoleMainPlayer.getInstance().updateInfo(msg);
        }
    }

    /**
     * Applied only when GameRoomMgr finds the source user as a room player; otherwise the message
     * is dropped.
     */
    public void onRespRoomVipMember(short handle, short ignore, byte[] data) {
        MsgRespRoomVipMember msg = new MsgRespRoomVipMember(data);
        if (GameRoomMgr.getInstance().findRoomPlayer(msg.sourceUserId) != null) {
            GameRoomMgr.getInstance().onGetRoomVipPlayerDetail(msg);
        }
    }

    public void onLocalFacebookUserDetail(MsgLocalBase msg) {
        // On success, the requester's own listener gets the id, portrait and nickname first, and
        // portrait listeners are told only if that user is a friend. On failure, only the
        // requester hears onGetUserDetailFailed, with code 0.
        MsgLocalFacebookUserDetail fmsg = (MsgLocalFacebookUserDetail) msg;
        if (fmsg.isSuccess()) {
            fmsg.getListener().onGetUserDetail(fmsg.getUserId(), fmsg.getPartrait(), fmsg.getNickName());
            FriendInfo friend = FriendMgr.getInstance().findFriend(fmsg.getUserId());
            if (friend != null) {
                for (OnFriendPortraitChangedListener ofpcListener : ofpcListener) {
                    ofpcListener.onFriendPortraitChanged(friend);
                }
            }
        } else {
            fmsg.getListener().onGetUserDetailFailed(0);
        }
    }

    public void onLocalUserDetail(MsgLocalBase msg) {
        MsgLocalUserDetail umsg = (MsgLocalUserDetail) msg;
        // Has no failure branch and passes a null nickname, so the requester's listener must
        // accept null there.
        umsg.getListener().onGetUserDetail(umsg.getUserId(), umsg.getPartrait(), null);
        FriendInfo friend = FriendMgr.getInstance().findFriend(umsg.getUserId());
        if (friend != null) {
            for (OnFriendPortraitChangedListener ofpcListener : ofpcListener) {
                ofpcListener.onFriendPortraitChanged(friend);
            }
        }
    }

    public void onRespFriendInfo(short handle, short ignore, byte[] data) {
        MsgRespFriendInfo msg = new MsgRespFriendInfo(data);
        FriendMgr.getInstance().updateFriend(msg.friendUserId, msg);
    }

    public void onRespFriendStatus(short handle, short ignore, byte[] data) {
        // Updates only users already in FriendMgr; unknown ids are skipped.
        MsgRespFriendStatus msg = new MsgRespFriendStatus(data);
        for (int i = 0; i < msg.count; i++) {
            FriendInfo friend = FriendMgr.getInstance().findFriend(msg.friends[i].friendUserId);
            if (friend != null) {
                friend.initStatus(msg.friends[i]);
            }
        }
    }

    /**
     * Listeners hear of status changes only here, once per batch, not per status message.
     */
    public void onRespFriendStatusEnd(short handle, short ignore, byte[] data) {
        MsgRespFriendStatusEnd msg = new MsgRespFriendStatusEnd(data);
        for (OnFriendChangedListener ofcListener : ofcListeners) {
            ofcListener.onFriendStatusChanged();
        }
    }

    public void requestFriendStatus() {
        MsgRequestFriendStatus req = new MsgRequestFriendStatus();
        req.userID = RoleMainPlayer.getInstance().getUserID();
        MessageSender.getInstance().addMessage(req);
    }

    /**
     * The friend is removed from FriendMgr right after the request is queued, without waiting for
     * any reply.
     */
    public void requestDeleteFriend(long friendUserId) {
        MsgRequestDeleteFriend req = new MsgRequestDeleteFriend();
        req.userId = RoleMainPlayer.getInstance().getUserID();
        req.friendUserId = friendUserId;
        MessageSender.getInstance().addMessage(req);
        FriendMgr.getInstance().removeFriend(friendUserId);
    }

    /**
     * Duplicate registrations are ignored, here and in addOnFriendPortraitChangedListener.
     */
    public void addOnFriendStatusChangedListener(OnFriendChangedListener l) {
        if (ofcListeners.contains(l)) {
            return;
        }
        ofcListeners.add(l);
    }

    public void removeOnFriendStatusChangedListener(OnFriendChangedListener l) {
        ofcListeners.remove(l);
    }

    public void addOnFriendPortraitChangedListener(OnFriendPortraitChangedListener listener) {
        if (ofpcListener.contains(listener)) {
            return;
        }
        ofpcListener.add(listener);
    }

    public void removeOnFriendPortraitChangedListener(OnFriendPortraitChangedListener listener) {
        ofpcListener.remove(listener);
    }

}
