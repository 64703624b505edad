package com.syvitia.pokerdeluxe.handler;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopItemTemplate;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyItem;

import java.util.ArrayList;
import java.util.List;

public class HandlerGiftShop extends MessageHandler {
	private static HandlerGiftShop instance = new HandlerGiftShop();
	/**
	 * Listeners are called in registration order, and addOnRespBuyItemListener keeps out
	 * duplicates by checking contains first.
	 */
	private List<OnRespBuyItemListener> listeners = new ArrayList<OnRespBuyItemListener>();

	public interface OnRespBuyItemListener {
		public void onRespBuyItem(boolean isSuccess);
	}

	public static HandlerGiftShop getInstance() {
		return instance;
	}

	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2082, "onRespBuyItem");
	}

	@Override
	public void onRegisterLocalMessage() {
	}

	public void requestBuyItem(int shopDataId, int seatIndex) {
		GiftShopItemTemplate buyData = GiftShopTemplate
				.findGiftShopItemData(shopDataId);
		// An unknown shop id returns silently, so no request is queued and no listener hears
		// anything.
		if (buyData == null)
			return;

		MsgRequestBuyItem msg = new MsgRequestBuyItem();

		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.itemType = shopDataId;
		// 物品有金币售价时填4, 否则填1
		if (buyData.golds > 0)
			msg.buyMethod = 4;
		else
			msg.buyMethod = 1;
		// The seat index is narrowed to a byte, so values outside -128..127 wrap; for example, 200
		// becomes -56.
		msg.destSeatId = (byte) seatIndex;
		msg.cashCouponId = -1;
		MessageSender.getInstance().addMessage(msg);
	}

	public void onRespBuyItem(short errorCode, short len, byte[] data) {
		MsgRespBuyItem msg = new MsgRespBuyItem(data);
		// Only an itemType of -1 in the reply counts as failure; any other value, 0 included,
		// counts as success.
		boolean isSuccess = msg.itemType == -1 ? false : true;
		for (OnRespBuyItemListener l : listeners) {
			l.onRespBuyItem(isSuccess);
		}
	}

	public void addOnRespBuyItemListener(OnRespBuyItemListener l) {
		if (listeners.contains(l))
			return;
		listeners.add(l);
	}

	public void removeOnRespBuyItemListener(OnRespBuyItemListener l) {
		listeners.remove(l);
	}
}
