/*
 * Holds one shared LiveSupport for the app. init stores the game id and callback, then starts
 * getLiveSupport, which either hands cached data straight to the callback or downloads and parses
 * it on a background task. init must come first, since the request URL uses gameId, and a cached
 * result is reused even if a later init passes another id. clear drops the data, the callback and
 * the singleton, so the next getInstance starts fresh.
 */
package com.syvitia.sdk.email;

import android.os.AsyncTask;

import com.syvitia.pokerdeluxe.Config;

public class EmailSystem {

	/**
	 * Under Config's base address; %s is replaced with the game id.
	 */
	private static String URL = "emailqc.php?gid=%s";
	private LiveSupport mLiveSupport;
	private CallBack mCallBack;
	private String gameId;

	public void init(String gameId, CallBack callBack) {
		this.gameId = gameId;
		this.mCallBack = callBack;
		this.getLiveSupport();
	}

	/**
	 * Returns true while no data is held.
	 */
	public boolean isNotLoaded() {
		return mLiveSupport == null;
	}
	
	private EmailSystem() {}

	private static EmailSystem instance;

	public static EmailSystem getInstance() {
		if (instance == null) {
			instance = new EmailSystem();
		}
		return instance;
	}
	

	/**
	 * Each call made while nothing is cached starts its own download; after a failure the callback
	 * receives null.
	 */
	public void getLiveSupport() {
		if (mLiveSupport != null) {
			if (mCallBack != null) {
				mCallBack.onData(mLiveSupport);
			}
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String json = null;
				try {
					json = HttpTool.httpGet(Config.getBaseUrl() + String.format(URL, gameId));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return json;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				mLiveSupport = DataParse.parse(result);
				// A failed download gives no question map; the result is then dropped.
				if (mLiveSupport.questions == null) {
					mLiveSupport = null;
				}
				if (mCallBack != null)
					mCallBack.onData(mLiveSupport);
			}
		}.execute();
	}

	public void clear() {
		mLiveSupport = null;
		mCallBack = null;
		instance = null;
	}

	public static interface CallBack {
		public void onData(LiveSupport data);
	}

}
