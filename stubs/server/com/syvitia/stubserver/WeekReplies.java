// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgInviteFriendEnterWeekTournamentRoom;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgRespMvp;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgSeatUpdate;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.RawDataInputStream;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;
import com.syvitia.pokerdeluxe.util.StringUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weekly tournament on the stand-in: the six week rooms with their fees (8578), the room
 * overview with countdown and prizes (8579 → 8580), the score ranking (8581 → 8582), the hall of
 * fame (8583 → 8584 for room 0, 8585 for one room), and the buy-in (8586 → 8587, the fee taken
 * from the player, 2067 and the table in room type 50), invites to a friend (8602, passed on).
 * Pushes for tests: tickets (8200), open rooms (8601), the result (2074), the deal timeout (8598).
 *
 * HTTP: the VIP edition (vip/detail names vip/files/VIP_APK, served whole for HEAD and by byte
 * range for GET; vip/guide times Home's VIP guide).
 */
public final class WeekReplies {
	/** First room id, gold fee, chips fee: the two gold-fee rooms, then the four chips-fee rooms. */
	public static final long[][] ROOMS = {
			{ 1098000, 20, 0 }, { 1090000, 5, 0 },
			{ 1078000, 0, 100000 }, { 1076000, 0, 50000 }, { 1074000, 0, 20000 }, { 1070000, 0, 5000 } };
	/** Ring levels of every room: level, score needed. */
	static final int[][] LEVELS = { { 1, 10 }, { 2, 30 }, { 3, 60 } };
	/** Seconds until this week's tournament closes (8580). */
	public static volatile int limitSec = 2 * 24 * 3600 + 3 * 3600 + 1800;
	/** The weekly players other than the logged-in one, top score first: name, score. */
	public static final String[] LEADERS = { "Alice", "Bob", "Carol" };
	static final int[] LEADER_SCORES = { 75, 40, 12 };
	/** The table a week buy-in seats the player at. */
	public static final int WEEK_TABLE_ID = 1098001;

	public static final String VIP_APK = "PokerDeluxeVIP.apk";
	/** The VIP package's bytes. */
	public static final byte[] VIP_FILE = new byte[64 * 1024];
	static {
		for (int i = 0; i < VIP_FILE.length; i++) {
			VIP_FILE[i] = (byte) (i * 31 + i / 1024);
		}
	}
	/** The Range header of every GET of the VIP package, in arrival order. */
	public static final List<String> vipRanges = new CopyOnWriteArrayList<String>();
	/**
	 * When set, a GET of the file's first range sends VIP_FIRST bytes and waits (up to 10 s) for
	 * the latch before the rest: a slow network that a test can hold. Other ranges go at once.
	 */
	public static volatile CountDownLatch vipGate;
	public static final int VIP_FIRST = 4096;
	/** vip/guide: seconds before Home shows the VIP guide, and how long it shows. */
	public static volatile long guideDelay = 0;
	public static volatile long guideSeconds = 60;

	private WeekReplies() {
	}

	/**
	 * The package's download host: its own HTTP server on loopback, one thread per request, so
	 * that the app's download threads fetch their ranges at once. One for the whole run.
	 */
	private static HttpServer vipFiles;

	/** The HTTP pages of this file, on the stand-in's HTTP server. */
	static void pages(HttpServer http, StubServer server) throws IOException {
		synchronized (WeekReplies.class) {
			if (vipFiles == null) {
				vipFiles = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
				vipFiles.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-vip-files");
					t.setDaemon(true);
					return t;
				}));
				vipFiles.createContext("/vip/files/" + VIP_APK, WeekReplies::vipFile);
				vipFiles.start();
			}
		}
		String url = "http://127.0.0.1:" + vipFiles.getAddress().getPort() + "/vip/files";
		http.createContext("/vip/detail", x -> send(x, 200, ("{\"errCode\":0,\"result\":{\"url\":\""
				+ url + "\",\"apk\":\"" + VIP_APK + "\"}}").getBytes("UTF-8")));
		http.createContext("/vip/guide", x -> send(x, 200, ("{\"delayShow\":" + guideDelay + ",\"continueShow\":"
				+ guideSeconds + "}").getBytes("UTF-8")));
	}

	/** The package's address, as DownloadService builds it from vip/detail. */
	public static String vipUrl() {
		return "http://127.0.0.1:" + vipFiles.getAddress().getPort() + "/vip/files/" + VIP_APK;
	}

	private static void send(HttpExchange x, int status, byte[] body) throws IOException {
		x.sendResponseHeaders(status, body.length);
		OutputStream out = x.getResponseBody();
		out.write(body);
		out.close();
	}

	/** HEAD: the size. GET: "Range: bytes=from-to" (inclusive) or the whole file. */
	private static void vipFile(HttpExchange x) throws IOException {
		if ("HEAD".equals(x.getRequestMethod())) {
			x.getResponseHeaders().set("Content-Length", String.valueOf(VIP_FILE.length));
			x.sendResponseHeaders(200, -1);
			x.close();
			return;
		}
		String range = x.getRequestHeaders().getFirst("Range");
		int from = 0;
		int to = VIP_FILE.length - 1;
		if (range != null) {
			vipRanges.add(range);
			// Only the form "bytes=from-to" is read here. An open range "bytes=from-" or a suffix
			// range "bytes=-n", both of which HTTP allows and a real server answers, throws in
			// this stub instead.
			String[] r = range.substring("bytes=".length()).split("-");
			from = Integer.parseInt(r[0]);
			to = Integer.parseInt(r[1]);
			if (from > to || to >= VIP_FILE.length) {
				send(x, 416, new byte[0]);
				return;
			}
		}
		int len = to - from + 1;
		// This 206 goes out without the Content-Range header that HTTP puts on every partial
		// answer, so a client can match the bytes only to the range it asked for.
		x.sendResponseHeaders(range != null ? 206 : 200, len);
		OutputStream out = x.getResponseBody();
		try {
			CountDownLatch gate = vipGate;
			int first = gate != null && from == 0 ? VIP_FIRST : len;
			out.write(VIP_FILE, from, first);
			out.flush();
			if (first < len) {
				gate.await(10, TimeUnit.SECONDS);
			}
			out.write(VIP_FILE, from + first, len - first);
			out.close();
		} catch (IOException | InterruptedException e) {
			x.close();		// the client went away (a paused download)
		}
	}

	static void register(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put(8579, f -> onRoomInfo(c));
		replies.put(8581, f -> onRank(c, f));
		replies.put(8583, f -> onHallOfFame(c, f));
		replies.put(8586, f -> onJoin(c, f));
		replies.put(8602, f -> onInvite(c, f));
	}

	/** Invites the players sent (8602): from user id, to user id, first room id. */
	public static final List<long[]> invites = new CopyOnWriteArrayList<long[]>();

	/** 8602: a player invites a friend to its week room; the invite goes on to the friend when online. */
	private static void onInvite(StubConnection c, byte[] f) throws IOException {
		MsgInviteFriendEnterWeekTournamentRoom m = new MsgInviteFriendEnterWeekTournamentRoom(f);
		invites.add(new long[] { c.player.userId, m.toUserid, m.firstRoomId });
		for (Player p : c.server.getPlayers()) {
			if (p.userId == m.toUserid) {
				c.server.sendTo(p, f);
			}
		}
	}

	/** 8598: dealing at the player's week table timed out, and the server stands the player up. */
	public static void sendDealTimeout(StubServer server, Player p, int firstRoomId) throws IOException {
		RawDataOutputStream o = frame(8598);
		o.writeInt(firstRoomId);
		o.writeInt(WEEK_TABLE_ID);
		server.sendTo(p, o.getBytes());
	}

	/** The iggid of the n-th leader: fixed, so that the HTTP profile can name it. */
	public static long leaderIggId(int n) {
		return 90000001L + n;
	}

	private static RawDataOutputStream frame(int type) {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);	// size, set by send
		o.writeShort((short) type);
		return o;
	}

	/** The frame's body: the header read past. */
	private static RawDataInputStream body(byte[] f) {
		RawDataInputStream in = new RawDataInputStream(f);
		in.readInt();
		return in;
	}

	private static byte[] name(String s) {
		byte[] b = new byte[32];
		StringUtil.convertStringToBytes(b, s);
		return b;
	}

	private static int feeType(long[] room) {
		return room[1] > 0 ? 1 : 2;
	}

	/** When set, the room overview (8578, 8580) waits for it (up to 10 s): a slow server. */
	public static volatile CountDownLatch roomInfoGate;

	/** 8578 for each room, then 8580: countdown, and per room its prizes and top three. */
	private static void onRoomInfo(StubConnection c) throws IOException {
		CountDownLatch gate = roomInfoGate;
		try {
			if (gate != null) {
				gate.await(10, TimeUnit.SECONDS);
			}
		} catch (InterruptedException e) {
			return;
		}
		for (long[] room : ROOMS) {
			RawDataOutputStream o = frame(8578);
			o.writeInt((int) room[0]);
			o.writeInt((int) room[1]);
			o.writeLong(room[2]);
			o.writeByte((byte) LEVELS.length);
			for (int[] level : LEVELS) {
				o.writeInt(level[0]);
				o.writeInt(level[1]);
			}
			c.send(o.getBytes());
		}
		RawDataOutputStream o = frame(8580);
		o.writeInt(limitSec);
		o.writeInt(ROOMS.length);
		for (long[] room : ROOMS) {
			o.writeInt((int) room[0]);
			o.writeInt(0);								// weekscore
			o.writeLong(feeType(room) == 2 ? room[2] * 10 : 0);	// prize in chips
			o.writeInt(feeType(room) == 1 ? (int) room[1] * 10 : 0);	// prize in gold
			for (int i = 0; i < 3; i++) {
				o.writeLong(leaderIggId(i));
				o.writeInt(LEADER_SCORES[i]);
				o.writeBytes(name(LEADERS[i]));
			}
		}
		c.send(o.getBytes());
	}

	/** 8582 in one chunk: the leaders of the room and the player's own score 0. */
	private static void onRank(StubConnection c, byte[] f) throws IOException {
		RawDataInputStream in = body(f);
		int firstRoomId = in.readInt();
		RawDataOutputStream o = frame(8582);
		o.writeLong(c.player.iggId);
		o.writeInt(firstRoomId);
		o.writeInt(0);				// the player's week score
		o.writeByte((byte) 1);		// last chunk
		o.writeInt(LEADERS.length);
		for (int i = 0; i < LEADERS.length; i++) {
			o.writeLong(leaderIggId(i));
			o.writeInt(LEADER_SCORES[i]);
			o.writeBytes(name(LEADERS[i]));
			o.writeInt(0);			// trinket
		}
		c.send(o.getBytes());
	}

	/**
	 * Room 0: 8584, the most frequent winner of each gold-fee room (the first leader, 3 times).
	 * Another room: 8585, its three most frequent winners and its ten best scores.
	 */
	private static void onHallOfFame(StubConnection c, byte[] f) throws IOException {
		RawDataInputStream in = body(f);
		int firstRoomId = in.readInt();
		if (firstRoomId == 0) {
			RawDataOutputStream o = frame(8584);
			o.writeLong(c.player.iggId);
			o.writeInt(2);
			for (int roomId : new int[] { 1090000, 1098000 }) {
				o.writeInt(roomId);
				o.writeLong(leaderIggId(0));
				o.writeBytes(name(LEADERS[0]));
				o.writeInt(3);		// times won
				o.writeInt(0);		// trinket
			}
			c.send(o.getBytes());
			return;
		}
		RawDataOutputStream o = frame(8585);
		o.writeInt(firstRoomId);
		o.writeLong(c.player.iggId);
		for (int i = 0; i < 3; i++) {
			o.writeLong(leaderIggId(i));
			o.writeBytes(name(LEADERS[i]));
			o.writeInt(3 - i);
			o.writeInt(0);
		}
		for (int i = 0; i < 10; i++) {	// unused places have iggid 0
			o.writeLong(i < LEADERS.length ? leaderIggId(i) : 0);
			o.writeInt(i < LEADERS.length ? LEADER_SCORES[i] : 0);
			o.writeBytes(name(i < LEADERS.length ? LEADERS[i] : ""));
			o.writeInt(0);
		}
		c.send(o.getBytes());
	}

	/**
	 * 8586: takes the room's fee from the player's gold or chips and answers 8587 (result 0, or 1
	 * when the player can't pay or the room is unknown); a paid player gets 2067 and the week table
	 * (2006, room type 50, seated alone, then 2009 for the player's seat).
	 */
	private static void onJoin(StubConnection c, byte[] f) throws IOException {
		RawDataInputStream in = body(f);
		int firstRoomId = in.readInt();
		Player p = c.player;
		int result = 1;
		synchronized (p) {
			for (long[] room : ROOMS) {
				if (room[0] == firstRoomId && p.gold >= room[1] && p.chips >= room[2]) {
					p.gold -= (int) room[1];
					p.chips -= room[2];
					result = 0;
				}
			}
		}
		RawDataOutputStream o = frame(8587);
		o.writeLong(p.iggId);
		o.writeInt(firstRoomId);
		o.writeInt(WEEK_TABLE_ID);
		o.writeInt(result);
		c.send(o.getBytes());
		if (result != 0) {
			return;
		}
		c.sendPlayerInfo();
		MsgRoomInfo room = new MsgRoomInfo();
		room.userID = p.userId;
		room.RoomInfo.roomID = WEEK_TABLE_ID;
		room.RoomInfo.players = 1;
		room.RoomInfo.seats = 5;
		room.RoomInfo.roomType = 50;
		room.RoomInfo.smallBlind = 50;
		room.RoomInfo.minBuyIn = 1000;
		room.RoomInfo.maxBuyIn = 1000;
		room.RoomInfo.defaultBuyIn = 1000;
		for (int i = 0; i < room.seats.length; i++) {
			room.seats[i] = new NetSeatInfo();
			room.seats[i].userID = -1;
		}
		room.seats[0].userID = p.userId;
		room.seats[0].counter = 1000;
		room.banker = room.smallBlind = room.bigBlind = -1;
		c.send(room);
		MsgSeatUpdate seat = new MsgSeatUpdate(StubServer.emptyFrame(MsgSeatUpdate.type, MsgSeatUpdate.size));
		seat.userID = p.userId;
		seat.seatInfo = room.seats[0];
		c.send(seat);
	}

	/** 8200: the player's week tickets of one type (5000 bronze, 5001 diamond). */
	public static void sendTickets(StubServer server, Player p, int ticketType, int count) throws IOException {
		RawDataOutputStream o = frame(8200);
		o.writeShort((short) 1);
		o.writeBytes(new byte[2]);
		o.writeLong(7000 + ticketType);		// item id
		o.writeInt(ticketType);
		o.writeLong(0);						// giver
		o.writeLong(0);						// obtained
		o.writeLong(0);						// expires
		o.writeInt(count);
		server.sendTo(p, o.getBytes());
	}

	/** 8601: the open gold-fee week tables, each with its fee and seats taken. */
	public static void sendOpenRooms(StubServer server, Player p, int[][] roomFeeSeats) throws IOException {
		RawDataOutputStream o = frame(8601);
		o.writeInt(roomFeeSeats.length);
		for (int[] r : roomFeeSeats) {
			o.writeInt(r[0]);
			o.writeInt(r[1]);
			o.writeInt(r[2]);
		}
		server.sendTo(p, o.getBytes());
	}

	/** 8602 as another player's client sends it and onInvite passes it on: from invites to into its week room. */
	public static void sendInvite(StubServer server, Player from, Player to, int firstRoomId) throws IOException {
		MsgInviteFriendEnterWeekTournamentRoom m = new MsgInviteFriendEnterWeekTournamentRoom();
		m.toUserid = to.userId;
		m.firstRoomId = firstRoomId;
		m.fromIGGID = from.iggId;
		m.fromUserId = from.userId;
		server.sendTo(to, m);
	}

	/** 2074 for a week game (game type 3): the player's 1-based place and prize in gold, then 2067. */
	public static void sendResult(StubServer server, Player p, int place, long bonus) throws IOException {
		p.gold += (int) bonus;
		server.sendTo(p, new MsgNotifyGameRank(p.userId, (byte) place, (byte) 3, (byte) 1, bonus));
		server.sendTo(p, StubConnection.playerInfo(p));
	}

	/** Makes the player a level-6 MVP: 2067 with the level, 2162 with cap type 1. */
	public static void sendVip(StubServer server, Player p) throws IOException {
		p.level = 6;
		server.sendTo(p, StubConnection.playerInfo(p));
		MsgRespMvp mvp = new MsgRespMvp(StubServer.emptyFrame(MsgRespMvp.type, MsgRespMvp.size));
		mvp.capType = 1;
		server.sendTo(p, mvp);
	}

	/**
	 * The profile photos (the leaders', uploaded ones, third-party accounts'), on their own HTTPS
	 * server on loopback: the app loads profile photos over https only. Its self-signed certificate (made with the JDK's keytool) is in
	 * portraitKeys, for a test to trust. Null until startPortraits and after stopPortraits.
	 */
	public static volatile HttpsServer portraits;
	public static volatile KeyStore portraitKeys;
	/** The path of every portrait served, in order. */
	public static final List<String> portraitRequests = new CopyOnWriteArrayList<String>();

	public static synchronized void startPortraits() throws Exception {
		if (portraits != null) {
			return;
		}
		char[] pass = "stubpass".toCharArray();
		File file = File.createTempFile("stub-portraits", ".p12");
		file.delete();
		file.deleteOnExit();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
				"-alias", "stub", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
				"-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "stubpass", "-keypass", "stubpass")
				.redirectErrorStream(true).start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		server.createContext("/portrait/", x -> {
			String path = x.getRequestURI().getPath();
			portraitRequests.add(path);
			byte[] uploaded = SettingsReplies.photoByIggId(path.substring("/portrait/".length()).replace(".png", ""));
			x.getResponseHeaders().set("Content-Type", "image/png");
			send(x, 200, uploaded != null ? uploaded : png.toByteArray());
		});
		server.start();
		portraitKeys = keys;
		portraits = server;
	}

	/**
	 * The portrait address of an iggid: protocol-relative, as the app expects; without the portrait
	 * server, the app's own "no photo" address.
	 */
	static String portraitUrl(String iggId) {
		return portraits != null ? "//127.0.0.1:" + portraits.getAddress().getPort() + "/portrait/" + iggId + ".png"
				: com.syvitia.pokerdeluxe.VendorUserAccountsMgr.Account.DEFAULT_URL_NUKNOW;
	}

	/** Stops the portrait server: later profiles give the "no photo" address again. */
	public static synchronized void stopPortraits() {
		if (portraits != null) {
			portraits.stop(0);
			portraits = null;
		}
	}

	/** account/profile for a leader: its name and portrait. */
	static void leaderProfile(JSONObject row, String iggId) throws JSONException {
		for (int i = 0; i < LEADERS.length; i++) {
			if (String.valueOf(leaderIggId(i)).equals(iggId)) {
				row.put("m_fullname", LEADERS[i]);
				row.put("m_photo", portraitUrl(iggId));
			}
		}
	}
}
