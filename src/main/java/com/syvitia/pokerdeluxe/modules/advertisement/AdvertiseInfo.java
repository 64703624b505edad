/*
 * Holds one web advertisement's url, whether its countdown is shown, and the countdown's total
 * length together with the moment it started, from which the remaining time is derived.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

public class AdvertiseInfo {
    /**倒计时总时长*/
    private long webSurplusTime;
    /**起始点时间*/
    private long timePoint;
    /**界面中是否显示时间.*/
    private boolean timeIsDisplay;
    /**广告网页的网址*/
    private String url;
    
    public AdvertiseInfo(){
    	
    }
    
    public AdvertiseInfo(long surplusTime, long timePoint, boolean timeIsDisplay,
            String url) {
        super();
        this.webSurplusTime = surplusTime;
        this.timePoint = timePoint;
        this.timeIsDisplay = timeIsDisplay;
        this.url = url;
    }

    /**获取倒计时总时长*/
    public long getSurplusTime() {
        return webSurplusTime;
    }

    /**设置倒计时总时长*/
    public void setSurplusTime(long surplusTime) {
        this.webSurplusTime = surplusTime;
    }

    public long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(long timePoint) {
        this.timePoint = timePoint;
    }

    /**界面中是否显示时间.*/
    public boolean isTimeIsDisplay() {
        return timeIsDisplay;
    }

    /**界面中是否显示时间.*/
    public void setTimeIsDisplay(boolean timeIsDisplay) {
        this.timeIsDisplay = timeIsDisplay;
    }

    /**广告网页的网址*/
    public String getUrl() {
        return url;
    }

    /**广告网页的网址*/
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Subtracts the time elapsed since timePoint from the total, using currentTimeMillis, so
     * timePoint must be on the same millisecond base; e.g. total 60000, timePoint 1000 and now
     * 31000 give 60000 - 30000 = 30000. The result is not clamped and turns negative once the
     * countdown has run out.
     */
    public long getNowSurplusTime(){
        long current = System.currentTimeMillis();
        
        // 剩余时间 = 总时长 - 起始点到现在已过去的时间
        long nowSurplusTime = webSurplusTime-(current-timePoint);
        return nowSurplusTime;
    }
    
}
