// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgAcceptRequest;
import com.syvitia.pokerdeluxe.msg.MsgAddRequest;
import com.syvitia.pokerdeluxe.msg.MsgNotice;
import com.syvitia.pokerdeluxe.msg.MsgNoticeMailbox;
import com.syvitia.pokerdeluxe.msg.MsgReceiveVipDetail;
import com.syvitia.pokerdeluxe.msg.MsgRequestDeleteFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRequestUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgRespAcceptFreeChips;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatus;
import com.syvitia.pokerdeluxe.msg.MsgRespFriendStatusEnd;
import com.syvitia.pokerdeluxe.msg.MsgRespUserDetail;
import com.syvitia.pokerdeluxe.msg.MsgSendRequest;
import com.syvitia.pokerdeluxe.msg.MsgSendRequestReturn;
import com.syvitia.pokerdeluxe.msg.MsgSendRoleRequestList;
import com.syvitia.pokerdeluxe.msg.NetFriendStatus;
import com.syvitia.pokerdeluxe.msg.NetRequestData;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends and messages of the stand-in: friend lists with each friend's place (offline, lobby or
 * a table), free-chip requests between friends, system notices, mailbox messages and VIP time.
 * Everything a player has is sent at login; friend status is sent again on each 2024.
 */
public class SocialReplies {

	/** Chips a free-chip request gives to the player who accepts it. */
	public static final long FREE_CHIPS = 1000;

	/** A free-chip request: from sends it to to; accepting it credits to. */
	public static class Request {
		public long id;
		public Player from;
		public Player to;
		public boolean accepted;
	}

	private final StubServer server;
	private final Map<Player, List<Player>> friends = new HashMap<Player, List<Player>>();
	/** -1 offline (default), 0 in the lobby, 1 at a normal table. */
	private final Map<Player, Integer> status = new HashMap<Player, Integer>();
	private final Map<Player, Integer> rooms = new HashMap<Player, Integer>();
	private final Map<Player, List<long[]>> notices = new HashMap<Player, List<long[]>>();
	private final Map<Player, List<String>> mails = new HashMap<Player, List<String>>();
	private final Map<Player, Integer> vipSeconds = new HashMap<Player, Integer>();
	private final Map<Player, Integer> acceptedToday = new HashMap<Player, Integer>();
	private final List<Request> requests = new ArrayList<Request>();
	private final java.util.Set<Player> loggedIn = new java.util.HashSet<Player>();
	private long nextRequestId = 1;
	private long nextMailId = 1;

	/** How many free-chip requests a player may accept a day; then 2049 answers result 2. */
	public volatile int acceptLimit = 10;

	SocialReplies(StubServer server) {
		this.server = server;
	}

	/** The messages of this file, put in a connection's reply table. */
	void register(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put((int) MsgRequestFriendStatus.type, f -> sendFriendStatus(c.player, c::send));
		replies.put((int) MsgRequestUserDetail.type, f -> onUserDetail(c, f));
		replies.put((int) MsgSendRequest.type, f -> onSendRequest(c, f));
		replies.put((int) MsgAcceptRequest.type, f -> onAcceptRequest(c, f));
		replies.put((int) MsgRequestDeleteFriend.type, f -> onDeleteFriend(c, f));
		replies.put(2022, f -> sendFriendList(c.player, c::send));
	}

	// ---------------- set-up (tests, start command) ----------------

	/** Makes a and b friends of each other. */
	public synchronized void addFriends(Player a, Player b) {
		friendsOf(a).add(b);
		friendsOf(b).add(a);
	}

	public synchronized List<Player> friendsOf(Player p) {
		return friends.computeIfAbsent(p, k -> new ArrayList<Player>());
	}

	/** The player is in the lobby. */
	public synchronized void setInLobby(Player p) {
		status.put(p, 0);
	}

	/** The player sits at a normal table with this room id. */
	public synchronized void setAtTable(Player p, int roomId) {
		status.put(p, 1);
		rooms.put(p, roomId);
	}

	/** The player the stand-in has at a table with this room id, else null. */
	synchronized Player playerAtTable(int roomId) {
		for (Map.Entry<Player, Integer> e : rooms.entrySet()) {
			if (e.getValue() == roomId && status.get(e.getKey()) == 1) {
				return e.getKey();
			}
		}
		return null;
	}

	/** Makes a and b friends (buddies made at a table) and sends each the other's 2023. */
	void befriend(Player a, Player b) throws IOException {
		addFriends(a, b);
		sendFriendInfo(a, b, f -> server.sendTo(a, f));
		sendFriendInfo(b, a, f -> server.sendTo(b, f));
	}

	/** A free-chip request from one player to another, as if from sent it earlier. */
	public synchronized Request addRequest(Player from, Player to) {
		Request r = new Request();
		r.id = nextRequestId++;
		r.from = from;
		r.to = to;
		requests.add(r);
		return r;
	}

	public synchronized List<Request> getRequests() {
		return new ArrayList<Request>(requests);
	}

	/** A system notice (2063) of a msg_center_system_notices type, sent at the next login. */
	public synchronized void addNotice(Player p, int msgType, long arg1, long arg2) {
		notices.computeIfAbsent(p, k -> new ArrayList<long[]>()).add(new long[] { msgType, arg1, arg2 });
	}

	/** A mailbox message from the game (8473), sent at the next login. */
	public synchronized void addMail(Player p, String text) {
		mails.computeIfAbsent(p, k -> new ArrayList<String>()).add(text);
	}

	/** VIP time left (8413 at login). */
	public synchronized void setVipSeconds(Player p, int seconds) {
		vipSeconds.put(p, seconds);
	}

	// ---------------- replies ----------------

	/** Where replies go: one connection, or every connection of a player. */
	private interface Out {
		void send(byte[] frame) throws IOException;
	}

	/** After 1003: friend list, their status, requests, notices, mails and VIP time. */
	void onLogin(StubConnection c) throws IOException {
		sendAll(c.player, c::send);
		synchronized (this) {
			loggedIn.add(c.player);
		}
	}

	/** True once the player's login data went out; what is set up after that needs {@link #resend}. */
	public synchronized boolean isLoggedIn(Player p) {
		return loggedIn.contains(p);
	}

	/** Sends the player what login sends, as the server does when these change during a session. */
	public void resend(Player p) throws IOException {
		sendAll(p, f -> server.sendTo(p, f));
	}

	private void sendAll(Player me, Out c) throws IOException {
		sendFriendList(me, c);
		sendFriendStatus(me, c);
		sendRequestList(me, c);
		List<long[]> myNotices;
		List<String> myMails;
		Integer vip;
		synchronized (this) {
			myNotices = new ArrayList<long[]>(notices.getOrDefault(me, new ArrayList<long[]>()));
			myMails = new ArrayList<String>(mails.getOrDefault(me, new ArrayList<String>()));
			vip = vipSeconds.get(me);
		}
		int now = (int) (System.currentTimeMillis() / 1000);
		for (long[] n : myNotices) {
			MsgNotice msg = new MsgNotice(StubServer.emptyFrame(MsgNotice.type, MsgNotice.size));
			msg.userId = me.userId;
			msg.msgType = (int) n[0];
			msg.arg1 = n[1];
			msg.arg2 = n[2];
			msg.timeStamp = now;
			c.send(msg.toBytes());
		}
		for (String text : myMails) {
			// MsgNoticeMailbox packs nothing, so its body is written here in unpack's order.
			RawDataOutputStream o = new RawDataOutputStream();
			o.writeShort((short) 0);
			o.writeShort(MsgNoticeMailbox.type);
			o.writeLong(nextMailId++);
			o.writeInt(now);
			byte[] content = new byte[1024];
			byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(utf8, 0, content, 0, utf8.length);
			o.writeShort((short) utf8.length);
			o.writeBytes(content);
			c.send(o.getBytes());
		}
		if (vip != null) {
			MsgReceiveVipDetail msg = new MsgReceiveVipDetail(StubServer.emptyFrame(MsgReceiveVipDetail.type, MsgReceiveVipDetail.size));
			msg.limitSec = vip;
			c.send(msg.toBytes());
		}
	}

	/** 2023, one per friend. */
	private void sendFriendList(Player me, Out c) throws IOException {
		for (Player f : friendsCopy(me)) {
			sendFriendInfo(me, f, c);
		}
	}

	private void sendFriendInfo(Player me, Player f, Out c) throws IOException {
		MsgRespFriendInfo msg = new MsgRespFriendInfo(StubServer.emptyFrame(MsgRespFriendInfo.type, MsgRespFriendInfo.size));
		msg.userId = me.userId;
		msg.friendUserId = f.userId;
		msg.level = f.level;
		msg.coins = f.chips;
		msg.mostCoins = f.chips;
		msg.cash = f.gold;
		c.send(msg.toBytes());
	}

	/** 2025 pages of 20, then 2026. */
	private void sendFriendStatus(Player me, Out c) throws IOException {
		List<Player> list = friendsCopy(me);
		for (int start = 0; start < list.size(); start += MsgRespFriendStatus.FRIEND_SIZE) {
			MsgRespFriendStatus page = new MsgRespFriendStatus(StubServer.emptyFrame(MsgRespFriendStatus.type, MsgRespFriendStatus.size));
			page.userID = me.userId;
			page.count = Math.min(MsgRespFriendStatus.FRIEND_SIZE, list.size() - start);
			for (int i = 0; i < page.count; i++) {
				Player f = list.get(start + i);
				NetFriendStatus s = page.friends[i];
				s.friendUserId = f.userId;
				synchronized (this) {
					s.status = (byte) (int) status.getOrDefault(f, -1);
					if (s.status == 1) {
						TableReplies.describe(s.roomInfo, rooms.get(f));
						s.roomInfo.players = 1;
					}
				}
			}
			c.send(page.toBytes());
		}
		MsgRespFriendStatusEnd end = new MsgRespFriendStatusEnd(StubServer.emptyFrame(MsgRespFriendStatusEnd.type, MsgRespFriendStatusEnd.size));
		end.userId = me.userId;
		c.send(end.toBytes());
	}

	/** 2143: the open requests to or from the player, up to ten. */
	private void sendRequestList(Player me, Out c) throws IOException {
		List<Request> open = new ArrayList<Request>();
		synchronized (this) {
			for (Request r : requests) {
				if (!r.accepted && (r.to == me || r.from == me) && open.size() < MsgSendRoleRequestList.REQUEST_LIST_LENGTH) {
					open.add(r);
				}
			}
		}
		MsgSendRoleRequestList msg = new MsgSendRoleRequestList(StubServer.emptyFrame(MsgSendRoleRequestList.type, 10));
		msg.userID = me.userId;
		msg.count = open.size();
		for (int i = 0; i < open.size(); i++) {
			NetRequestData d = new NetRequestData();
			d.requestID = open.get(i).id;
			d.sendID = open.get(i).from.userId;
			d.acceptID = open.get(i).to.userId;
			d.requestType = 1;
			msg.requestList[i] = d;
		}
		c.send(msg.toBytes());
	}

	/** 2180 → 2181 with the player's name and platform. */
	private void onUserDetail(StubConnection c, byte[] frame) throws IOException {
		MsgRequestUserDetail req = new MsgRequestUserDetail(0);
		req.fromBytes(frame);
		Player p = findPlayer(req.userId);
		if (p == null) {
			return;
		}
		MsgRespUserDetail msg = new MsgRespUserDetail(StubServer.emptyFrame(MsgRespUserDetail.type, MsgRespUserDetail.size));
		msg.userId = p.userId;
		msg.iggId = p.iggId;
		msg.platId = p.platform;
		StringUtil.convertStringToBytes(msg.nickName, p.name);
		c.send(msg);
	}

	/** 2144 free chips to a friend → 2145 to the sender, 2148 to the friend when online. */
	private void onSendRequest(StubConnection c, byte[] frame) throws IOException {
		MsgSendRequest req = new MsgSendRequest();
		req.fromBytes(frame);
		Player to = findPlayer(req.friendUserID);
		if (to == null) {
			return;
		}
		Request r = addRequest(c.player, to);
		MsgSendRequestReturn ret = new MsgSendRequestReturn(StubServer.emptyFrame(MsgSendRequestReturn.type, MsgSendRequestReturn.size));
		ret.userID = c.player.userId;
		ret.friendID = to.userId;
		ret.requestID = r.id;
		ret.requestType = req.requestType;
		c.send(ret);
		MsgAddRequest add = new MsgAddRequest(StubServer.emptyFrame(MsgAddRequest.type, MsgAddRequest.size));
		add.requestID = r.id;
		add.userID = c.player.userId;
		add.friendID = to.userId;
		add.requestType = req.requestType;
		server.sendTo(to, add);
	}

	/** 2146 accept → 2049: credits FREE_CHIPS (then 2067), or result 2 at the daily limit. */
	private void onAcceptRequest(StubConnection c, byte[] frame) throws IOException {
		MsgAcceptRequest req = new MsgAcceptRequest(frame);
		MsgRespAcceptFreeChips resp = new MsgRespAcceptFreeChips(StubServer.emptyFrame(MsgRespAcceptFreeChips.type, MsgRespAcceptFreeChips.size));
		resp.userID = c.player.userId;
		resp.requestID = req.requestID;
		synchronized (this) {
			Request r = null;
			for (Request x : requests) {
				if (x.id == req.requestID && x.to == c.player && !x.accepted) {
					r = x;
				}
			}
			int done = acceptedToday.getOrDefault(c.player, 0);
			if (r == null) {
				resp.result = 1;
			} else if (done >= acceptLimit) {
				resp.result = 2;
			} else {
				r.accepted = true;
				acceptedToday.put(c.player, done + 1);
				c.player.chips += FREE_CHIPS;
				resp.generatedChips = FREE_CHIPS;
			}
		}
		c.send(resp);
		if (resp.generatedChips > 0) {
			c.sendPlayerInfo();
		}
	}

	/** 2029: the friendship ends on both sides. */
	private void onDeleteFriend(StubConnection c, byte[] frame) throws IOException {
		MsgRequestDeleteFriend req = new MsgRequestDeleteFriend();
		req.fromBytes(frame);
		Player other = findPlayer(req.friendUserId);
		synchronized (this) {
			friendsOf(c.player).remove(other);
			if (other != null) {
				friendsOf(other).remove(c.player);
			}
		}
	}

	private Player findPlayer(long userId) {
		for (Player p : server.getPlayers()) {
			if (p.userId == userId) {
				return p;
			}
		}
		synchronized (this) {
			// a stand-in player of a table who became a friend there
			for (Player p : friends.keySet()) {
				if (p.userId == userId) {
					return p;
				}
			}
		}
		return null;
	}

	private synchronized List<Player> friendsCopy(Player p) {
		return new ArrayList<Player>(friendsOf(p));
	}
}
