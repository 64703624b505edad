/*
 * Splits a remote file into byte ranges, keeps each range's progress through PokerVersionDao, and
 * fetches every unfinished range on its own thread with HTTP Range requests into a temp file sized
 * in advance. getDownloaderInfors must run before download(): it either builds fresh ranges from a
 * HEAD request or reloads saved ones, and it sets loadInfo, which all worker threads add to. The
 * workers share nState, isPause and loadInfo with the outer object, and pause() and reset() change
 * nState, which each loop checks after every chunk. Progress, completion and errors go out as
 * "action_download_msg" broadcasts and through the optional DownLoadNotification.
 */
package com.syvitia.pokerdeluxe.modules.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader
{
	static public final int STATUS_INIT							= 1;
	static public final int STATUS_DOWNLOADING					= 2;
	static public final int STATUS_PAUSE						= 3;

	private Context context;
	private LoadInfo loadInfo;
	private String mPackageName;
	private PokerVersionDao dao;
	private List<DownloadInfo> listDownloads;
	private int threadcount;
	private String urlstr;
	private boolean isPause = false;
	private int nState = STATUS_INIT;
	private DownLoadNotification notifi;

	public Downloader(Context context)
	{
		this.context = context;
		dao = new PokerVersionDao(this.context);
	}

	public Downloader(String urlstr, String package_name, int threadcount, Context context)
	{
		this(context);
		this.urlstr = urlstr;
		this.mPackageName = package_name;
		this.threadcount = threadcount;
	}

	/**
	 * Returns null when the server size can't be read, or when the saved ranges are missing or add
	 * up to zero or less.
	 */
	public LoadInfo getDownloaderInfors()
	{
		boolean isExists = isExistFileContent();
		// 未下载
		if (!isExists || isUnLoad(urlstr))
		{
			// 第一次下载
			int fileSize = getServerInfoSize();

			// Zero or less means the HEAD request gave no size, and getServerInfoSize has already
			// sent the error broadcast.
			if (fileSize <= 0)
				return null;

			// Example: fileSize 10 and threadcount 3 give range 3, so the ranges are [0,2], [3,5]
			// and [6,9]. The last range takes the remainder.
			int range = fileSize / threadcount;

			listDownloads = new ArrayList<DownloadInfo>(threadcount);

			for (int i = 0; i < threadcount; i++)
			{
				int endPos = 0;
				DownloadInfo infors = null;

				// 尾线程
				if (i == threadcount - 1)
					endPos = fileSize;
				else
					endPos = (i + 1) * range;

				// endPos - 1 makes each range inclusive, so neighbouring ranges don't overlap.
				// Each range starts with 0 bytes done.
				infors = new DownloadInfo(i, i * range, endPos - 1, 0, urlstr);

				listDownloads.add(infors);
			}
			// Storing the ranges lets a later call see them through isUnLoad and getDownloadList
			// and resume instead of starting over.
			dao.saveInfos(listDownloads);

			loadInfo = new LoadInfo(fileSize, 0, urlstr);
		}
		else
		{
			// 曾经下过了
			listDownloads = getDownloadList(urlstr);
			if (listDownloads == null)
				return null;

			// 	获取总下载信息
			loadInfo = getLoadInfo(listDownloads, urlstr);

			//文件大小无效时清空数据库
			if (loadInfo.getFileSize() <= 0)
			{
				// Clears the stored ranges so the next call takes the first-download path again.
				deleteTableData();
				return null;
			}
		}
		return loadInfo;
	}

	/**
	 * Returns the HEAD Content-Length, which is -1 when the header is absent and stays 0 on any
	 * exception. A positive size presizes the temp file so each thread can seek to its own offset.
	 * A size of zero or less broadcasts message key 8.
	 */
	private int getServerInfoSize()
	{
		int size = 0;
		try
		{
			File fs = new File(StringUtil.getLocalPackageNameTemp(mPackageName));
			HttpURLConnection conn = (HttpURLConnection) new URL(urlstr).openConnection();
			conn.setRequestMethod("HEAD");

			size = conn.getContentLength();
			if (size > 0)
			{
				RandomAccessFile fst = new RandomAccessFile(fs, "rwd");
				fst.setLength(size);
				fst.close();
				conn.disconnect();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (size <= 0)
		{
			Intent intent = new Intent("action_download_msg");
			final Bundle msgBundle = new Bundle();
			msgBundle.putByte("msgKey", (byte) 8);
			intent.putExtras(msgBundle);
			context.sendBroadcast(intent);
		}
		return size;
	}

	/** 获取每条线程已经下载的文件 */
	public List<DownloadInfo> getDownloadList(String urlstr)
	{
		return dao.getInfos(urlstr);
	}

	/** 获取下载的全部数据 下载进度 */
	public LoadInfo getLoadInfo(List<DownloadInfo> listDownloads, String urlstr)
	{
		if (listDownloads == null)
			return null;
		int size = 0;
		int compeleteSize = 0;
		for (DownloadInfo infos : listDownloads)
		{
			compeleteSize += infos.getCompeleteSize();
			size += infos.getEndPos() - infos.getStartPos() + 1;
		}
		return new LoadInfo(size, compeleteSize, urlstr);
	}

	/**
	 * Creates the folder and the ".tmp" file when they are missing. If either had to be created,
	 * all saved progress is wiped, because it no longer matches a file on disk.
	 */
	private boolean isExistFileContent()
	{
		boolean isExists = true;
		try
		{
			File fileSystem = new File(StringUtil.getSDLocalPath());
			if (!fileSystem.exists())
			{
				fileSystem.mkdirs();
				isExists = false;
			}
			File fileInSd = new File(fileSystem, mPackageName + ".tmp");
			if (!fileInSd.exists())
			{
				fileInSd.createNewFile();
				isExists = false;
			}
			if(!isExists)
			{
				dao.deleteAllData();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isExists;
	}

	/** 检查SD卡空间是否够用 */
	public boolean SDCardSizeTest(int testSize)
	{
		boolean isSizeEnough = true;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(path.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getAvailableBlocks();

			long availableSpare = (blockCount * blockSize);

			// testSize is in megabytes, since the free bytes are divided by 1024 twice. For
			// example, 500 MB free and testSize 600 give false. When storage isn't mounted the
			// result stays true.
			if (testSize > (availableSpare / 1024 / 1024))
			{
				isSizeEnough = false;
			}
		}
		return isSizeEnough;
	}

	/** 判断是否已经下载过 */
	public boolean isUnLoad(String urlstr)
	{
		return dao.hasNoInfos(urlstr);
	}

	/** 开始下载 */
	public void download()
	{
		// Does nothing until getDownloaderInfors has filled listDownloads. nState becomes
		// DOWNLOADING only inside a worker once its stream is open, so a second call made before
		// that can start duplicate threads.
		if (listDownloads != null)
		{
			if (nState == STATUS_DOWNLOADING)
				return;

			for (DownloadInfo info : listDownloads)
			{
				// A thread is started for every range not yet complete: ranges are inclusive, so a
				// complete one holds endPos - startPos + 1 bytes.
				if (info.getCompeleteSize() != info.getEndPos() - info.getStartPos() + 1)
					new MyThread(info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompeleteSize(), info.getUrl()).start();
			}
		}
	}

	// 删除数据库缓存
	public void deleteTableData()
	{
		dao.deleteAllData();
	}

	public void setStatus(final int status)
	{
		nState = status;
	}

	public boolean isdownloading()
	{
		return nState == STATUS_DOWNLOADING;
	}

	public void pause()
	{
		nState = STATUS_PAUSE;
	}

	public void reset()
	{
		nState = STATUS_INIT;
	}

	public void setNotification(DownLoadNotification n)
	{
		notifi = n;
	}

	/** 下载线程 */
	private class MyThread extends Thread
	{
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		private String urlstr;

		public MyThread(int threadId, int startPos, int endPos, int compeleteSize, String urlstr)
		{
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		/**
		 * Resumes one range from its first unwritten byte, writes each chunk at the matching file
		 * offset, and saves the byte count after every chunk.
		 */
		@Override
		public void run()
		{//括号里里的东东是断点记录(分开请求)
			HttpURLConnection conn = null;
			RandomAccessFile raf = null;
			InputStream inStream = null;
			Intent intent = new Intent("action_download_msg");
			final Bundle msgBundle = new Bundle();
			try
			{
				conn = (HttpURLConnection) new URL(urlstr).openConnection();
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				// Example: startPos 3, 1 byte already done and endPos 5 send "bytes=4-5". The end
				// value is inclusive, which matches the range layout.
				conn.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);

				raf = new RandomAccessFile(StringUtil.getLocalPackageNameTemp(mPackageName), "rwd");
				//设置每条线程写入的位置
				raf.seek(startPos + compeleteSize);

				inStream = conn.getInputStream();

				// The start notice is sent only from the init or pause state, so a thread that
				// arrives after another has set DOWNLOADING doesn't repeat it.
				if ((nState == STATUS_INIT || nState == STATUS_PAUSE))
					if (null != notifi)
						notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_START);
				// 开始下载
				nState = STATUS_DOWNLOADING;

				isPause = false;
				byte[] buffer = new byte[4096];
				int length = 0;
				while ((length = inStream.read(buffer)) != -1)
				{
					raf.write(buffer, 0, length);
					compeleteSize += length;

					// loadInfo totals all ranges, so every thread's chunks go into the same
					// counter.
					loadInfo.addComplete(length);

					msgBundle.putByte("msgKey", (byte)1);
					msgBundle.putInt("msgDefVal", loadInfo.getComplete());
					msgBundle.putInt("msgMaxVal", loadInfo.getFileSize());

					intent.putExtras(msgBundle);
					context.sendBroadcast(intent);
					// When the total reaches the file size, the finish notice is sent and the
					// stored progress is deleted, so the next call starts a fresh download. With
					// no notifi set, this branch is skipped and progress is saved instead.
					if(loadInfo != null && loadInfo.getFileSize() == loadInfo.getComplete() && null != notifi)
					{
						notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_FINISH);
						if(dao != null)
							dao.deleteAllData();
						break;
					}
					else
					{
						// Saving after each chunk lets a paused or failed range resume from here.
						dao.updataInfos(threadId, compeleteSize, urlstr);
						//暂停状态时只通知一次暂停
						if (nState == STATUS_PAUSE)
						{
							if (null != notifi && !isPause)
							{
								isPause = true;
								notifi.OnDownloadStatu(DownLoadNotification.DOWNLOAD_STATUS.RESULT_PAUSE);
							}
						}
						// pause() and reset() take effect only here, after the current chunk has
						// been written and saved.
						if(nState == STATUS_PAUSE || nState == STATUS_INIT)
							break;
					}
				}
			}
			catch (Exception e)
			{
				// Returning to INIT lets a later download() start threads again. The progress
				// saved per chunk is kept.
				nState = STATUS_INIT;

				msgBundle.putByte("msgKey", (byte)7);
				msgBundle.putString("msgError", context.getString(R.string.downloadError));
				intent.putExtras(msgBundle);
				intent.putExtras(msgBundle);
				context.sendBroadcast(intent);

				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (inStream != null) inStream.close();
					if (raf != null) raf.close();
					if (raf != null) raf.close();
					if (conn != null) conn.disconnect();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
