/*
 * Holds server notice text, split on '#' into entries, and picks one entry by a rotating index. A
 * notice is shown only when the fold count is a multiple of 20.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

/**
 * @Description:游戏公告信息类
 */
public class GameNoticeInfo {

	/**
	 * 游戏公告 如果多条用#号分隔
	 */
	public String notice;

	public String timeStamp;

	public int currentIndex;

	/**
	 * 折叠次数
	 */
	public int foldTimes;
	
	private static final int NEXT_NOTICE=20;
	
	private String[] notices;

	public GameNoticeInfo() {
		currentIndex = 0;
	}

	public void clear(){
		timeStamp = null;
		currentIndex = 0;
		foldTimes = 0;
	}
	
	public String[] getNotices() {
		return notices;
	}

	public GameNoticeInfo(String notice,String timeStamp,int currentIndex,int foldTimes){
		this.notice = notice;
		this.timeStamp = timeStamp;
		this.currentIndex = currentIndex;
		this.foldTimes = foldTimes;
		if(null!=notice && !"".equals(notice)){
			this.notices = notice.split("#");
		}
	}
	
	public String getNotice(){
		// Modulo wraps the index, e.g. index 5 with 3 entries gives entry 2. The notices array is
		// null after the no-arg constructor or empty text, so call enable first.
		return notices[currentIndex % notices.length];
	}
	
	public boolean enable(){
		// A foldTimes of 0 counts as enabled, because 0 % 20 is 0.
		return (notices!=null && notices.length > 0 && foldTimes % NEXT_NOTICE==0);
	}

}
