/*
 * getBitmap looks up the template's id in a table of soft references. When the entry is absent or
 * its bitmap has been reclaimed, it builds the bitmap again through
 * EmotionTemplate.createEmotionBitmap and stores a new reference under that id. Every reference is
 * registered with one queue, and cleanCache, run before each insert and by clearCache, removes the
 * keys of references the collector has queued. The single instance is made on the first
 * getInstance call.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Keeps emotion images under soft references, keyed by emotion id; missing entries are rebuilt
 * from the template.
 */
public class EmotionBitmapCache {
    private static EmotionBitmapCache cache;

    // 软引用
    private Hashtable<Integer, MySoftRef> hashRefs;
    private ReferenceQueue<Bitmap> referenceQueue;

    private EmotionBitmapCache() {
        hashRefs = new Hashtable<Integer, MySoftRef>();
        referenceQueue = new ReferenceQueue<Bitmap>();
    }

    public static EmotionBitmapCache getInstance() {
        if (cache == null) {
            cache = new EmotionBitmapCache();
        }
        return cache;
    }

    // 加内容放入缓存并放入软引用
    private void addCacheBitmap(Bitmap bitmap, Integer key) {
        cleanCache();// 清除垃圾引用
        MySoftRef ref = new MySoftRef(bitmap, referenceQueue, key);
        hashRefs.put(key, ref);
    }

    // 获得内容
    public Bitmap getBitmap(EmotionItemTemplate template, Context context) {
        Integer key = template.id;
        Bitmap bitmap = null;
        // 缓存中是否有该Bitmap
        if (hashRefs.containsKey(key)) {
            MySoftRef sr = hashRefs.get(key);
            if (sr != null) {
                // Once the collector reclaims the bitmap this returns null, and the bitmap is
                // rebuilt below.
                bitmap = sr.get();
            } else {// 该软引用已被垃圾回收，应该去掉缓存中的key
                hashRefs.remove(key);
            }
        }
        if (bitmap == null) {
            bitmap = EmotionTemplate.createEmotionBitmap(template);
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
        // These calls only ask the runtime to collect; a bitmap a caller still references stays in
        // memory.
        System.gc();
        System.runFinalization();
    }

    // 继承SoftReference，使每一个实例都具有可识别的标识
    private class MySoftRef extends SoftReference<Bitmap> {
        private Integer _key = 0;

        public MySoftRef(Bitmap bitmap, ReferenceQueue<Bitmap> queue, Integer key) {
            super(bitmap, queue);
            _key = key;
        }
    }
}
