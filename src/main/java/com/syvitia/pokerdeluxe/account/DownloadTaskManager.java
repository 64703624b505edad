package com.syvitia.pokerdeluxe.account;

import java.util.LinkedList;

/**
 * Process-wide queue of download tasks, filled by the accounts and drained in arrival order by
 * DownloadTaskManagerThread.
 */
public class DownloadTaskManager {

	private static DownloadTaskManager instance = new DownloadTaskManager();

	private LinkedList<DownloadTask> downloadTasks = new LinkedList<DownloadTask>();

	public static DownloadTaskManager getInstance() {
		return instance;
	}

	public void addDownloadTask(DownloadTask downloadTask) {
		// Every access locks the list, so the accounts and the download thread can use it at the
		// same time.
		synchronized (downloadTasks) {
			downloadTasks.addLast(downloadTask);
		}
	}

	/**
	 * Returns null when no task is waiting.
	 */
	public DownloadTask getDownloadTask() {
		// It doesn't wait for a task, so a caller has to poll.
		synchronized (downloadTasks) {
			if (downloadTasks.isEmpty()) {
				return null;
			}
			return downloadTasks.removeFirst();
		}
	}

	public void clear() {
		synchronized (downloadTasks) {
			downloadTasks.clear();
		}
	}
}
