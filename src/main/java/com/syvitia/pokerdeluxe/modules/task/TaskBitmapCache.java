/*
 * Process-wide cache of task logo bitmaps keyed by task id, holding each bitmap only through a
 * soft reference so the garbage collector can reclaim it under memory pressure. getBitmap returns
 * the cached bitmap while its reference still holds one. Otherwise it builds the bitmap with
 * TaskTemplate.createTaskItemBitmap and stores a fresh reference. Each insert first drains the
 * shared reference queue, and clearCache empties everything.
 */
package com.syvitia.pokerdeluxe.modules.task;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class TaskBitmapCache {
	private static TaskBitmapCache cache;

	// 软引用
	private Hashtable<Short, MySoftRef> hashRefs;
	private ReferenceQueue<Bitmap> referenceQueue;

	private TaskBitmapCache() {
		hashRefs = new Hashtable<Short, MySoftRef>();
		referenceQueue = new ReferenceQueue<Bitmap>();
	}

	/**
	 * Creates the single instance on first use.
	 */
	public static TaskBitmapCache getInstance() {
		if (cache == null)
			cache = new TaskBitmapCache();
		return cache;
	}

	// 加内容放入缓存并放入软引用
	private void addCacheBitmap(Bitmap bitmap, Short key) {
		cleanCache();// 清除垃圾引用
		MySoftRef ref = new MySoftRef(bitmap, referenceQueue, key);
		hashRefs.put(key, ref);
	}

	// 获得内容
	public Bitmap getBitmap(Short key, Context context) {
				
		Bitmap bitmap = null;
		// 缓存中是否有该Bitmap
		if (hashRefs.containsKey(key)) {
			MySoftRef sr = (MySoftRef) hashRefs.get(key);
			if (sr != null) {
				// get returns null once the collector has cleared the bitmap, which falls through
				// to rebuilding it below.
				bitmap = sr.get();
			} 
			else {// 该软引用已被垃圾回收，应该去掉缓存中的key
				hashRefs.remove(key);
			}
		}// 没有此图片
		if (bitmap == null) {
			bitmap = TaskTemplate.createTaskItemBitmap(key);				
			// The new reference replaces any older one under the same key.
			addCacheBitmap(bitmap, key);
		}
		return bitmap;
	}

	// 清除cache中不再使用的内容
	private void cleanCache() {
		MySoftRef ref = null;
		while ((ref = (MySoftRef) referenceQueue.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	public void clearCache() {
		cleanCache();
		hashRefs.clear();
		// Asks the VM to collect and finalize so dropped bitmaps can be released soon; both calls
		// are only requests.
		System.gc();
		System.runFinalization();
	}

	// 继承SoftReference，使每一个实例都具有可识别的标识
	private class MySoftRef extends SoftReference<Bitmap> {
		/**
		 * Key kept with the reference so cleanCache can pass it to remove when the reference comes
		 * off the queue.
		 */
		private Integer _key = 0;

		public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> queue,
				int key) {
			super(bitmap, queue);
			_key = key;
		}
	}
}
