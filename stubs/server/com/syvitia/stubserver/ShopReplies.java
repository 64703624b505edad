// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvitia.pokerdeluxe.msg.MsgNoticePurchase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyUpdateItem;
import com.syvitia.pokerdeluxe.msg.MsgRespBuyItem;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayerItemList;
import com.syvitia.pokerdeluxe.msg.MsgRespUserProfileInfo;
import com.syvitia.pokerdeluxe.msg.RawDataInputStream;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shops of the stand-in. The mall's product list (GET mall/products) and the purchase check (POST
 * mall/verify), which credits the bought chips or gold and tells the player (1151, 2067).
 */
public class ShopReplies {

	private final StubServer server;
	/** Order ids already credited: a purchase counts once. */
	private final List<String> verifiedOrders = new ArrayList<String>();

	/** The mall's products, in the JSON shape ActivityMall reads. */
	public final JSONArray products = new JSONArray();

	ShopReplies(StubServer server) {
		this.server = server;
		try {
			product("chips_750k", "2", "750000", "75000", "4.99", "USD:4.99|EUR:4.49", "");
			product("chips_3750k", "2", "3750000", "375000", "19.99", "USD:19.99|EUR:17.99", "Best value");
			product("gold_60", "1", "60", "0", "4.99", "USD:4.99|EUR:4.49", "");
			product("gold_375", "1", "375", "25", "19.99", "USD:19.99|EUR:17.99", "Popular");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** pc_type "2" is chips, anything else gold. */
	private void product(String id, String type, String point, String free, String usd, String price, String memo) throws JSONException {
		products.put(new JSONObject()
				.put("pc_id", id)
				.put("pc_type", type)
				.put("pc_flag", type)
				.put("pc_point", point)
				.put("pc_free_point", free)
				.put("pcc_price_usd", usd.replace(".", ""))
				.put("pcc_price_cfg", price)
				.put("pcc_memo", memo));
	}

	void addPages(HttpServer http) {
		http.createContext("/mall/products", ex -> reply(ex, products.toString()));
		http.createContext("/mall/verify", this::verify);
	}

	/**
	 * The signed purchase data names the product; u_id names the player. The signature is not
	 * checked. Code 0 credits the product once, 1 answers an order already credited, 5 an unknown
	 * product or player.
	 */
	private void verify(HttpExchange ex) throws IOException {
		Map<String, String> form = StubServer.parseQuery(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
		int code = 5;
		try {
			JSONObject data = new JSONObject(form.getOrDefault("signed_data", "{}"));
			String orderId = data.optString("orderId");
			JSONObject product = findProduct(data.optString("productId"));
			Player p = null;
			for (Player x : server.getPlayers()) {
				if (String.valueOf(x.iggId).equals(form.get("u_id"))) {
					p = x;
				}
			}
			if (product != null && p != null) {
				synchronized (this) {
					code = verifiedOrders.contains(orderId) ? 1 : 0;
					verifiedOrders.add(orderId);
				}
				if (code == 0) {
					long amount = Long.parseLong(product.getString("pc_point")) + Long.parseLong(product.getString("pc_free_point"));
					MsgNoticePurchase notice = new MsgNoticePurchase(StubServer.emptyFrame(MsgNoticePurchase.type, MsgNoticePurchase.size));
					if ("2".equals(product.getString("pc_type"))) {
						p.chips += amount;
						notice.chips = amount;
					} else {
						p.gold += (int) amount;
						notice.golds = (int) amount;
					}
					server.sendTo(p, notice);
					sendPlayerInfo(p);
				}
			}
		} catch (JSONException e) {
			code = 5;
		}
		reply(ex, "{\"code\":" + code + "}");
	}

	/** 2067 with the player's chips and gold after a change. */
	public void sendPlayerInfo(Player p) throws IOException {
		server.sendTo(p, StubConnection.playerInfo(p));
	}

	private JSONObject findProduct(String id) throws JSONException {
		for (int i = 0; i < products.length(); i++) {
			if (products.getJSONObject(i).getString("pc_id").equals(id)) {
				return products.getJSONObject(i);
			}
		}
		return null;
	}

	// ---------------- MVP store ----------------

	/** Gold price of each MVP store prop (mvp_store.xml's golds), and the chips it gives when used. */
	private static final Map<Integer, int[]> MVP_PROPS = new HashMap<Integer, int[]>();
	static {
		MVP_PROPS.put(1, new int[] { 20, 100000, 10000 });
		MVP_PROPS.put(2, new int[] { 50, 300000, 30000 });
	}
	/** Gold per coupon, and the points one coupon gives. */
	public static final int COUPON_GOLD = 10;
	public static final int COUPON_POINTS = 100;

	/** A player's MVP props: type → [unused count, used count]. */
	private final Map<Player, Map<Integer, int[]>> goods = new HashMap<Player, Map<Integer, int[]>>();
	/** A player's purchases: [count, type, time]. */
	private final Map<Player, List<int[]>> records = new HashMap<Player, List<int[]>>();
	private final Map<Player, Long> couponPoints = new HashMap<Player, Long>();

	public synchronized Map<Integer, int[]> goodsOf(Player p) {
		return goods.computeIfAbsent(p, k -> new HashMap<Integer, int[]>());
	}

	public synchronized long couponPointsOf(Player p) {
		return couponPoints.getOrDefault(p, 0L);
	}

	void register(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put(8414, f -> onBuyMvpProps(c, in(f)));
		replies.put(8418, f -> onUseMvpProps(c, in(f)));
		replies.put(8416, f -> onMvpGoodsList(c));
		replies.put(8423, f -> onPurchaseRecords(c));
		replies.put(8435, f -> onCouponScore(c));
		replies.put(8489, f -> onBuyCoupon(c, in(f)));
		replies.put(2077, f -> onItemList(c, in(f)));
		replies.put(2075, f -> onBuyGift(c, in(f)));
		replies.put(2104, f -> onUseItem(c, in(f)));
		replies.put(2190, f -> onProfile(c));
	}

	/** The body of a received frame. */
	private static RawDataInputStream in(byte[] frame) {
		RawDataInputStream in = new RawDataInputStream(frame);
		in.readShort();
		in.readShort();
		return in;
	}

	private static RawDataOutputStream out(int type) {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);
		o.writeShort((short) type);
		return o;
	}

	/** 8414 → 8415: result 0 bought (gold paid), 2 not enough gold, 3 unknown prop. */
	private void onBuyMvpProps(StubConnection c, RawDataInputStream in) throws IOException {
		int type = in.readInt();
		int count = in.readInt();
		Player p = c.player;
		int result;
		synchronized (this) {
			int[] prop = MVP_PROPS.get(type);
			if (prop == null || count <= 0) {
				result = 3;
			} else if (p.gold < prop[0] * count) {
				result = 2;
			} else {
				p.gold -= prop[0] * count;
				goodsOf(p).computeIfAbsent(type, k -> new int[2])[0] += count;
				records.computeIfAbsent(p, k -> new ArrayList<int[]>()).add(new int[] { count, type, (int) (System.currentTimeMillis() / 1000) });
				result = 0;
			}
		}
		RawDataOutputStream o = out(8415);
		o.writeInt(result);
		o.writeInt(type);
		o.writeInt(count);
		c.send(o.getBytes());
		if (result == 0) {
			sendPlayerInfo(p);
		}
	}

	/** 8418 → 8419: one owned prop is used and its chips paid; result 2 when none is owned. */
	private void onUseMvpProps(StubConnection c, RawDataInputStream in) throws IOException {
		int type = in.readInt();
		Player p = c.player;
		int[] prop = MVP_PROPS.get(type);
		boolean used = false;
		synchronized (this) {
			int[] owned = goodsOf(p).get(type);
			if (prop != null && owned != null && owned[0] > 0) {
				owned[0]--;
				owned[1]++;
				p.chips += prop[1];
				used = true;
			}
		}
		RawDataOutputStream o = out(8419);
		o.writeShort((short) (used ? 0 : 2));
		o.writeShort((short) type);
		o.writeShort((short) 1);
		o.writeLong(used ? prop[1] : 0);
		o.writeLong(used ? prop[2] : 0);
		c.send(o.getBytes());
		if (used) {
			sendPlayerInfo(p);
		}
	}

	/** 8416 → one 8417 per owned and per used prop; idx counts down to 1 on the last. */
	private void onMvpGoodsList(StubConnection c) throws IOException {
		List<int[]> rows = new ArrayList<int[]>();
		synchronized (this) {
			for (Map.Entry<Integer, int[]> e : goodsOf(c.player).entrySet()) {
				if (e.getValue()[0] > 0) {
					rows.add(new int[] { 0, e.getKey(), e.getValue()[0] });
				}
				if (e.getValue()[1] > 0) {
					rows.add(new int[] { 1, e.getKey(), e.getValue()[1] });
				}
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			RawDataOutputStream o = out(8417);
			o.writeShort((short) (rows.size() - i));
			o.writeShort((short) rows.get(i)[0]);
			o.writeShort((short) rows.get(i)[1]);
			o.writeShort((short) rows.get(i)[2]);
			c.send(o.getBytes());
		}
	}

	/** 8423 → one 8425 per purchase, then one with count 0. */
	private void onPurchaseRecords(StubConnection c) throws IOException {
		List<int[]> list;
		synchronized (this) {
			list = new ArrayList<int[]>(records.getOrDefault(c.player, new ArrayList<int[]>()));
		}
		list.add(new int[3]);
		for (int[] r : list) {
			RawDataOutputStream o = out(8425);
			o.writeInt(r[0]);
			o.writeInt(r[1]);
			o.writeInt(r[2]);
			c.send(o.getBytes());
		}
	}

	/** 8435 → 8434 with the coupon points. */
	private void onCouponScore(StubConnection c) throws IOException {
		RawDataOutputStream o = out(8434);
		o.writeLong(couponPointsOf(c.player));
		c.send(o.getBytes());
	}

	/** 8489 coupons for gold → 8490 with the new points; result 2 when gold is short. */
	private void onBuyCoupon(StubConnection c, RawDataInputStream in) throws IOException {
		int count = in.readInt();
		Player p = c.player;
		byte result;
		long points;
		synchronized (this) {
			if (count <= 0 || p.gold < COUPON_GOLD * count) {
				result = 2;
			} else {
				p.gold -= COUPON_GOLD * count;
				couponPoints.put(p, couponPointsOf(p) + (long) COUPON_POINTS * count);
				records.computeIfAbsent(p, k -> new ArrayList<int[]>()).add(new int[] { count, 4001, (int) (System.currentTimeMillis() / 1000) });
				result = 0;
			}
			points = couponPointsOf(p);
		}
		RawDataOutputStream o = out(8490);
		o.writeByte(result);
		o.writeInt(count);
		o.writeLong(points);
		c.send(o.getBytes());
		if (result == 0) {
			sendPlayerInfo(p);
		}
	}

	/** 2077 item list: for the coupon type (4001) an 8200 list, empty (coupons are points here); else the items. */
	private void onItemList(StubConnection c, RawDataInputStream in) throws IOException {
		in.readLong();
		int itemType = in.readInt();
		if (itemType == 4001) {
			RawDataOutputStream o = out(8200);
			o.writeShort((short) 0);
			o.writeBytes(new byte[2]);
			c.send(o.getBytes());
		} else {
			sendItemList(c);
		}
	}

	// ---------------- gift shop and player items ----------------

	/** Gift prices (gift_shop.xml): id → {chips, gold}. */
	private static final Map<Integer, long[]> GIFTS = new HashMap<Integer, long[]>();
	static {
		GIFTS.put(1002, new long[] { 500, 0 });
		GIFTS.put(1007, new long[] { 0, 2 });
		GIFTS.put(1070, new long[] { 100000, 0 });
		GIFTS.put(1013, new long[] { 2000, 0 });
	}

	/** A player's items: item id → item type. */
	private final Map<Player, Map<Long, Integer>> items = new HashMap<Player, Map<Long, Integer>>();
	private long nextItemId = 1;

	public synchronized Map<Long, Integer> itemsOf(Player p) {
		return items.computeIfAbsent(p, k -> new java.util.LinkedHashMap<Long, Integer>());
	}

	/** Gives the player an item of this type; its item id. */
	public synchronized long giveItem(Player p, int type) {
		long id = nextItemId++;
		itemsOf(p).put(id, type);
		return id;
	}

	public synchronized int trinketOf(Player p) {
		return p.trinket;
	}

	/** 2077 (not coupons) → 2078 pages of 30, then 2079. */
	private void sendItemList(StubConnection c) throws IOException {
		List<Map.Entry<Long, Integer>> list;
		synchronized (this) {
			list = new ArrayList<Map.Entry<Long, Integer>>(itemsOf(c.player).entrySet());
		}
		for (int start = 0; start < list.size(); start += MsgRespPlayerItemList.ITEM_INFO_SIZE) {
			MsgRespPlayerItemList page = new MsgRespPlayerItemList(StubServer.emptyFrame(MsgRespPlayerItemList.type, MsgRespPlayerItemList.size));
			page.itemCount = (short) Math.min(MsgRespPlayerItemList.ITEM_INFO_SIZE, list.size() - start);
			for (int i = 0; i < page.itemCount; i++) {
				page.items[i].itemID = list.get(start + i).getKey();
				page.items[i].itemType = list.get(start + i).getValue();
				page.items[i].expireTime = -1;
			}
			c.send(page.toBytes());
		}
		c.send(StubServer.emptyFrame(2079, 0));
	}

	/**
	 * 2075 buys a gift: seat -2 for the buyer, -1 for everyone seated at the buyer's table (the
	 * price once per seated player, the buyer included, one gift each), another seat for the player
	 * sitting there. Each taker keeps the gift; the table's 2113 shows it flying to the other seats.
	 * 2099 adds the buyer's item, 2082 answers (item type -1 when the price can't be paid), 2067
	 * shows the new balance.
	 */
	private void onBuyGift(StubConnection c, RawDataInputStream in) throws IOException {
		in.readLong();
		int type = in.readInt();
		in.readByte();
		byte seat = in.readByte();
		Player p = c.player;
		long[] price = GIFTS.get(type);
		TableReplies table = TableReplies.of(p);
		int times = seat == -1 && table != null ? table.seatedCount() : 1;
		Player taker = seat >= 0 && table != null ? table.seatPlayer(seat) : p;
		long itemId = -1;
		synchronized (this) {
			if (price != null && taker != null && p.chips >= price[0] * times && p.gold >= price[1] * times) {
				p.chips -= price[0] * times;
				p.gold -= (int) (price[1] * times);
				itemId = giveItem(taker, type);
			}
		}
		if (itemId != -1 && taker == p) {
			MsgNotifyUpdateItem add = new MsgNotifyUpdateItem(StubServer.emptyFrame(MsgNotifyUpdateItem.type, MsgNotifyUpdateItem.size));
			add.userID = p.userId;
			add.itemType = 1;
			add.item.itemID = itemId;
			add.item.itemType = type;
			add.item.expireTime = -1;
			c.send(add.toBytes());
		}
		RawDataOutputStream o = out(MsgRespBuyItem.type);
		o.writeLong(p.userId);
		o.writeInt(itemId == -1 ? -1 : type);
		o.writeLong(-1);
		o.writeInt(0);
		c.send(o.getBytes());
		if (itemId != -1) {
			sendPlayerInfo(p);
			if (taker != p) {
				table.playerGivesGift(seat, type);
			}
			for (int i = 0; seat == -1 && table != null && i < TableReplies.SEATS; i++) {
				Player other = table.seatPlayer(i);
				if (other != null && other != p) {
					giveItem(other, type);
					table.playerGivesGift(i, type);
				}
			}
		}
	}

	/** 2104 wears an owned item (item id -1 takes it off) → 2105, then 2067 with the worn item. */
	private void onUseItem(StubConnection c, RawDataInputStream in) throws IOException {
		in.readLong();
		long itemId = in.readLong();
		boolean ok;
		synchronized (this) {
			Integer type = itemsOf(c.player).get(itemId);
			ok = itemId == -1 || type != null;
			if (ok) {
				c.player.trinket = itemId == -1 ? -1 : type;
			}
		}
		RawDataOutputStream o = out(2105);
		o.writeLong(c.player.userId);
		o.writeLong(itemId);
		o.writeByte((byte) (ok ? 1 : 0));
		o.writeBytes(new byte[3]);
		c.send(o.getBytes());
		if (ok) {
			sendPlayerInfo(c.player);
		}
	}

	/** 2190 → 2191: the player's record (the stand-in keeps no hands, so those are 0). */
	private void onProfile(StubConnection c) throws IOException {
		MsgRespUserProfileInfo info = new MsgRespUserProfileInfo(StubServer.emptyFrame(MsgRespUserProfileInfo.type, MsgRespUserProfileInfo.size));
		info.playerSince = (int) (System.currentTimeMillis() / 1000) - 86400 * 30;
		info.buddyCount = server.social.friendsOf(c.player).size();
		info.biggestPotWon = 0;
		java.util.Arrays.fill(info.bestHand, -1);
		c.send(info.toBytes());
	}



	private static void reply(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
