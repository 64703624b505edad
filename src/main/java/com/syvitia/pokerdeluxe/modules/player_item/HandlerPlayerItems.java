/*
 * Singleton network-message handler that keeps the local player item cache in step with the
 * server. Incoming item lists and item change notices are decoded and applied to the item manager,
 * and use-item replies update the main player's trinket from that cache. requestUseItem sends the
 * request whose reply comes back through onRespUseItem.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import com.syvitia.pokerdeluxe.GameServerConnection;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgNotifyUpdateItem;
import com.syvitia.pokerdeluxe.msg.MsgRequestUseItem;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRespUseItem;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;

public class HandlerPlayerItems extends MessageHandler {
	private static HandlerPlayerItems instance = new HandlerPlayerItems();
	
	public static HandlerPlayerItems getInstance() {
		return HandlerPlayerItems.instance;
	}
	
	@Override
	public void onRegisterNetMessage() {
		// Each message type is registered with the name of a method below that takes type, size
		// and payload, so renaming a method means changing its string here too.
		registerNetMessage((short) 2078, "onRespPlayerItemList");
		registerNetMessage((short) 2079, "onRespPlayerItemListEnd");
		
		registerNetMessage((short) 2099, "onNotifyUpdateItem");
		registerNetMessage((short) 2105, "onRespUseItem");
	}

	@Override
	public void onRegisterLocalMessage() {
	}
	
	public void onRespPlayerItemList(short type, short size, byte[] data) {
		MsgRespPlayerItemList rpil = new MsgRespPlayerItemList(data);
		// Only the first itemCount entries are applied, and each goes through updateItem.
		for(int i=0;i<rpil.itemCount;i++) {
			PlayerItemMgr.getInstance().updateItem(rpil.items[i]);
		}
	}

	public void onRespPlayerItemListEnd(short type, short size, byte[] data) {
	}
	
	public void onNotifyUpdateItem(short type, short size, byte[] data) {
		MsgNotifyUpdateItem nui = new MsgNotifyUpdateItem(data);
		// Add and update both go through updateItem, and a notice with none of the three flags
		// changes nothing.
		if (nui.isDelete()) {
			PlayerItemMgr.getInstance().removeItem(nui.item.itemID);
		} else if (nui.isAdd()){
			PlayerItemMgr.getInstance().updateItem(nui.item);
		} else if(nui.isUpdate()) {
			PlayerItemMgr.getInstance().updateItem(nui.item);
		}
	}
	
	public void onRespUseItem(short type, short size, byte[] data) {
		MsgRespUseItem rui = new MsgRespUseItem(data);
		// 只处理大厅提交的请求
		if (ActivityGameRoom.getInstance() == null && rui.isSuccess()) {
			// 确定更换了什么物品
			NetItemInfo itemInfo = PlayerItemMgr.getInstance().findItemById(rui.getItemId());
			// An item missing from the local cache leaves the trinket as it is.
			if (itemInfo != null) {
				RoleMainPlayer.getInstance().updateTrinket(itemInfo.itemType);
			}
		}
	}
	
	public void requestUseItem(long itemID) {
		MsgRequestUseItem rui = new MsgRequestUseItem();
		rui.userID = RoleMainPlayer.getInstance().getUserID();
		rui.itemID = itemID;
		GameServerConnection.getInstance().sendMessage(rui);
	}
}
