/*
 * Holds one item of a given type and count, either as a purchase record with its time stamp or as
 * an owned item with a used flag and a time stamp of -1.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

public class MvpGoodsInfo {
	public short type;		// 道具类型。参阅 MvpStoreTemplate#ITEM_XXX
	public int count;		// 道具数量
	public boolean isUse;	// 是否使用过
	public int timeStamp;	// 购买时间点 -1 未购买过
	
	public MvpGoodsInfo(short type, int count, int timeStamp) {		// 购买记录的道具
		this.timeStamp = timeStamp;
		this.type = type;
		this.count = count;
	}
	
	public MvpGoodsInfo(short type, int count, boolean isUse) {		// 可以使用的道具
		this.timeStamp = -1;
		this.isUse = isUse;
		this.type = type;
		this.count = count;
	}
}
