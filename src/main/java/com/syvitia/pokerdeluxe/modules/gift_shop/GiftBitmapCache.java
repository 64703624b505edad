/*
 * Works like the emotion cache but is keyed by gift item id. getBitmap returns the live bitmap
 * held by the id's soft reference; otherwise it builds one with
 * GiftShopTemplate.createGiftShopItemBitmap and stores a new reference. Every reference is
 * registered with queue q, so a reclaimed bitmap's reference can be polled there and its key
 * dropped before the next insert. The instance is made on the first getInstance call.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Keeps gift item bitmaps under soft references so memory pressure can free them; missing entries
 * are rebuilt from the template.
 */
public class GiftBitmapCache {
	private static GiftBitmapCache cache;
	private Hashtable<Integer, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> q;

	private GiftBitmapCache() {
		hashRefs = new Hashtable<Integer, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();
	}

	public static GiftBitmapCache getInstance() {
		if (cache == null) {
			cache = new GiftBitmapCache();
		}
		return cache;
	}

	/**
	 * 添加一个缓存对象
	 */
	private void addCacheBitmap(Bitmap bitmap, Integer key) {
		// 清理无用的Key
		cleanCache();
		MySoftRef ref = new MySoftRef(bitmap, q, key);
		hashRefs.put(key, ref);
	}

	public Bitmap getBitmap(int itemId, Context context) {
		Integer key = itemId;
		Bitmap bitmap = null;
		if (hashRefs.containsKey(key)) {
			MySoftRef ref = hashRefs.get(key);
			if (ref != null) {
				// Null here means the collector reclaimed the bitmap, so it is rebuilt below.
				bitmap = ref.get();
			} else {
				hashRefs.remove(key);
			}
		}
		if (bitmap == null) {
			bitmap = GiftShopTemplate.createGiftShopItemBitmap(itemId);
			addCacheBitmap(bitmap, key);
		}
		return bitmap;
	}

	/**
	 * 清理Cache中的空key
	 */
	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * 清除所有的Cache
	 */
	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	private class MySoftRef extends SoftReference<Bitmap> {
		/**
		 * Lets cleanCache map a reference polled from q back to its hashRefs entry.
		 */
		private Integer _key = 0;

		public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> q, Integer key) {
			super(bitmap, q);
			_key = key;
		}
	}
}
