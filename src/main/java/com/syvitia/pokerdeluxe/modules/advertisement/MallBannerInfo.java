/*
 * Keeps a server-given remaining display time for a mall web banner together with the local moment
 * it was recorded, so the time left can be recomputed later. It also carries a display flag and a
 * link.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

/**
 * @Description:商城web广告图片信息类
 */
public class MallBannerInfo {

	// 服务器返回剩余时间
	private long webSurplusTime;
	// 记录时间节点
	private long timePoint;
	// 是否显示广告
	private boolean timeIsDisplay;
	// 展示链接地址
	private String url;
	
	public MallBannerInfo() {

	}

	public MallBannerInfo(long webSurplusTime, long timePoint,
			boolean timeIsDisplay, String url) {
		super();
		this.webSurplusTime = webSurplusTime;
		this.timePoint = timePoint;
		this.timeIsDisplay = timeIsDisplay;
		this.url = url;
	}

	public long getSurplusTime() {
		return webSurplusTime;
	}

	public void setSurplusTime(long webSurplusTime) {
		this.webSurplusTime = webSurplusTime;
	}

	public long getTimePoint() {
		return timePoint;
	}

	public void setTimePoint(long timePoint) {
		this.timePoint = timePoint;
	}

	public boolean isTimeIsDisplay() {
		return timeIsDisplay;
	}

	public void setTimeIsDisplay(boolean timeIsDisplay) {
		this.timeIsDisplay = timeIsDisplay;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getNowSurplusTime() {
		long nowTimePoint = System.currentTimeMillis();
		// Subtracts the wall-clock time elapsed since timePoint, so timePoint must be a
		// System.currentTimeMillis value. E.g. 60000 remaining, recorded at 1000 and read at
		// 21000, gives 40000. The result goes negative once the time has run out.
		return webSurplusTime - (nowTimePoint - timePoint);
	}

}
