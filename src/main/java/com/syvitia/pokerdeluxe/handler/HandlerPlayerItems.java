/*
 * Tracks the player's own items and related notices: list replies and update notices keep
 * PlayerItemMgr current, use-item replies change the trinket on RoleMainPlayer, and profile,
 * purchase and broadcast replies are handed to listeners. requestPlayItemList empties
 * PlayerItemMgr and asks for the list; the 2078 pieces refill it and the 2079 reply tells
 * OnReceiveItemListListener objects it is whole. Four listener lists, one per interface, each
 * refuse duplicates. Use-item replies are first offered to HandlerWeekTournament, which can claim
 * them as tickets before any item logic here runs.
 */
package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.player_item.PlayerItemMgr;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgBroadcast;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyUpdateItem;
import com.syvitia.pokerdeluxe.msg.MsgReceiveMvp;
import com.syvitia.pokerdeluxe.msg.MsgRequestCancelWeekTournamentTrinket;
import com.syvitia.pokerdeluxe.msg.MsgRequestPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRequestUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespMvp;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRespUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRespUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;

import java.util.ArrayList;
import java.util.List;

public class HandlerPlayerItems extends MessageHandler{
	
	/**
	 * Eager singleton; all screens register on this one instance.
	 */
	private static HandlerPlayerItems instance = new HandlerPlayerItems();
	
	public static HandlerPlayerItems getInstance(){
		return instance;
	}
	
	@Override
	public void onRegisterLocalMessage() {
	}

	@Override
	public void onRegisterNetMessage() {
		// Ids map to handler methods by name; 2078 and 2079 together deliver one item list.
		registerNetMessage((short) 2078, "onRespPlayerItemList");
		registerNetMessage((short) 2079, "onRespPlayerItemListEnd");
		registerNetMessage((short) 2099, "onNotifyUpdateItem");
		registerNetMessage((short) 2105, "onRespUseItem");
		registerNetMessage((short) 2191, "onRespUserProfileInfo");
		
		registerNetMessage((short) 2162,"onRespMvpInfo");
		registerNetMessage((short) 8516, "onReceiveMvp");
		registerNetMessage((short) 1151,"onReceivePurchase");
		registerNetMessage((short) 2094,"onBroadcast");
	}
	
	public void onBroadcast(short length, short msgId, byte[] data){
		MsgBroadcast msg = new MsgBroadcast(data);
		// Purchase listeners receive both the purchase notices and this broadcast text.
		if(purchaseListeners.size()>0){
			for(OnReceivePurchaseListener l : purchaseListeners){
				l.onBroadcast(msg.getNotice());
			}
		}
	}
	
	public void onRespMvpInfo(short length, short msgId, byte[] data){
		MsgRespMvp msg = new MsgRespMvp(data);
		// Only capType 1 marks the player as MVP; any other value clears the flag.
		RoleMainPlayer.getInstance().setMVP(msg.capType == 1 ? true : false);
		
	}
	
	public void onReceiveMvp(short length, short msgId, byte[] data){
		
		MsgReceiveMvp msg = new MsgReceiveMvp(data);
		// Overwritten by each such reply, so the latest value wins.
		showGuideToBuy = msg.isMvp();
	}
	
	public void onReceivePurchase(short length, short msgId, byte[] data){
		MsgNoticePurchase msg = new MsgNoticePurchase(data);
		
		if(purchaseListeners.size()>0){
			for(OnReceivePurchaseListener l : purchaseListeners){
				l.onReceivePurchase(msg);
			}
		}
	}
	
	private List<OnUseItemListener> listeners = new ArrayList<OnUseItemListener>();
	private List<OnProfileInfoListener> opiListeners = new ArrayList<OnProfileInfoListener>();
	private List<OnReceiveItemListListener> orilListeners = new ArrayList<OnReceiveItemListListener>();
	private List<OnReceivePurchaseListener> purchaseListeners = new ArrayList<OnReceivePurchaseListener>();
	
	private boolean showGuideToBuy = false;
	public void onRespPlayerItemList(short length, short msgId, byte[] data){
		MsgRespPlayerItemList msg = new MsgRespPlayerItemList(data);
		// Only the first itemCount entries of items are read; each goes to updateItem, the same
		// call that stores added and updated items from notices.
		for(int i = 0; i < msg.itemCount; i++){
			PlayerItemMgr.getInstance().updateItem(msg.items[i]);
		}
	}
	
	/**
	 * This marks the end of a list made of several 2078 replies. Listeners run only here, so by
	 * the time they run every piece has been stored. A copy is walked, as a listener may remove
	 * itself when told (the gift shop closes).
	 */
	public void onRespPlayerItemListEnd(short length, short msgId, byte[] data){
		//接收数据完成之后
		for(OnReceiveItemListListener l : new ArrayList<OnReceiveItemListListener>(orilListeners)){
			l.onReceiveItemList();
		}
	}
	
	public void onRespUserProfileInfo(short length, short msgId, byte[] data){
		MsgRespUserProfileInfo msg = new MsgRespUserProfileInfo(data);
		// The parsed message goes to listeners as is; no profile data is stored here.
		for(OnProfileInfoListener l : opiListeners){
			l.onReceiveProfileInfo(msg);
		}
	}
	
	public void onNotifyUpdateItem(short length, short msgId, byte[] data){
		MsgNotifyUpdateItem msg = new MsgNotifyUpdateItem(data);
		// Delete removes by item id, add and update both go through updateItem, and a notice that
		// is none of the three changes nothing.
		if(msg.isDelete()){
			PlayerItemMgr.getInstance().removeItem(msg.item.itemID);
		}else if(msg.isAdd()){
			PlayerItemMgr.getInstance().updateItem(msg.item);
		}else if(msg.isUpdate()){
			PlayerItemMgr.getInstance().updateItem(msg.item);
		}
	}
	
	/**
	 * 使用道具返回
	 */
	public void onRespUseItem(short length, short msgId, byte[] data){
		MsgRespUseItem msg = new MsgRespUseItem(data);
		
		// When the week tournament handler claims the id as a ticket, the reply ends there: no
		// trinket is updated and no listener here is called.
		if(HandlerWeekTournament.getInstance().useTicket(msg.getItemId())){
			return;
		}
		
	
		// The lookup runs after the use, so the item must still be held in PlayerItemMgr; if it is
		// not found, no trinket changes.
		NetItemInfo item = PlayerItemMgr.getInstance().findItemById(msg.getItemId());
		if(item != null){
			// Week tournament trinkets go to their own slot on RoleMainPlayer, all other item
			// types to the normal trinket.
			if(HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(item.itemType)){
				RoleMainPlayer.getInstance().updateWeekTournamentTrinket(item.itemType);
			}else{
				RoleMainPlayer.getInstance().updateTrinket(item.itemType);
			}
		}
		
		for(OnUseItemListener l : listeners){
			
			// Each listener gets one callback: the week tournament one for such trinkets,
			// otherwise onUseItem, which also covers an item that was not found.
			if(item != null && HandlerWeekTournament.getInstance().isWeekTournamentTrinketId(item.itemType)){
				l.onUseWeekTournamentTrinket();
			}else{
				l.onUseItem();
			}
			
		}
	}
	
	/**
	 * 请求玩家的详细信息
	 */
	public void requestProfileInfo(){
		MsgRequestUserProfileInfo msg = new MsgRequestUserProfileInfo();
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * 请求玩家的道具列表
	 */
	public void requestPlayItemList(){
		// Emptied first so the pieces in onRespPlayerItemList rebuild the list; until 2079 arrives
		// the manager holds only part of it.
		PlayerItemMgr.getInstance().clear();
		MsgRequestPlayerItemList msg = new MsgRequestPlayerItemList();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * 使用道具
	 * @param itemID
	 */
	public void requestUseItem(long itemID){
		MsgRequestUseItem msg = new MsgRequestUseItem();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		// Sends the current player's id with the item; the result comes back in onRespUseItem.
		msg.itemID = itemID;
		MessageSender.getInstance().addMessage(msg);
	}
	
	
	
	public void requestCancelWeekTournamentTrinket(int trinketId){
		MsgRequestCancelWeekTournamentTrinket msg = new MsgRequestCancelWeekTournamentTrinket(trinketId);
		MessageSender.getInstance().addMessage(msg);
	}
	
	/**
	 * Every add method here ignores duplicates, so removing a listener once is enough to stop its
	 * callbacks.
	 */
	public void addOnUseItemListener(OnUseItemListener listener){
		if(listeners.contains(listener)) return;
		listeners.add(listener);
	}
	
	public void addOnPurchaseListener(OnReceivePurchaseListener listener){
		if(purchaseListeners.contains(listener)) return;
		purchaseListeners.add(listener);
	}
	
	public void removeOnUseItemListener(OnUseItemListener listener){
		listeners.remove(listener);
	}
	
	public void removeOnPurchaseListener(OnReceivePurchaseListener listener){
		purchaseListeners.remove(listener);
	}
	
	public void addOnProfileInfoListener(OnProfileInfoListener listener){
		if(opiListeners.contains(listener)) return;
		opiListeners.add(listener);
	}
	
	public void removeOnProfileInfoListener(OnProfileInfoListener listener){
		opiListeners.remove(listener);
	}
	

	/**
	 * 接收到道具列表监听器
	 * @param listener
	 */
	public void addOnReceiveItemListListener(OnReceiveItemListListener listener){
		if(orilListeners.contains(listener)) return;
		orilListeners.add(listener);
	}
	
	public void removeOnReceiveItemListListener(OnReceiveItemListListener listener){
		orilListeners.remove(listener);
	}

	public interface OnUseItemListener{
		public void onUseItem();
		public void onUseWeekTournamentTrinket();
	}
	
	public interface OnProfileInfoListener{
		public void onReceiveProfileInfo(MsgRespUserProfileInfo msg);
	}
	
	public interface OnReceiveItemListListener{
		public void onReceiveItemList();
	}
	
	public interface OnReceivePurchaseListener{
		public void onReceivePurchase(MsgNoticePurchase msg);
		public void onBroadcast(String notice);
	}
}
