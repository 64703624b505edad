/*
 * Sends buy-item requests for gift shop templates and registers a handler for the server's
 * buy-item reply, all through one shared instance.
 */
package com.syvitia.pokerdeluxe.modules.gift_shop;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyItem;

public class HandlerGiftShop extends MessageHandler {

	private static HandlerGiftShop instance = new HandlerGiftShop();

	@Override
	public void onRegisterNetMessage() {
		// Net message 2082 is routed to the method named onRespBuyItem.
		registerNetMessage((short) 2082, "onRespBuyItem");
	}

	@Override
	public void onRegisterLocalMessage() {
		
	}

	public static HandlerGiftShop getInstance() {
		return instance;
	}
	
	public void requestBuyItem(int itemId, int destSeatId) {
		
		// Ids absent from the template map, including expired or never-loaded items, send nothing.
		GiftShopItemTemplate itemTemplate = GiftShopTemplate.findGiftShopItemData(itemId);
		if (itemTemplate == null) {
			return;
		}
		
		MsgRequestBuyItem msg = new MsgRequestBuyItem();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.itemType = itemId;
		if (itemTemplate.golds > 0) {
			msg.buyMethod = 4;//pay with gold
		} else {
			msg.buyMethod = 1;//pay with chips
		}
		// Cast to byte, so seat ids outside -128 to 127 wrap.
		msg.destSeatId = (byte)destSeatId;
		msg.cashCouponId = -1;
		MessageSender.getInstance().addMessage(msg);
	}
	
	public void onRespBuyItem(short serverId, short funid, byte[] pack) {
		
		// The reply payload is parsed by the MsgRespBuyItem constructor; the object is not kept.
		new MsgRespBuyItem(pack);
		
	}

}
