/*
 * Caches rounded-corner friend portraits by user id, holding each one in a soft reference so the
 * garbage collector can reclaim them under memory pressure. Reclaimed references are queued on the
 * ReferenceQueue, and cleanCache drops their map entries before each insert. When getBitmap
 * misses, it rounds the main player's or FriendMgr's portrait and caches the result. If no
 * portrait exists, it returns a per-platform default that it does not cache. A single instance is
 * created on the first getInstance call.
 */
package com.syvitia.pokerdeluxe.modules.friend;

import android.graphics.Bitmap;

import com.syvitia.pokerdeluxe.VendorUserAccountsMgr;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.util.BitmapUtil;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class FriendBitmapCache {
    private static FriendBitmapCache cache;
    private Hashtable<Long, MySoftRef> hashRefs = new Hashtable();
    private ReferenceQueue<Bitmap> queue = new ReferenceQueue();

    private class MySoftRef extends SoftReference<Bitmap> {
        /**
         * Keeps the user id on the reference itself, so cleanCache can find the map entry after
         * the bitmap has been cleared.
         */
        private Long _key = Long.valueOf(0);

        public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> referenceQueue, long userId) {
            super(bitmap, referenceQueue);
            this._key = Long.valueOf(userId);
        }
    }

    private FriendBitmapCache() {
    }

    public static FriendBitmapCache getInstance() {
        if (cache == null) {
            cache = new FriendBitmapCache();
        }
        return cache;
    }

    private void addCacheBitmap(Bitmap bitmap, Long userId) {
        cleanCache();
        this.hashRefs.put(userId, new MySoftRef(bitmap, this.queue, userId.longValue()));
    }

    public void removeBitmap(long userId) {
        if (this.hashRefs.containsKey(Long.valueOf(userId))) {
            this.hashRefs.remove(Long.valueOf(userId));
        }
    }

    public Bitmap getBitmap(FriendInfo friendInfo) {
        Bitmap bitmap = null;
        if (this.hashRefs.containsKey(Long.valueOf(friendInfo.getUserID()))) {
            MySoftRef mySoftRef = this.hashRefs.get(Long.valueOf(friendInfo.getUserID()));
            if (mySoftRef != null) {
                // get() returns null once the bitmap has been reclaimed, which sends the call into
                // the rebuild path below.
                bitmap = mySoftRef.get();
            } else {
                this.hashRefs.remove(Long.valueOf(friendInfo.getUserID()));
            }
        }
        if (bitmap == null) {
            Bitmap vendorPortrait;
            // The player's own entry uses the portrait held by RoleMainPlayer instead of asking
            // FriendMgr.
            if (friendInfo.getUserID() == RoleMainPlayer.getInstance().getUserID()) {
                vendorPortrait = RoleMainPlayer.getInstance().getVendorPortrait();
            } else {
                vendorPortrait = FriendMgr.getInstance().getFriendBitmap(friendInfo);
            }
            if (vendorPortrait == null) {
                // The default image is not cached, so each call for a friend without a portrait
                // fetches it again.
                bitmap = VendorUserAccountsMgr.getRoundedCornerBitmapByPlatfromId(friendInfo.getPlatId());
            } else {
                bitmap = BitmapUtil.getRoundedCornerBitmapWithRoundedBackground(vendorPortrait);
                addCacheBitmap(bitmap, Long.valueOf(friendInfo.getUserID()));
            }
        }
        return bitmap;
    }

    // Drops entries whose bitmaps have been reclaimed by the garbage collector
    private void cleanCache() {
        while (true) {
            // poll() does not block; the loop ends at the first empty poll.
            MySoftRef mySoftRef = (MySoftRef) this.queue.poll();
            if (mySoftRef != null) {
                this.hashRefs.remove(mySoftRef._key);
            } else {
                return;
            }
        }
    }

    public void clearCache() {
        cleanCache();
        // Empties the map regardless of reachability, then asks the runtime to collect and
        // finalize the dropped bitmaps.
        this.hashRefs.clear();
        System.gc();
        System.runFinalization();
    }
}
