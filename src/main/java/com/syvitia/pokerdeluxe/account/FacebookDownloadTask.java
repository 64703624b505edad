/*
 * Downloads a portrait image from a URL when the task runs, crops the centered square of the image
 * and scales it into a new 100x100 ARGB_8888 bitmap, then reports the result to the listener. When
 * a listener is set, exactly one callback fires per run: onPortaritDownloaded on success,
 * onPortaritUrlError on any exception, and onFailed(null) after an OutOfMemoryError.
 */
package com.syvitia.pokerdeluxe.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.syvitia.pokerdeluxe.util.NetTool;

public class FacebookDownloadTask extends DownloadTask {

	private String url;
	FacebookAccount.BaseRequestListener listener;

	public FacebookDownloadTask(String url, FacebookAccount.BaseRequestListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void run() {
		downloadPortraitFromFB();
	}

	private void downloadPortraitFromFB() {
		try {
			byte[] iconBytes = NetTool.getImage(url);
			Bitmap srcIcon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
			Bitmap dstIcon = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstIcon);
			// crop the centered square of the source into the 100x100 portrait
			int longSide = Math.min(srcIcon.getWidth(), srcIcon.getHeight());
			canvas.drawBitmap(srcIcon, new Rect(srcIcon.getWidth() / 2 - longSide / 2, srcIcon.getHeight() / 2 - longSide / 2, srcIcon.getWidth() / 2
					+ longSide / 2, srcIcon.getHeight() / 2 + longSide / 2), new Rect(0, 0, dstIcon.getWidth(), dstIcon.getHeight()), null);
			if (listener != null) {
				listener.onPortaritDownloaded(dstIcon);
			}
			return;
		} catch (OutOfMemoryError ex) {
		} catch (Exception ex) {
			if (listener != null) {
				listener.onPortaritUrlError();
				return;
			}
		}
		// Reached after an OutOfMemoryError. It is also reached after an exception when no
		// listener is set, and then it does nothing.
		if (listener != null) {
			listener.onFailed(null);
		}
	}

	@Override
	public String getId() {
		return url;
	}
}
