/*
 * Holds the player's items in one shared instance, keyed by item ID, so screens can look them up
 * by ID or by type. An item that carries a count is first offered to the week-tournament handler,
 * and only the items it declines are stored here.
 */
package com.syvitia.pokerdeluxe.modules.player_item;

import com.syvitia.pokerdeluxe.handler.HandlerWeekTournament;
import com.syvitia.pokerdeluxe.msg.NetItemInfo;
import com.syvitia.pokerdeluxe.msg.NetItemInfoWithCount;

import java.util.HashMap;
import java.util.Map;

public class PlayerItemMgr {

	public final static int INVALID_ITEM = -1;

	private static PlayerItemMgr instance = new PlayerItemMgr();

	private Map<Long, NetItemInfo> items = new HashMap<Long, NetItemInfo>();

	public static PlayerItemMgr getInstance() {
		return instance;
	}

	public Map<Long, NetItemInfo> getItems() {
		return items;
	}

	public void clear() {
		items.clear();
	}

	public void updateItem(final NetItemInfo item) {
		if (item instanceof NetItemInfoWithCount) {
			NetItemInfoWithCount info = (NetItemInfoWithCount) item;
			// When the handler accepts the counted item, the method returns before the put, so
			// that item does not enter the map.
			if (HandlerWeekTournament.getInstance().setTikectInfo(info)) {
				return;
			}
		}
		items.put(item.itemID, item);
	}

	public void removeItem(final long item_id) {
		items.remove(item_id);
	}

	// 通过物品类型查找物品（只查找玩家拥有的物品）
	public NetItemInfo findItemByType(final int type) {
		// HashMap iteration order is not fixed, so when several owned items share a type, which
		// one is returned is not defined.
		for (Map.Entry<Long, NetItemInfo> entry : items.entrySet()) {
			NetItemInfo item = entry.getValue();
			if (item.itemType == type) {
				return item;
			}
		}
		return null;
	}

	public NetItemInfo findItemById(final long item_id) {
		return items.get(item_id);
	}
}
