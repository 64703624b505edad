/*
 * Holds the delay before a VIP guide appears and how long it keeps showing, both fixed at
 * construction, plus a settable end flag.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

/**
 * @Description:VIP引导界面信息类
 */
public class GuideVipInfo {
	boolean end;
	long delayShow;
	long continueShow;
	
	public boolean isEnd() {
		return end;
	}
	public void setEnd(boolean end) {
		this.end = end;
	}
	public long getDelayShow() {
		return delayShow;
	}
	public long getContinueShow() {
		return continueShow;
	}
	
	public GuideVipInfo(long delayShow,long continueShow){
		this.delayShow = delayShow;
		this.continueShow = continueShow;
	}

}
