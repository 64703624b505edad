/*
 * Holds the player's owned items, purchase records and coupon score in one eagerly created
 * instance. The lists are returned as they are, not copied, so a caller's edits change the stored
 * state.
 */
package com.syvitia.pokerdeluxe.modules.mvp_store;

import java.util.ArrayList;

public class MvpStoreMgr {
	private static MvpStoreMgr instance = new MvpStoreMgr();
	
	public static MvpStoreMgr getInstance() {
		return instance;
	}
	
	private ArrayList<MvpGoodsInfo> goodsList;		// 正在拥有的物品列表
	private int couponScore;						// 优惠券
	private ArrayList<MvpGoodsInfo> purchaseList;	// 购买记录
	
	public MvpStoreMgr() {
		goodsList = new ArrayList<MvpGoodsInfo>();
		purchaseList = new ArrayList<MvpGoodsInfo>();
	}
	
	/**
	 * Replaces the score outright, whereas updateCouponScore adds a delta that may be negative.
	 */
	public void setCouponScroe(int score) {
		couponScore = score;
	}
	
	public void updateCouponScore(int value) {
		couponScore += value;
	}
	
	public int getCouponScore() {
		return couponScore;
	}
	
	/**
	 * 清空物品列表
	 */
	public void clearGoodsList() {
		goodsList.clear();
	}
	
	public void addGoods(MvpGoodsInfo info) {
		goodsList.add(info);
	}
	
	/**
	 * 获取存储物品信息的列表
	 */
	public ArrayList<MvpGoodsInfo> getGoodsList() {
		return goodsList;
	}
	
	/**
	 * 增加一条购买过的记录，模板中不存在的道具不记录
	 */
	public void addPurchaseRecord(MvpGoodsInfo info) {
		// Relies on MvpStoreTemplate being initialized; before that every lookup is null and all
		// records are dropped.
		MvpStoreTemplate.MvpStoreItemTemplate data = MvpStoreTemplate.findMvpStoreItemData(info.type);
		if (data == null){
			return ;
		}
		purchaseList.add(info);
	}
	
	/**
	 * 获取购买过的记录列表
	 */
	public ArrayList<MvpGoodsInfo> getPurchaseRecordList() {
		return purchaseList;
	}
	
	/**
	 * 清空购买记录
	 */
	public void clearPurchaseList() {
		purchaseList.clear();
	}
	
}
