// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNotifyFirstLogin;
import com.syvitia.pokerdeluxe.msg.MsgNotifyLoginBonus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatusEnd;
import com.syvitia.pokerdeluxe.msg.MsgRespReceiveLoginGift;
import com.syvitia.pokerdeluxe.msg.MsgRespTimesHallOfFame;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the server side of the home screen answers: the pushes at login (2090 welcome bonus on a
 * player's first login, 2064 login bonus on a later day), the login gift (2107 → 2108, then 2068
 * and a 2063 notice), friend status (2024 → 2025 + 2026), hall of fame (8583 → 8584), and the
 * web pages and JSON of Config's notice, event, login-event, banner, recommendation, guest-bind
 * and push URLs. The public fields are its settings; tests change them.
 */
public class HomeReplies {

	/** Chips credited with 2090; the app's welcome dialog says 30,000. */
	public volatile long firstLoginBonus = 30000;
	/** Login gift per day of the player's login streak (Player.loginDay). */
	public volatile long loginGiftPerDay = 1000;
	/** Chips credited when a guest binds an account; the app's success dialog says 30,000. */
	public volatile long bindPrize = 30000;

	/** Lobby notice (notice URL); action 1 quick play, 2 get chips, 3 tournaments, 5 events. */
	public volatile String noticeTitle = "Welcome back";
	public volatile String noticeText = "Your daily bonus is in. Take a seat at a table!";
	public volatile int noticeAction = 1;

	/** The table notice (notice/game): notices split by '#'; empty for none. */
	public volatile String gameNotice = "Good luck at the tables!#Invite friends for free chips.";

	/** Count of new events (event URL badge). */
	public volatile int newEvents = 1;

	/** Login event window ("yyyy-MM-dd HH:mm:ss"); null for one around now. */
	public volatile String loginEventStart;
	public volatile String loginEventEnd;
	public volatile String loginEventText = "Double chips weekend: every pot pays double!";
	/** Tag of the event's button: 0 events page, 3 get chips. */
	public volatile String loginEventButton = "0";

	/** "MultiPlay" of the config: true shows the second game's promotion on Home. */
	public volatile boolean multiPlay = false;

	/** Seconds left of the mall banner; 0 for none. */
	public volatile long bannerSeconds = 3600;

	/** Registration ids received on the push URL, in order. */
	public final List<String> pushRegistrations = Collections.synchronizedList(new ArrayList<String>());

	private final StubServer server;
	/** Players given the welcome bonus, and those given today's login gift. */
	private final Set<Player> welcomed = new HashSet<Player>();
	private final Set<Player> gifted = new HashSet<Player>();
	private final Set<Player> prized = new HashSet<Player>();

	HomeReplies(StubServer server) {
		this.server = server;
	}

	// ---------------- TCP ----------------

	void addReplies(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put(2024, frame -> onFriendStatus(c));
		replies.put(8583, frame -> onHallOfFame(c));
		replies.put(2107, frame -> onLoginGift(c));
	}

	/**
	 * Before 2067: a new player's first login gets the welcome bonus, a later day the login bonus;
	 * then the cross-promotion settings (8560, 8561).
	 */
	void atLogin(StubConnection c, Player p) throws IOException {
		boolean first;
		synchronized (this) {
			first = p.loginDay <= 1 && welcomed.add(p);
			if (first) {
				p.chips += firstLoginBonus;
			}
		}
		if (first) {
			c.send(new MsgNotifyFirstLogin(StubServer.emptyFrame(MsgNotifyFirstLogin.type, MsgNotifyFirstLogin.size)));
		} else if (p.loginDay > 1) {
			MsgNotifyLoginBonus bonus = new MsgNotifyLoginBonus(StubServer.emptyFrame(MsgNotifyLoginBonus.type, MsgNotifyLoginBonus.size));
			bonus.userID = p.userId;
			bonus.continuousLogin = p.loginDay;
			bonus.lastContinuousLogin = (byte) (p.loginDay - 1);
			c.send(bonus);
		}
		// the cross-promotion settings: panel open, count badge shown, no app rewarded yet
		byte[] bzb = StubServer.emptyFrame(8560, 20);
		bzb[6] = 1;		// showNumTag
		c.send(bzb);
		c.send(StubServer.emptyFrame(8561, 4));
	}

	/** 2107 → 2108: the day's gift once per player, credited, then 2068 and a 2063 notice. */
	private void onLoginGift(StubConnection c) throws IOException {
		Player p = c.player;
		MsgRespReceiveLoginGift resp = new MsgRespReceiveLoginGift(StubServer.emptyFrame(MsgRespReceiveLoginGift.type, MsgRespReceiveLoginGift.size));
		resp.userID = p.userId;
		synchronized (this) {
			if (p.loginDay > 1 && gifted.add(p)) {
				resp.bonus = loginGiftPerDay * p.loginDay;
				p.chips += resp.bonus;
			} else {
				resp.result = 1;
			}
		}
		c.send(resp);
		if (resp.result == 0) {
			c.send(update(p));
			MsgNotice notice = new MsgNotice(StubServer.emptyFrame(MsgNotice.type, MsgNotice.size));
			notice.userId = p.userId;
			notice.msgType = 1;		// "You received %d chips."
			notice.arg1 = resp.bonus;
			notice.timeStamp = (int) (System.currentTimeMillis() / 1000);
			c.send(notice);
		}
	}

	/** 2068 with the player's current totals. */
	private static MsgUpdateValitalePlayerInfo update(Player p) {
		MsgUpdateValitalePlayerInfo update = new MsgUpdateValitalePlayerInfo(StubServer.emptyFrame(MsgUpdateValitalePlayerInfo.type, MsgUpdateValitalePlayerInfo.size));
		update.userID = p.userId;
		update.level = p.level;
		update.coins = p.chips;
		update.cash = p.gold;
		update.exp = p.exp;
		return update;
	}

	/** The stand-in keeps no friends: an empty 2025 page and the 2026 end. */
	private static void onFriendStatus(StubConnection c) throws IOException {
		MsgRespFriendStatus page = new MsgRespFriendStatus(StubServer.emptyFrame(MsgRespFriendStatus.type, MsgRespFriendStatus.size));
		page.userID = c.player.userId;
		c.send(page);
		MsgRespFriendStatusEnd end = new MsgRespFriendStatusEnd(StubServer.emptyFrame(MsgRespFriendStatusEnd.type, MsgRespFriendStatusEnd.size));
		end.userId = c.player.userId;
		c.send(end);
	}

	/** No weekly winner yet: 8584 with no entries (MsgRespTimesHallOfFame only reads). */
	private static void onHallOfFame(StubConnection c) throws IOException {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);
		o.writeShort(MsgRespTimesHallOfFame.type);
		o.writeLong(c.player.iggId);
		o.writeInt(0);
		c.send(o.getBytes());
	}

	// ---------------- HTTP ----------------

	private interface Page {
		Object answer(Map<String, String> query) throws Exception;
	}

	/** The recommended apps of the cross-promotion panel, as config.json's "appRecommendConfig". */
	void config(JSONObject json) throws JSONException {
		String base = server.getBaseUrl();
		JSONArray apps = new JSONArray()
				.put(app(base, "1", "Slots Deluxe", "Spin the reels with 100 free spins.", "com.syvitia.slotsdeluxe"))
				.put(app(base, "2", "Bingo Deluxe", "Daub your way to the jackpot.", "com.syvitia.bingodeluxe"));
		json.put("appRecommendConfig", new JSONObject().put("result", apps).toString());
		if (multiPlay) {
			json.getJSONObject("OperationConfig").put("MultiPlay", "1");
		}
	}

	private static JSONObject app(String base, String id, String title, String content, String pkg) throws JSONException {
		return new JSONObject().put("id", id).put("status", "1").put("title", title).put("content", content)
				.put("img", base + "home/icon" + id + ".png").put("target_app_sign", pkg)
				.put("click_url", base + "home/app?id=" + id);
	}

	void addPages(HttpServer http) {
		page(http, "/event/new", q -> String.valueOf(newEvents));
		page(http, "/event/page", q -> html("Events", "This week: double chips at the Hold'em tables."
				+ ("2".equals(q.get("tag")) ? " Become VIP: play in the VIP rooms." : "")));
		page(http, "/event/login", q -> loginEvents());
		page(http, "/notice/lobby", q -> new JSONObject().put("errCode", 0).put("result", new JSONArray()
				.put(new JSONObject().put("title", noticeTitle).put("bulletin", noticeText)
						.put("action", String.valueOf(noticeAction))).toString()).toString());
		page(http, "/notice/game", q -> new JSONObject().put("notice", gameNotice).toString());
		page(http, "/mall/banner", q -> new JSONObject().put("surplusTime", bannerSeconds).put("isDisplayTime", "1")
				.put("url", server.getBaseUrl() + "home/banner.png").toString());
		page(http, "/home/banner.png", q -> png(new Color(0xD4A017)));
		page(http, "/home/icon1.png", q -> png(new Color(0x8E44AD)));
		page(http, "/home/icon2.png", q -> png(new Color(0x2E86C1)));
		page(http, "/home/app", q -> html("Get the app", "Recommended app " + q.get("id") + "."));
		page(http, "/account/bind", this::bind);
		page(http, "/account/guest_bind_prize", this::bindPrize);
		page(http, "/push/register", q -> {
			pushRegistrations.add(q.get("regId"));
			return "1";
		});
		page(http, "/push/unregister", q -> "1");
	}

	private String loginEvents() throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		String start = loginEventStart != null ? loginEventStart : format.format(new Date(now - 3600000L));
		String end = loginEventEnd != null ? loginEventEnd : format.format(new Date(now + 3600000L));
		return new JSONObject().put("dailyLoginFirst", new JSONArray().put(new JSONObject().put("status", "1")
				.put("content", loginEventText).put("startTime", start).put("endTime", end)
				.put("submitBtnType", loginEventButton))).toString();
	}

	/** Binds the guest of access_key to a new e-mail account; a taken e-mail is refused. */
	private String bind(Map<String, String> q) throws JSONException {
		String email = q.get("email");
		Player guest = server.findPlayer(q.get("access_key"), null);
		boolean ok = false;
		synchronized (server) {
			boolean taken = false;
			for (Player p : server.getPlayers()) {
				taken |= p.email != null && p.email.equalsIgnoreCase(email);
			}
			if (guest != null && !taken && email != null) {
				guest.email = email;
				guest.password = q.get("password");
				ok = true;
			}
		}
		return new JSONObject().put("errCode", ok ? 0 : StubServer.ERR_EMAIL_TAKEN)
				.put("result", new JSONObject().put("0", new JSONObject().put("result", ok ? "1" : "0"))).toString();
	}

	/** The bonus for binding (to an e-mail or a third party), once per bound guest, credited and sent as 2068. */
	private String bindPrize(Map<String, String> q) throws Exception {
		Player p = server.findPlayer(q.get("access_key"), null);
		boolean paid;
		synchronized (this) {
			paid = p != null && (p.email != null || p.platform != Player.PLATFORM_GUEST) && prized.add(p);
			if (paid) {
				p.chips += bindPrize;
			}
		}
		if (paid) {
			server.sendTo(p, update(p));
		}
		return new JSONObject().put("errCode", paid ? 0 : 1)
				.put("result", new JSONArray().put(new JSONObject().put("return", paid ? "1" : "0")).toString()).toString();
	}

	private static byte[] png(Color color) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body
				+ "</p></body></html>";
	}

	/** GET query or POST form, answered with text, JSON, HTML or PNG bytes. */
	private static void page(HttpServer http, String path, Page page) {
		http.createContext(path, exchange -> {
			int status = 200;
			byte[] body;
			String type = "text/plain";
			try {
				String form = exchange.getRequestURI().getRawQuery();
				if ("POST".equals(exchange.getRequestMethod())) {
					form = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
				}
				Object answer = page.answer(StubServer.parseQuery(form));
				if (answer instanceof byte[]) {
					body = (byte[]) answer;
					type = "image/png";
				} else {
					String text = (String) answer;
					type = text.startsWith("<") ? "text/html" : text.startsWith("{") ? "application/json" : "text/plain";
					body = text.getBytes("UTF-8");
				}
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e).getBytes("UTF-8");
			}
			reply(exchange, status, type, body);
		});
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}


}
