/*
 * Downloads banner images into the app's files directory and returns them as Bitmaps cropped to a
 * requested size. downloadBanner looks for a cached file named after the URL's last path segment.
 * On a hit it decodes and crops on the caller's thread. On a miss a DownloadThread streams the
 * image to disk through saveFile and then decodes it the same way. getBitmap tries the platform
 * ThumbnailUtils first and falls back to the local extractThumbnail/transform pair. Every path
 * depends on init having set filesDir.
 */
package com.syvitia.invitegame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;

import com.syvitia.pokerdeluxe.util.NetTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Caches {
    private static Caches instance;
    private String packageName;
    private File filesDir;

    /**
     * Lazily creates one shared instance, so the state init sets on it is seen by every caller of
     * getInstance.
     */
    public static Caches getInstance() {
        if (instance == null) {
            instance = new Caches();
        }
        return instance;
    }

    /**
     * Must run before any download, because the cache path is the context's files directory.
     */
    public void init(Context context) {
        this.packageName = context.getPackageName();
        this.filesDir = context.getFilesDir();
    }

    /**
     * Two URLs ending in the same file name share one cache entry, and a file already on disk is
     * never fetched again. On a hit the callback runs synchronously on the calling thread; on a
     * miss it runs later on the download thread.
     */
    public void downloadBanner(String url, int width, int height, DownloadBannerCallback callback) {
        String cacheFileName = getFileName(url);
        if (!isFileExist(cacheFileName)) {
            new DownloadThread(url, cacheFileName, width, height, callback).start();
        } else if (callback != null) {
            callback.onDownload(getBitmap(cacheFileName, width, height));
        }
    }

    private String getFileName(String url) {
        int index;
        if (url != null && url.length() > 0 && (index = url.lastIndexOf(47)) > -1 && index < url.length() - 1) {
            return url.substring(index + 1);
        }
        return url;
    }

    private boolean isFileExist(String filename) {
        try {
            String filePath = buildFilePath(filename);
            File f = new File(filePath);
            return f.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private String buildFilePath(String filename) throws IOException {
        return getFileCachePath() + "/" + filename;
    }

    private String getFileCachePath() {
        File file = new File(getFilePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * The app's files directory ("/data/data/<package>/files" on a device), as the Context gives it.
     */
    private String getFilePath() {
        return filesDir.getPath();
    }

    private boolean saveFile(InputStream is, String filename) throws IOException {
        String path = buildFilePath(filename);
        File file = new File(path);
        // An existing file is deleted and recreated so the download replaces it whole; if either
        // step fails, IOException is thrown before any byte is read.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException();
            }
        } else if (!file.delete() || !file.createNewFile()) {
            throw new IOException();
        }
        FileOutputStream fos = new FileOutputStream(file);
        byte[] buffer = new byte[10240];
        try {
            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // A failed copy removes the partial file, so a later isFileExist does not take it for
            // a complete cached image.
            file.delete();
            throw e;
        } finally {
            fos.flush();
            fos.close();
            is.close();
        }
        return true;
    }

    private Bitmap getBitmap(String filename, int width, int height) {
        try {
            Bitmap original = BitmapFactory.decodeStream(getStream(filename));
            // Both sizes zero means no resizing: the decoded bitmap is returned at its stored
            // size.
            if (width == 0 && height == 0) {
                return original;
            }
            try {
                return ThumbnailUtils.extractThumbnail(original, width, height);
            } catch (NoClassDefFoundError e) {
                Bitmap myBitmap = extractThumbnail(original, width, height);
                e.printStackTrace();
                return myBitmap;
            } catch (Exception e2) {
                return extractThumbnail(original, width, height);
            }
        } catch (Exception e3) {
            new File(filename).delete();
            e3.printStackTrace();
            return null;
        } catch (OutOfMemoryError e4) {
            new File(filename).delete();
            return null;
        }
    }

    private InputStream getStream(String filename) throws IOException {
        String path = buildFilePath(filename);
        FileInputStream fis = new FileInputStream(path);
        return fis;
    }

    private static Bitmap extractThumbnail(Bitmap source, int width, int height) {
        return extractThumbnail(source, width, height, 0);
    }

    private static Bitmap extractThumbnail(Bitmap source, int width, int height, int options) {
        if (source == null) {
            return null;
        }
        // The first scale fits the shorter side: a 200x400 source with a 100x100 target gives
        // 100/200 = 0.5. transform then either resets this scale from its own comparison or drops
        // the matrix, so the value set here never reaches the output.
        float scale = source.getWidth() < source.getHeight() ? (float) width / source.getWidth() : (float) height / source.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap thumbnail = transform(matrix, source, width, height, options);
        return thumbnail;
    }

    // Scales the source to cover the target size and crops the centre; bit 1 allows scaling up, bit 2 recycles the source.
    private static Bitmap transform(Matrix scaler, Bitmap source, int targetWidth, int targetHeight, int options) {
        boolean scaleUp = (options & 1) != 0;
        boolean recycle = (options & 2) != 0;
        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        // Without scale-up, a source smaller than the target in either direction is centred
        // unscaled on a new target-sized canvas. For an 80x120 source and a 100x100 target, src is
        // (0,10)-(80,110) and dst is (10,0)-(90,100), leaving transparent bands at the sides.
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            Bitmap b = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            int deltaXHalf = Math.max(0, deltaX / 2);
            int deltaYHalf = Math.max(0, deltaY / 2);
            Rect src = new Rect(deltaXHalf, deltaYHalf, Math.min(targetWidth, source.getWidth()) + deltaXHalf, Math.min(targetHeight, source.getHeight()) + deltaYHalf);
            int dstX = (targetWidth - src.width()) / 2;
            int dstY = (targetHeight - src.height()) / 2;
            Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
            c.drawBitmap(source, src, dst, null);
            if (recycle) {
                source.recycle();
            }
            c.setBitmap(null);
            return b;
        }
        float bitmapWidthF = source.getWidth();
        float bitmapHeightF = source.getHeight();
        float viewWidthF = targetWidth;
        float viewHeightF = targetHeight;
        // Scaling by the side that is relatively shorter makes the image cover the target in both
        // directions. A 400x200 source with a 100x100 target is wider, so the scale is 100/200 =
        // 0.5, giving 200x100.
        if (bitmapWidthF / bitmapHeightF > viewWidthF / viewHeightF) {
            float scale = viewHeightF / bitmapHeightF;
            // A scale from 0.9 to 1.0 is skipped and the source is cropped as it is, which avoids
            // making a near-identical copy.
            if (scale < 0.9f || scale > 1.0f) {
                scaler.setScale(scale, scale);
            } else {
                scaler = null;
            }
        } else {
            float scale = viewWidthF / bitmapWidthF;
            if (scale < 0.9f || scale > 1.0f) {
                scaler.setScale(scale, scale);
            } else {
                scaler = null;
            }
        }
        Bitmap scaled = scaler != null ? Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true) : source;
        if (recycle && scaled != source) {
            source.recycle();
        }
        // Crops the centre: for the 200x100 scaled image dx1 is 100, so the crop starts at x = 50
        // and takes 100x100.
        int dx1 = Math.max(0, scaled.getWidth() - targetWidth);
        int dy1 = Math.max(0, scaled.getHeight() - targetHeight);
        Bitmap cropped = Bitmap.createBitmap(scaled, dx1 / 2, dy1 / 2, targetWidth, targetHeight);
        // The intermediate scaled copy is freed once the crop is a separate bitmap; the source
        // itself is freed only when option bit 2 asks for it.
        if (cropped != scaled && (recycle || scaled != source)) {
            scaled.recycle();
        }
        return cropped;
    }

    /**
     * Runs one fetch, save and decode sequence off the calling thread; every callback from it runs
     * on this thread.
     */
    private class DownloadThread extends Thread {
        private DownloadBannerCallback callback;
        private int height;
        private String url;
        private String cacheFileName;
        private int width;

        public DownloadThread(String url, String cacheFileName, int width, int height, DownloadBannerCallback callback) {
            this.url = url;
            this.cacheFileName = cacheFileName;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            try {
                InputStream is = NetTool.getImageInputStream(this.url);
                Caches.this.saveFile(is, this.cacheFileName);
                if (this.callback != null) {
                    this.callback.onDownload(Caches.this.getBitmap(this.cacheFileName, this.width, this.height));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onError(e.getMessage());
                }
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                if (this.callback != null) {
                    this.callback.onError(e2.getMessage());
                }
            }
        }
    }

    /**
     * onDownload can receive null when the cached file could not be decoded.
     */
    public interface DownloadBannerCallback {
        void onDownload(Bitmap bitmap);

        void onError(String errorMsg);
    }
}
