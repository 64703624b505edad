/*
 * Bound Android service that fetches the VIP package download settings from the server. It then
 * either reports an install package already on the device or downloads the package with a
 * two-thread Downloader. Clients bind through LocalBinder and call startCheckOut, which loads the
 * URL and file name once on a background thread before checkout runs. Progress, start, pause,
 * finish, install-ready and storage errors are sent as broadcasts with action action_download_msg,
 * told apart by the byte msgKey.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syvitia.pokerdeluxe.Config;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;
import com.syvitia.pokerdeluxe.util.NetTool;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.File;

import org.json.JSONObject;

public class DownloadService extends Service {

	private Downloader downloader;

	private NotificationManager mNotification;

	/**
	 * Both stay empty until requestDownloadPath succeeds; checkout and startDownLoad return early
	 * while they are empty.
	 */
	private String mPackageName = "";

	private String mDownloadUrl = "";

	private final int THREAD_COUNT = 2;

	private final IBinder mBinder = new LocalBinder();

	/**
	 * Set whenever the settings request returned any body, even if parsing then fails or errCode
	 * is positive. Later calls then skip the fetch and go straight to checkout.
	 */
	private boolean isRequest = false;

	interface OnDownloadConfigListener {
		void onDownloadConfig();
	}

	@Override
	public void onCreate() {
		mNotification = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		showNotification();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private void showNotification() {

	}

	public boolean isDownloading() {
		if (downloader != null && downloader.isdownloading()) {
			return true;
		}
		return false;
	}

	public void setPause() {
		if (downloader != null) {
			downloader.setStatus(3);
		}
	}

	public Downloader getDownloader() {
		return this.downloader;
	}

	public void startDownLoad() {
		if (mDownloadUrl.trim().length() == 0) {
			return;
		}
		// The full address is the base URL, a separator, then the package name, e.g. a base ending
		// in /files with vip.apk gives .../files/vip.apk.
		String mUrl = new StringBuilder(mDownloadUrl).append(File.separator)
				.append(mPackageName).toString();
		// Downloads only when external storage is mounted; otherwise it broadcasts msgKey 7 with
		// the missing-storage message.
		if (!Environment.MEDIA_REMOVED.equals(Environment
				.getExternalStorageState())
				&& Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			// The Downloader is created once and reused, so the URL and name it received stay
			// fixed for this service instance.
			if (downloader == null) {
				downloader = new Downloader(mUrl, mPackageName, THREAD_COUNT,
						this);
			}
			downloader.setNotification(notif);
			// A repeat call while a download is running returns here without starting another.
			if (downloader.isdownloading()) {
				return;
			}
			LoadInfo loadInfo = downloader.getDownloaderInfors();
			// Saved progress that is absent or larger than the file size is treated as invalid,
			// and deleteTableData runs instead of a download.
			if (loadInfo != null
					&& loadInfo.getComplete() <= loadInfo.getFileSize()) {
				// Equal counts, e.g. 5000 of 5000, mean the file is complete: progress is
				// broadcast and the finish callback reports it.
				if (loadInfo.getComplete() == loadInfo.getFileSize()) {
					sendBroadcastLoadInfo(loadInfo.getComplete(),
							loadInfo.getFileSize());
					notif.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_FINISH);
				} else if (loadInfo.getComplete() < loadInfo.getFileSize()) {
					sendBroadcastLoadInfo(loadInfo.getComplete(),
							loadInfo.getFileSize());
					PreferencesMgr.getInstance().putString(this,
							PreferencesMgr.INSTALL_PACKAGE_NAME,
							mPackageName);
					downloader.download();
				}
			} else {
				downloader.deleteTableData();
			}
		} else {
			Intent intent = new Intent("action_download_msg");
			Bundle b = new Bundle();
			b.putByte("msgKey", (byte) 7);
			b.putString("msgError", getString(R.string.SDCardUnExits));
			intent.putExtras(b);
			this.sendBroadcast(intent);
		}
	}

	/**
	 * msgKey 1 carries progress: msgDefVal holds the completed amount and msgMaxVal the file size.
	 */
	private void sendBroadcastLoadInfo(int complete, int max) {
		Intent intent = new Intent("action_download_msg");
		Bundle b = new Bundle();
		b.putByte("msgKey", (byte) 1);
		b.putInt("msgDefVal", complete);
		b.putInt("msgMaxVal", max);
		intent.putExtras(b);
		this.sendBroadcast(intent);
	}

	public void startCheckOut() {
		// The first call fetches the settings on a new thread, and checkout then runs on that
		// thread. Later calls run checkout on the caller's thread.
		if (!isRequest) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					requestDownloadPath(new OnDownloadConfigListener() {
						@Override
						public void onDownloadConfig() {
							checkout();
						}
					});
				}
			}).start();
		} else {
			checkout();
		}
	}

	private void checkout() {
		if (mPackageName.length() == 0 || mDownloadUrl.length() == 0) {
			return;
		}
		// An install package already on the device is reported with msgKey 6 instead of being
		// downloaded again.
		if (isHavaInstallPackage(mPackageName)) {
			sendBroadcastInstall();
		} else {
			startDownLoad();
		}
	}

	public boolean isHavaInstallPackage(String path) {
		File file = DeviceUtil.getVIPInstallPackage(path);
		if (file != null)
			return true;
		else
			return false;

	}

	/**
	 * Turns each status into a broadcast: finish is msgKey 3 with the install path, start is 2 and
	 * pause is 5.
	 */
	private DownLoadNotification notif = new DownLoadNotification() {

		@Override
		public void OnDownloadStatu(
				com.syvitia.pokerdeluxe.modules.download.DownLoadNotification.DOWNLOAD_STATUS pStatus) {
			if (pStatus == DOWNLOAD_STATUS.RESULT_FINISH) {
				reset();
				String mPath = StringUtil.getLocalPackageNameTemp(mPackageName);
				File installPackage = new File(mPath);
				// Finish resets the downloader, then moves the temporary file to the final package
				// path that msgInstallPath reports.
				installPackage.renameTo(new File(StringUtil
						.getLocalPackageName(mPackageName)));
				Intent intent = new Intent(
						"action_download_msg");
				Bundle b = new Bundle();
				b.putByte("msgKey", (byte) 3);
				b.putString("msgInstallPath",
						StringUtil.getLocalPackageName(mPackageName));
				intent.putExtras(b);
				sendBroadcast(intent);
			} else if (pStatus == DOWNLOAD_STATUS.RESULT_START) {
				Intent intent = new Intent(
						"action_download_msg");
				Bundle b = new Bundle();
				b.putByte("msgKey", (byte) 2);
				intent.putExtras(b);
				sendBroadcast(intent);
			} else if (pStatus == DOWNLOAD_STATUS.RESULT_PAUSE) {
				Intent intent = new Intent(
						"action_download_msg");
				Bundle b = new Bundle();
				b.putByte("msgKey", (byte) 5);
				intent.putExtras(b);
				sendBroadcast(intent);
			}
		};
	};

	private void requestDownloadPath(
			final OnDownloadConfigListener listener) {
		try{
			String downloadUrl = Config.getDownloadVipDetailUrl();
			downloadUrl = NetTool.getHtml(downloadUrl, "UTF-8", 2);
			// A null body leaves isRequest false, so the next startCheckOut fetches again.
			// Building a JSONObject from null throws, and the catch below handles it.
			isRequest = downloadUrl != null;
			JSONObject temp = new JSONObject(downloadUrl);
			// A positive errCode means the server has no settings; the listener is not called, so
			// nothing downloads.
			if (temp.getInt("errCode") > 0) {
				DebugUtil.debug("VIP Detail not config on Server");
				return;
			}
			JSONObject result = temp.getJSONObject("result");
			mDownloadUrl = result.getString("url");
			String apk = result.getString("apk");
			// The apk name becomes part of both a URL and a local file path. Names containing
			// separators or a null char, and the names '.' and '..', are therefore rejected.
			if (!isPlainFileName(apk)) {
				DebugUtil.debug("VIP Detail apk name invalid");
				return;
			}
			mPackageName = apk;
			if (listener != null) {
				listener.onDownloadConfig();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * E.g. vip.apk passes, while ../vip.apk, a\b, an empty name and null all fail.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.indexOf('/') < 0
				&& name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	private void sendBroadcastInstall() {
		Intent intent = new Intent(
				"action_download_msg");
		Bundle b = new Bundle();
		b.putByte("msgKey", (byte) 6);
		b.putString("msgInstallPath",
				StringUtil.getLocalPackageName(mPackageName));
		intent.putExtras(b);
		sendBroadcast(intent);
	}

	/**
	 * Called by the finish callback and open to clients; it does nothing before a Downloader
	 * exists.
	 */
	public void reset() {
		if (downloader != null) {
			downloader.reset();
		}
	}
}
