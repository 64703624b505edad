package com.syvitia.pokerdeluxe.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.syvitia.pokerdeluxe.MyApplication;

/**
 * Files kept in the app's cache directory (folder "caches"): friends' portraits named by user id,
 * and downloaded banners named by the last part of their URL.
 */
public class Caches {

	public interface DownloadBannerCallback {
		void onDownload(Bitmap bitmap);

		void onError();
	}

	private static Caches instance;

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized Caches getInstance() {
		if (instance == null) {
			instance = new Caches();
		}
		return instance;
	}

	private File getFile(String name) {
		// mkdirs runs on every access, so a folder removed in the meantime is made again before
		// use.
		File dir = new File(MyApplication.getInstance().getCacheDir(), "caches");
		dir.mkdirs();
		return new File(dir, name);
	}

	public boolean hasFile(String name) {
		return getFile(name).exists();
	}

	/** Stores the bitmap as PNG. */
	public void saveToFile(Bitmap bitmap, String name) throws IOException {
		FileOutputStream out = new FileOutputStream(getFile(name));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The file's content, or null when there is no such file. The caller closes it. */
	public InputStream getFileContent(String name) throws IOException {
		File file = getFile(name);
		return file.exists() ? new FileInputStream(file) : null;
	}

	/** Deletes every cached file, so portraits are fetched anew each run. */
	public void clearCache(Context context) {
		File[] files = new File(context.getCacheDir(), "caches").listFiles();
		// listFiles gives null when the folder has not been made yet.
		if (files == null) return;
		for (File file : files) {
			file.delete();
		}
	}

	/**
	 * Calls back with the banner cut to width x height: at once from the cache, else from a new
	 * thread once downloaded. Callbacks run on that thread.
	 */
	public void downloadBanner(final String url, final int width, final int height, final DownloadBannerCallback callback) {
		// The cache name is the text after the last '/'. A URL with no '/' uses the whole URL.
		final File file = getFile(url.substring(url.lastIndexOf('/') + 1));
		if (file.exists()) {
			// A cached file that does not decode gives onDownload(null), not onError.
			callback.onDownload(decode(file, width, height));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] data = NetTool.getImage(url);
					FileOutputStream out = new FileOutputStream(file);
					try {
						out.write(data);
					} finally {
						out.close();
					}
					callback.onDownload(decode(file, width, height));
				} catch (Exception | OutOfMemoryError e) {
					e.printStackTrace();
					// Any failure deletes the file, so a partly written file is not taken as
					// cached next time.
					file.delete();
					callback.onError();
				}
			}
		}).start();
	}

	private Bitmap decode(File file, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		// extractThumbnail scales and centre-crops to exactly width x height.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}
}
