package com.syvitia.pokerdeluxe.modules.download;

/**
 * Progress of the whole file at url. Every download thread adds to the same instance, so the
 * running total is kept under the object's lock.
 */
public class LoadInfo {
	private int fileSize;
	private int complete;
	private String url;

	public LoadInfo(int fileSize, int complete, String url) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.url = url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public synchronized int getComplete() {
		return complete;
	}

	/**
	 * Each download thread calls this with the bytes it just wrote; the lock keeps concurrent
	 * additions from being lost.
	 */
	public synchronized void addComplete(int length) {
		complete += length;
	}
}
