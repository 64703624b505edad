// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syvitia.pokerdeluxe.msg.MsgBase;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's web and game servers in one object, on 127.0.0.1 only. HTTP serves the config JSON
 * that ServerConfig reads, the account requests and pages of Config's URLs (base address
 * {@link #getBaseUrl()}); TCP serves the login server and the game server on one port (see
 * StubConnection). Accounts live in memory for the server's run.
 */
public class StubServer {

	// Settings read on every config request ("Update" in the config JSON).
	/** "0" for none; anything else shows the maintenance page. */
	public volatile String isMaintain = "0";
	/** "1" offers, "2" forces the update when version is above the app's versionCode. */
	public volatile String isUpdate = "0";
	public volatile int version = 0;
	public volatile String updateContent = "";
	public volatile String updateUrl = "";

	/** Sent in 2086; 100 and above counts as a new server to the app. */
	public volatile int serverVersion = 100;

	/** The one Facebook identity that the key login accepts: the Facebook stand-in's settings. */
	public volatile String facebookId = com.facebook.FacebookSdk.getStubUserId();
	public volatile String facebookToken = com.facebook.FacebookSdk.getStubToken();
	public volatile String facebookName = com.facebook.FacebookSdk.getStubUserName();

	/** Register's error code for a taken e-mail; login's for an unknown user or wrong password. */
	public static final int ERR_EMAIL_TAKEN = 100014;
	public static final int ERR_WRONG_PASSWORD = 100005;

	/** Home screen replies and their settings. */
	public final HomeReplies home = new HomeReplies(this);
	/** Friends and messages (SocialReplies). */
	public final SocialReplies social = new SocialReplies(this);
	/** Mall, MVP store, gift shop and player items (ShopReplies). */
	public final ShopReplies shops = new ShopReplies(this);
	/** The chat reports the table's chat filter posts to complain/do, each as its form fields. */
	public final List<Map<String, String>> complaints = new java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>();

	private final int wantedHttpPort;
	private final int wantedTcpPort;
	HttpServer http;
	private ServerSocket tcp;

	private final List<Player> players = new ArrayList<Player>();
	/** Guests by their device, third-party players by provider and code. */
	private final Map<String, Player> guests = new HashMap<String, Player>();
	private final Map<String, Player> thirdParty = new HashMap<String, Player>();
	private final Map<String, Player> tickets = new HashMap<String, Player>();
	private final List<StubConnection> connections = new ArrayList<StubConnection>();
	private long nextUserId = 10001;
	private long nextIggId = 50000001;

	/** Ephemeral ports. */
	public StubServer() {
		this(0, 0);
	}

	/** 0 for an ephemeral port. */
	public StubServer(int httpPort, int tcpPort) {
		wantedHttpPort = httpPort;
		wantedTcpPort = tcpPort;
	}

	public void start() throws IOException {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		tcp = new ServerSocket(wantedTcpPort, 50, loopback);
		Thread accept = new Thread(this::acceptLoop, "stub-server-tcp");
		accept.setDaemon(true);
		accept.start();

		http = HttpServer.create(new InetSocketAddress(loopback, wantedHttpPort), 0);
		page("/config.json", this::config);
		page("/maintain.html", q -> html("Maintenance",
				"The servers are under maintenance. Please come back later."));
		page("/account/forget_password", q -> html("Forgotten password",
				"Enter the e-mail of your account and we will send you a new password."
				+ "<form><input name=\"email\" type=\"email\"><input type=\"submit\" value=\"Send\"></form>"));
		page("/account/guest_login", this::guestLogin);
		page("/account/login", this::login);
		page("/account/register", this::register);
		page("/account/set_nickname", this::setNickname);
		page("/account/profile", this::profile);
		page("/account/login_by_key", this::loginByKey);
		page("/account/third_party", this::thirdPartyPage);
		page("/account/signed", q -> html("Signed in", "Signed in."));
		page("/account/third_party_login", this::thirdPartyLogin);
		page("/account/guest_bind_third", this::guestBindThird);
		http.createContext("/complain/do", exchange -> {
			complaints.add(parseQuery(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			reply(exchange, 200, "application/json", "{\"errCode\":0}");
		});
		home.addPages(http);
		SettingsReplies.addPages(this);
		shops.addPages(http);
		WeekReplies.pages(http, this);
		http.start();
	}

	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	public int getTcpPort() {
		return tcp.getLocalPort();
	}

	/** The base address for Config ("server_base_url"), ending with '/'. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getHttpPort() + "/";
	}

	public void stop() {
		http.stop(0);
		try {
			tcp.close();
		} catch (IOException e) {
		}
		for (StubConnection c : connectionsCopy()) {
			c.close();
		}
	}

	// ---------------- players ----------------

	/** Every player created so far, in creation order. */
	public synchronized List<Player> getPlayers() {
		return new ArrayList<Player>(players);
	}

	/** A new player with its own ids and access key. */
	public synchronized Player addPlayer(int platform, String name) {
		Player p = new Player();
		p.userId = nextUserId++;
		p.iggId = nextIggId++;
		p.accessKey = UUID.randomUUID().toString().replace("-", "");
		p.platform = platform;
		p.name = name;
		players.add(p);
		return p;
	}

	/** An account that logs in by e-mail and password; null when the e-mail is taken. */
	public synchronized Player createAccount(String email, String password) {
		if (findAccount(email) != null) {
			return null;
		}
		// a new account's name is "Guest" until the app sets one
		Player p = addPlayer(Player.PLATFORM_ACCOUNT, "Guest");
		p.email = email;
		p.password = password;
		return p;
	}

	private synchronized Player findAccount(String email) {
		for (Player p : players) {
			if (p.email != null && p.email.equalsIgnoreCase(email)) {
				return p;
			}
		}
		return null;
	}

	/** By access key, else by iggid; null when neither is known. */
	synchronized Player findPlayer(String accessKey, String iggId) {
		for (Player p : players) {
			if (p.accessKey.equals(accessKey)) {
				return p;
			}
		}
		for (Player p : players) {
			if (String.valueOf(p.iggId).equals(iggId)) {
				return p;
			}
		}
		return null;
	}

	synchronized String newTicket(Player p) {
		String ticket = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
		tickets.put(ticket, p);
		return ticket;
	}

	/** The ticket's player, once; null for an unknown ticket. */
	synchronized Player takeTicket(String ticket) {
		return tickets.remove(ticket);
	}

	// ---------------- TCP ----------------

	private void acceptLoop() {
		try {
			while (true) {
				Socket socket = tcp.accept();
				StubConnection c = new StubConnection(this, socket);
				synchronized (connections) {
					connections.add(c);
				}
				Thread t = new Thread(c, "stub-server-connection");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// stopped
		}
	}

	void connectionClosed(StubConnection c) {
		synchronized (connections) {
			connections.remove(c);
		}
	}

	/** Sends a message to every connection where the player is logged in. */
	public void sendTo(Player p, MsgBase msg) throws IOException {
		sendTo(p, msg.toBytes());
	}

	/** Sends a whole frame (header included) to every connection where the player is logged in. */
	public void sendTo(Player p, byte[] frame) throws IOException {
		for (StubConnection c : connectionsCopy()) {
			if (c.player == p) {
				c.send(frame);
			}
		}
	}

	/** Resets every client connection, as a network drop would. */
	public void dropConnections() {
		for (StubConnection c : connectionsCopy()) {
			c.drop();
		}
	}

	private List<StubConnection> connectionsCopy() {
		synchronized (connections) {
			return new ArrayList<StubConnection>(connections);
		}
	}

	/**
	 * A frame holding only the header and a zeroed body, for the Msg classes whose only
	 * constructor unpacks received bytes.
	 */
	public static byte[] emptyFrame(int type, int bodySize) {
		byte[] frame = new byte[bodySize + 4];
		frame[0] = (byte) (frame.length & 0xFF);
		frame[1] = (byte) (frame.length >> 8);
		frame[2] = (byte) (type & 0xFF);
		frame[3] = (byte) (type >> 8);
		return frame;
	}

	// ---------------- HTTP ----------------

	/** Answers one GET from its query parameters with a JSON or HTML body. */
	private interface Page {
		String answer(Map<String, String> query) throws JSONException;
	}

	private void page(String path, final Page page) {
		http.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// contexts match by prefix; only the exact path is answered
				if (!exchange.getRequestURI().getPath().equals(path)) {
					reply(exchange, 404, "text/plain", "not found");
					return;
				}
				try {
					String body = page.answer(parseQuery(exchange.getRequestURI().getRawQuery()));
					String type = body.startsWith("<") ? "text/html" : "application/json";
					reply(exchange, 200, type, body);
				} catch (Exception e) {
					reply(exchange, 500, "text/plain", String.valueOf(e));
				}
			}
		});
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) {
			return query;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ body + "</p></body></html>";
	}

	private static String text(Map<String, String> query, String name) {
		String value = query.get(name);
		return value == null ? "" : value;
	}

	/** {"errCode": code, "result": result} */
	private static String answer(int errCode, JSONObject result) throws JSONException {
		return new JSONObject().put("errCode", errCode).put("result", result).toString();
	}

	/** {"result": {"0": row}}, the shape of the requests that answer a list of one. */
	private static String firstRow(JSONObject row) throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("0", row)).toString();
	}

	private String config(Map<String, String> query) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("LoginServer", new JSONArray().put(new JSONObject().put("Host", "127.0.0.1:" + getTcpPort())));
		json.put("Update", new JSONObject()
				.put("isMaintain", isMaintain)
				.put("isUpdate", isUpdate)
				.put("version", String.valueOf(version))
				.put("content", updateContent)
				.put("url", updateUrl));
		json.put("OperationConfig", new JSONObject()
				.put("DisplayRoomPlayerLimit", "7")
				.put("DisplayRoomPlayerLimit5", "3")
				.put("JoinBuddyControl", "1")
				.put("MultiPlay", "0")
				.put("MultiPlayUrl", ""));
		home.config(json);
		return json.toString();
	}

	/** The same device gets the same guest back; a new guest has no name yet. */
	private String guestLogin(Map<String, String> query) throws JSONException {
		String device = text(query, "device");
		Player p;
		synchronized (this) {
			p = guests.get(device);
			if (p == null) {
				p = addPlayer(Player.PLATFORM_GUEST, "");
				guests.put(device, p);
			}
		}
		return answer(0, new JSONObject().put("0", new JSONObject()
				.put("login", "1")
				.put("hasbind", "0")
				.put("access_key", p.accessKey)
				.put("iggid", String.valueOf(p.iggId))
				.put("platformUid", device)));
	}

	private String login(Map<String, String> query) throws JSONException {
		Player p = findAccount(text(query, "user"));
		if (p == null || !p.password.equals(text(query, "password"))) {
			return answer(ERR_WRONG_PASSWORD, new JSONObject());
		}
		return answer(0, new JSONObject()
				.put("access_key", p.accessKey)
				.put("iggid", String.valueOf(p.iggId))
				.put("platformUid", p.email));
	}

	private String register(Map<String, String> query) throws JSONException {
		Player p = createAccount(text(query, "email"), text(query, "password"));
		if (p == null) {
			return answer(ERR_EMAIL_TAKEN, new JSONObject().put("login", 0));
		}
		return answer(0, new JSONObject().put("login", 1));
	}

	private String setNickname(Map<String, String> query) throws JSONException {
		Player p = findPlayer(text(query, "access_key"), null);
		if (p != null) {
			p.name = text(query, "nickname");
		}
		return firstRow(new JSONObject().put("return", p != null ? "1" : "0"));
	}

	/**
	 * The name and photo: the uploaded one, a third-party account's own, else the app's "no photo"
	 * address (the app shows the platform's icon).
	 */
	private String profile(Map<String, String> query) throws JSONException {
		Player p = findPlayer(null, text(query, "iggid"));
		JSONObject row = new JSONObject();
		if (p != null) {
			row.put("m_fullname", p.name);
			row.put("m_photo", SettingsReplies.photoOf(p) != null || p.platform != Player.PLATFORM_GUEST
					&& p.platform != Player.PLATFORM_ACCOUNT ? WeekReplies.portraitUrl(text(query, "iggid"))
					: com.syvitia.pokerdeluxe.VendorUserAccountsMgr.Account.DEFAULT_URL_NUKNOW);
		}
		WeekReplies.leaderProfile(row, text(query, "iggid"));
		return firstRow(row);
	}

	/** Facebook: only the configured id and token sign in. */
	private String loginByKey(Map<String, String> query) throws JSONException {
		if (!facebookId.equals(text(query, "platform_id")) || !facebookToken.equals(text(query, "platform_key"))) {
			return answer(1, new JSONObject());
		}
		Player p;
		synchronized (this) {
			p = thirdParty.get("Facebook:" + facebookId);
			if (p == null) {
				p = addPlayer(Player.PLATFORM_FACEBOOK, facebookName);
				thirdParty.put("Facebook:" + facebookId, p);
			}
		}
		return answer(0, new JSONObject()
				.put("iggid", String.valueOf(p.iggId))
				.put("access_key", p.accessKey));
	}

	/**
	 * The sign-in page of a third-party account type (100 MSN, 101 Yahoo!, 102 Google, 103
	 * Twitter): signing in goes to Config's signed-key address with the player's access key.
	 */
	private String thirdPartyPage(Map<String, String> query) throws JSONException {
		String type = text(query, "type");
		int platform;
		switch (type) {
			case "100": platform = 4; break;
			case "101": platform = 6; break;
			case "102": platform = 2; break;
			case "103": platform = 5; break;
			default: return html("Sign in", "Unknown account type.");
		}
		Player p;
		synchronized (this) {
			p = thirdParty.get(type);
			if (p == null) {
				p = addPlayer(platform, "Player " + type);
				thirdParty.put(type, p);
			}
		}
		String signed = getBaseUrl() + "account/signed?key=" + p.accessKey;
		return html("Sign in", "<a id=\"signin\" href=\"" + signed + "\">Sign in as " + p.name + "</a>");
	}

	/**
	 * Binds the guest of access_key to the third-party account whose sign-in gave signed_key, so
	 * that this account logs the guest in from then on. Refused ("0") for an unknown key, a player
	 * who is no guest, or an account that has played already.
	 */
	private String guestBindThird(Map<String, String> query) throws JSONException {
		Player guest = findPlayer(text(query, "access_key"), null);
		Player account = findPlayer(text(query, "signed_key"), null);
		boolean ok = false;
		synchronized (this) {
			if (guest != null && guest.platform == Player.PLATFORM_GUEST && account != null && !social.isLoggedIn(account)) {
				for (Map.Entry<String, Player> e : thirdParty.entrySet()) {
					if (e.getValue() == account) {
						e.setValue(guest);
						guest.platform = account.platform;
						players.remove(account);
						ok = true;
					}
				}
			}
		}
		return firstRow(new JSONObject().put("result", ok ? "1" : "0"));
	}

	private String thirdPartyLogin(Map<String, String> query) throws JSONException {
		Player p = findPlayer(text(query, "signed_key"), null);
		if (p == null) {
			return answer(1, new JSONObject());
		}
		return answer(0, new JSONObject()
				.put("iggid", String.valueOf(p.iggId))
				.put("login_type", String.valueOf(p.platform))
				.put("platformUid", p.accessKey));
	}
}
