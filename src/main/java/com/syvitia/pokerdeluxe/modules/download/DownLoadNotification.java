/*
 * Callback through which a download reports that it started, paused or finished.
 */
package com.syvitia.pokerdeluxe.modules.download;

public interface DownLoadNotification {

	enum DOWNLOAD_STATUS {
		RESULT_FINISH, RESULT_START,RESULT_PAUSE
	};

	public void OnDownloadStatu(DOWNLOAD_STATUS pStatus);
	
}
