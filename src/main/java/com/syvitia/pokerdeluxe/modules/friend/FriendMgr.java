/*
 * Keeps the app-wide friend roster and the friends' portraits in one eagerly created singleton.
 * updateFriend adds or refreshes a FriendInfo from a server message and queues a user-detail
 * request for each newly seen friend. onGetFriendDetail handles a user-detail reply: it fills in
 * the iggId, platform and nickname, and asks VendorUserAccountsMgr for a portrait when none is
 * stored. FriendDetailListener saves a received portrait either to the disk cache under the user
 * id string or, while diskAvailable is false, to an in-memory map. getFriendBitmap reads from
 * whichever store the flag currently selects.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.util.Caches;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FriendMgr {


    private static FriendMgr instance = new FriendMgr();
    /**
     * Keyed by user id and handed out directly through getFriendList, so callers see changes the
     * next time they read it.
     */
    private Map<Long, FriendInfo> friendList = new HashMap<>();
    /**
     * Picks the portrait store for both saving and reading; portraits already stored are not moved
     * when it changes, and getFriendBitmap reads only the store the flag now selects.
     */
    private boolean diskAvailable = true;
    /**
     * In-memory portrait store, used only while diskAvailable is false.
     */
    private Map<Long, Bitmap> friendsPortraits = new HashMap<>();


    public static FriendMgr getInstance() {
        return instance;
    }

    public void setDiskAvailable(boolean diskAvailable) {
        this.diskAvailable = diskAvailable;
    }

    public void clear() {
        friendList.clear();
        friendsPortraits.clear();
    }

    public Map<Long, FriendInfo> getFriendList() {
        return friendList;
    }

    public FriendInfo findFriend(long userID) {
        return friendList.get(userID);
    }

    public boolean isMyFriend(long userID){
        return findFriend(userID) != null;
    }

    /**
     * 收到加载好友列表的消息
     *
     * @param userID
     * @param msgFriend
     */
    public void updateFriend(long userID, MsgRespFriendInfo msgFriend) {
        // The lookup uses the parameter, but a new entry is stored under the id that updateData
        // takes from the message, so the map key comes from the message.
        FriendInfo friend = friendList.get(userID);
        if (friend == null) {
            friend = new FriendInfo();
            friend.updateData(msgFriend);
            friendList.put(friend.getUserID(), friend);
            // Only a newly seen friend triggers a detail request here; updateFriendList requests
            // details for every friend.
            MsgRequestUserDetail msgUserDetail = new MsgRequestUserDetail(friend.getUserID());
            MessageSender.getInstance().addMessage(msgUserDetail);

        } else {
            friend.updateData(msgFriend);
        }

    }

    public void updateFriendVip(long userID) {
        FriendInfo friend = friendList.get(userID);
        if (friend != null) {
            friend.setVIP(true);
        }
    }

    /**
     * 为每个好友发送详细信息请求
     */
    public void updateFriendList() {
        if (friendList.size() == 0) {
            return;
        }

        for (FriendInfo f : friendList.values()) {
            MsgRequestUserDetail msgUserDetail = new MsgRequestUserDetail(f.getUserID());
            MessageSender.getInstance().addMessage(msgUserDetail);
        }
    }

    public void removeFriend(long userID) {
        friendList.remove(userID);
    }


    public void onGetFriendDetail(MsgRespUserDetail msg) {
        boolean newServerVersion = MyApplication.getInstance().getServerConfig().isNewServerVersion();
        if (!newServerVersion) {
            if (msg.platId == MsgRespUserDetail.PLAT_ID_FACEBOOK) {
                // A portrait is needed when the disk cache is off or holds no file named after the
                // user id; on older servers, Facebook users go through requestFbUserDetail with
                // the platform account id, and everyone else through requestUserDetail with the
                // iggId.
                boolean needGetPortrait = !diskAvailable || !Caches.getInstance().hasFile(String.valueOf(msg.userId));
                if (needGetPortrait) {
                    VendorUserAccountsMgr.getInstance().requestFbUserDetail(msg.userId, msg.getPlatAccountId(), new FriendDetailListener(needGetPortrait), false);
                }
            } else {
                boolean needGetPortrait = !diskAvailable || !Caches.getInstance().hasFile(String.valueOf(msg.userId));
                if (needGetPortrait) {
                    VendorUserAccountsMgr.getInstance().requestUserDetail(msg.userId, msg.iggId, new FriendDetailListener(needGetPortrait));
                }
            }
        } else {
            boolean needGetPortrait = !diskAvailable || !Caches.getInstance().hasFile(String.valueOf(msg.userId));
            if (needGetPortrait) {
                VendorUserAccountsMgr.getInstance().requestUserDetail(msg.userId, msg.iggId, new FriendDetailListener(needGetPortrait));
            }
        }

        // These fields are applied only while the user is still a friend; a null or empty nickname
        // keeps the current vendor name.
        FriendInfo friend = findFriend(msg.userId);
        if (friend != null) {
            friend.setIggid(msg.iggId);
            if (msg.nickName != null) {
                String vendorName = StringUtil.convertBytesToString(msg.nickName);
                if (vendorName != null && vendorName.length() > 0) {
                    friend.setVendorName(vendorName);
                }
            }

            int platId = msg.platId;
            friend.setPlatId(platId);
        }
    }

    class FriendDetailListener implements VendorUserAccountsMgr.OnUserDetailListener {

        /**
         * Listeners are created only when a portrait is needed, so every listener made in this
         * file holds true.
         */
        boolean needProtrait = false;

        FriendDetailListener(boolean needProtrait) {
            this.needProtrait = needProtrait;
        }

        @Override
        public void onGetUserDetailFailed(int status) {
        }

        @Override
        public void onGetUserDetail(long userid, Bitmap bmp, String vendorName) {

            FriendInfo friend = FriendMgr.getInstance().findFriend(userid);
            // The friend may have been removed while the request was pending; the result is then
            // dropped, including the portrait.
            if (friend == null) {
                return;
            }

            if (bmp != null) {
                try {
                    if (diskAvailable) {
                        Caches.getInstance().saveToFile(bmp, String.valueOf(userid));
                    } else {
                        friendsPortraits.put(userid, bmp);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The vendor name is set even when no bitmap came back.
            friend.setVendorName(vendorName);
        }

        @Override
        public boolean needGetPortrait() {
            return needProtrait;
        }


    }

    public Bitmap getFriendBitmap(FriendInfo friend) {
        Bitmap bitmap = null;
        if (diskAvailable) {
            try {
                InputStream inputStream = Caches.getInstance().getFileContent(String.valueOf(friend.getUserID()));
                if (inputStream != null){
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        // The finally block closes the stream even when decoding throws; an
                        // IOException or an OutOfMemoryError both leave the result null.
                        inputStream.close();
                    }
                }
            } catch (IOException | OutOfMemoryError e) {
                //图片解析失败
            }
        } else {
            bitmap = friendsPortraits.get(friend.getUserID());
        }
        return bitmap;
    }
}
