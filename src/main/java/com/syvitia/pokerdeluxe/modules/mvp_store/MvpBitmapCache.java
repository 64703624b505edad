/*
 * Keeps store item bitmaps keyed by item id behind soft references, building any missing or
 * reclaimed bitmap from MvpStoreTemplate. Each soft reference is registered with a queue, and
 * cleanCache drains that queue before every insert to drop map entries whose bitmap the collector
 * has already cleared.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class MvpBitmapCache {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static MvpBitmapCache cache;
	private Hashtable<Short, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> q;

	private MvpBitmapCache() {
		hashRefs = new Hashtable<Short, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();

	}
	public static MvpBitmapCache getInstance() {
		if (cache == null) {
			cache = new MvpBitmapCache();
		}
		return cache;
	}

	/**
	 * 添加一个缓存对象
	 */
	private void addCacheBitmap(Bitmap bitmap, Short key) {
		// 清理无用的Key
		cleanCache();
		MySoftRef ref = new MySoftRef(bitmap, q, key);
		hashRefs.put(key, ref);
	}

	public Bitmap getBitmap(Short key , Context context) {
		Bitmap bitmap = null;
		// A present entry with a cleared reference gives null here and falls through to the
		// rebuild, which replaces that entry.
		if (hashRefs.containsKey(key)) {
			MySoftRef ref = (MySoftRef) hashRefs.get(key);
			if (ref != null) {
				bitmap = (Bitmap) ref.get();
			} else {

				hashRefs.remove(key);
			}
		}
		if (bitmap == null) {
			bitmap = MvpStoreTemplate.createMvpStoreItemBitmap(key);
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
			hashRefs.remove(ref._key.shortValue());
		}
	}

	/**
	 * 清除所有的Cache
	 */
	public void clearCache() {
		cleanCache();
		// Draining the queue first keeps its already-cleared references from lingering after the
		// map is emptied.
		hashRefs.clear();
		System.gc();
		System.runFinalization();
	}

	private class MySoftRef extends SoftReference<Bitmap> {
    	private Integer _key = 0;
    	public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> q, int key) {
    		super(bitmap, q);
    		_key = key;
    	}
    }
}
