/*
 * Client side of the MVP store: request methods queue messages on the shared MessageSender, and
 * reply handlers bound by id in onRegisterNetMessage parse the bytes, store goods, purchase
 * records and the coupon score in MvpStoreMgr, then pass the result to the registered
 * OnRespMvpListener objects. The list requests clear the matching MvpStoreMgr list before sending,
 * and the replies then bring one item each, so a refresh should go through requestMyGoodList or
 * requestPurchaseRecordList rather than sending the list messages alone. The coupon list reply
 * reaches this class only between registerMsg and unRegisterMsg, and while it does, any non-empty
 * list triggers a use request for its first coupon.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpGoodsInfo;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreMgr;
import com.syvitia.pokerdeluxe.modules.mvp_store.MvpStoreTemplate;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgCouponList;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgRequestMvpGoodsList;
import com.syvitia.pokerdeluxe.msg.MsgRequestPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRequestPurchaseRecord;
import com.syvitia.pokerdeluxe.msg.MsgRequestScore;
import com.syvitia.pokerdeluxe.msg.MsgRequestUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyCoupon;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyMvpProps;
import com.syvitia.pokerdeluxe.msg.MsgRespMvpGoodsList;
import com.syvitia.pokerdeluxe.msg.MsgRespPurchaseRecord;
import com.syvitia.pokerdeluxe.msg.MsgRespUseItemScore;
import com.syvitia.pokerdeluxe.msg.MsgUseMvpGoodsResp;

import java.util.ArrayList;
import java.util.List;

public class HandlerMvpStore extends MessageHandler {
	/**
	 * Created eagerly, so every caller shares this one handler and its listener list.
	 */
	private static HandlerMvpStore instance = new HandlerMvpStore();
	public static HandlerMvpStore getInstance() {
		return instance;
	}
	private List<OnRespMvpListener> listeners = new ArrayList<OnRespMvpListener>();
	
	@Override
	public void onRegisterLocalMessage() {
		
	}

	@Override
	public void onRegisterNetMessage() {
		// Each id is bound to the handler method of the given name; 8434 and 8438 both land in
		// onRespCouponScore, which treats them alike.
		registerNetMessage((short) 8417, "onRespMvpGoodsList"); //我的Goods列表
		registerNetMessage((short) 8425, "onRespMvpPurcharseList"); //我的购买列表
		registerNetMessage((short) 8415, "onRespBuyMvpProps"); //购买
		registerNetMessage((short) 8419, "onRespUseMvpProps"); //使用
		registerNetMessage((short) 8490,"onRespBuyCoupon");
		registerNetMessage((short) 8434,"onRespCouponScore");
		registerNetMessage((short) 8438,"onRespCouponScore");
	}
	
	public void requestBuyMvpItem(int type, int count){
		MsgRequestBuyMvpProps msg = new MsgRequestBuyMvpProps(type, count);
		MessageSender.getInstance().addMessage(msg);
	}
	
	public void requestCouponScore(){
		// Asks for the current player's coupon score; the answer arrives in onRespCouponScore.
		MsgRequestScore SCScoreReq = new MsgRequestScore(RoleMainPlayer.getInstance().getUserID());
		MessageSender.getInstance().addMessage(SCScoreReq);
	}
	
	public interface OnRespMvpListener{
		public void onGoodsListUpdate(); //我的道具列表
		public void onPurchaseRecordUpdate(); //购买记录列表
		public void onBuyItemResponse(int type, int count, int result); //购买道具返回  
		public void onUseItemResponse(int type, int count, int result); //使用道具返回
		public void onBuyCouponResponse(long integration, int count, byte result);
	}
	
	/**
	 * The coupon list reply is bound only while registerMsg is in effect; unRegisterMsg gives id
	 * 8200 back to HandlerWeekTournament, whose ticket list shares it.
	 */
	public void registerMsg(){
		registerNetMessage((short) 8200, "onRespCouponList");
	}
	
	public void unRegisterMsg(){
		HandlerWeekTournament.getInstance().registerNetMessage((short) 8200, "onRespTicketList");
	}
	
	public void addOnRespMvpistener(OnRespMvpListener listener){
		// A listener added twice is kept once, so it hears each event only once and a single
		// remove stops it.
		if(listeners.contains(listener)) return;
		this.listeners.add(listener);
	}
	
	public void removeOnRespMvpListener(OnRespMvpListener listener){
		this.listeners.remove(listener);
	}
	
	public void requestCouponItem(){ //请求优惠券与道具
		MsgRequestPlayerItemList msg = new MsgRequestPlayerItemList();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		// Unlike HandlerPlayerItems.requestPlayItemList, this sets itemType, asking only for items
		// of type 4001.
		msg.itemType = 4001;
		MessageSender.getInstance().addMessage(msg);
	}
	public void requestUseCoupon(long id){ //发送优惠券请求
		MsgRequestUseItem msg = new MsgRequestUseItem();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.itemID = id;
		MessageSender.getInstance().addMessage(msg);
	}
	
	public void requestMyGoodList(){//我的道具列表（同时刷新道具列表与优惠券列表）
		requestCouponScore();
		requestCouponItem();
		// Clearing before the request lets the per-item replies in onRespMvpGoodsList rebuild the
		// list from empty; the score and coupon requests sent above report through their own
		// replies.
		MvpStoreMgr.getInstance().clearGoodsList();
		MsgRequestMvpGoodsList msg = new MsgRequestMvpGoodsList();
		MessageSender.getInstance().addMessage(msg);
	}
	public void requestPurchaseRecordList(){ //请求 购买记录
		MvpStoreMgr.getInstance().clearPurchaseList();
		MsgRequestPurchaseRecord msg = new MsgRequestPurchaseRecord();
		MessageSender.getInstance().addMessage(msg);
	}
	/**
	 * Each reply carries one item, and items whose type has no store template are dropped.
	 * Listeners hear about it on the reply whose idx is 1, after that item is stored when it has a
	 * template.
	 */
	public void onRespMvpGoodsList(short length, short msgId, byte[] data){
		MsgRespMvpGoodsList msg = new MsgRespMvpGoodsList(data);
		// Example: a reply for a type with no template adds nothing, but if its idx is 1 the
		// listeners are still told the list is done.
		if(MvpStoreTemplate.findMvpStoreItemData(msg.mType) != null){
			MvpGoodsInfo goodsInfo = new MvpGoodsInfo(msg.mType, msg.count, msg.clasz == 1);
			MvpStoreMgr.getInstance().addGoods(goodsInfo);
		}
		if(msg.idx == 1){
			for(OnRespMvpListener listener : listeners){
				listener.onGoodsListUpdate();
			}
		}
	}
	public void onRespCouponList(short length, short msgId, byte[] data){
		MsgCouponList msg = new MsgCouponList(data);
		if(msg.items.size() > 0){
				// Only the first coupon is used and the rest of the list is ignored; the outcome
				// is not reported to listeners from here.
				requestUseCoupon(msg.items.get(0).itemID);
		}
	}
	public void onRespMvpPurcharseList(short length, short msgId, byte[] data){
		MsgRespPurchaseRecord msg = new MsgRespPurchaseRecord(data);
		// A reply with count 0 is the end marker: it stores nothing and tells listeners the record
		// list is complete, while each earlier reply adds one record.
		if(msg.count > 0){
			// Type and count are narrowed to short to fit MvpGoodsInfo; the time stamp is kept as
			// sent.
			MvpGoodsInfo info = new MvpGoodsInfo((short)msg.mType, (short)msg.count, msg.timeStamp); 
			MvpStoreMgr.getInstance().addPurchaseRecord(info);
		}else{
			for(OnRespMvpListener listener : listeners){
				listener.onPurchaseRecordUpdate();
			}
		}
	}
	public void onRespBuyMvpProps(short length, short msgId, byte[] data){
		MsgRespBuyMvpProps msg = new MsgRespBuyMvpProps(data);
		for(OnRespMvpListener listener : listeners){
			listener.onBuyItemResponse(msg.mType, msg.count, msg.result);
		}
	}
	public void onRespUseMvpProps(short length, short msgId, byte[] data){
		MsgUseMvpGoodsResp msg = new MsgUseMvpGoodsResp(data);
		for(OnRespMvpListener listener : listeners){
			listener.onUseItemResponse(msg.mType, msg.count, msg.result);
		}
	}
	
	public void onRespBuyCoupon(short len,short msgID,byte[] data){
		MsgRespBuyCoupon msg = new MsgRespBuyCoupon(data);
		for(OnRespMvpListener listener : listeners){
			listener.onBuyCouponResponse(msg.integration,msg.count,msg.result);
		}
	}
	
	public void onRespCouponScore(short len,short msgID,byte[] data) {
		MsgRespUseItemScore msg = new MsgRespUseItemScore(data);
		// The score is cast to int before it is stored, and listeners then get onGoodsListUpdate,
		// the same callback the goods list end uses, so one requestMyGoodList can produce several
		// such callbacks.
		MvpStoreMgr.getInstance().setCouponScroe((int)msg.score);
		for (OnRespMvpListener listener : listeners)
			listener.onGoodsListUpdate();
	}
}
