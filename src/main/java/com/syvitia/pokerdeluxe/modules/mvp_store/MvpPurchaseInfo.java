/*
 * Plain holder for a purchase count, type and timestamp; the int timestamp argument is widened to
 * long.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

public class MvpPurchaseInfo {
	public int count;
	public short type;
	public long timeStamp;
		
	public MvpPurchaseInfo(int count, short type, int timeStamp) {
		super();
		this.count = count;
		this.type = type;
		this.timeStamp = timeStamp;
	}
	
}
