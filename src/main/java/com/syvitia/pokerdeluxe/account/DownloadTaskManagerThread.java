/*
 * Runs a polling loop that takes download tasks from the shared DownloadTaskManager and hands each
 * to a fixed thread pool, sleeping between polls whenever no task is waiting. clear ends the loop,
 * shuts the pool down and clears the manager's queue.
 */
package com.syvitia.pokerdeluxe.account;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTaskManagerThread implements Runnable {
	
	private final int SLEEP_TIME = 3000;
	private boolean isStop = false;
	
	private DownloadTaskManager downloadTaskManager;
	private ExecutorService pool;
	
	public DownloadTaskManagerThread () {
		downloadTaskManager = DownloadTaskManager.getInstance();
		// Pool size scales with the device, for example 8 threads on a 4-core device.
		pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);
	}
	
	@Override
	public void run() {
		// The loop ends only through isStop; an interrupt during the sleep is logged and polling
		// goes on.
		while (!isStop) {
			DownloadTask downloadTask = downloadTaskManager.getDownloadTask();
			if (downloadTask != null) {
				pool.execute(downloadTask);
			} else {
				try {
					// Waits three seconds before polling again, so a task added to an empty queue
					// can wait up to that long before it starts.
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/**
	 * Sets the stop flag first so the loop exits after its current pass; shutdown lets tasks
	 * already handed to the pool finish but accepts no new ones.
	 */
	public void clear () {
		isStop = true;
		if (pool != null) {
			pool.shutdown();
			pool = null;
		}
		if (downloadTaskManager != null) {
			downloadTaskManager.clear();
		}
	}
}
