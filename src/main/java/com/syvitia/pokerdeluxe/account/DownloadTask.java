/*
 * Declares a runnable download job that can also report its id.
 */
package com.syvitia.pokerdeluxe.account;

public abstract class DownloadTask implements Runnable {
	
	/**
	 * 获得任务id
	 */
	public abstract String getId ();
	
}
