// Stand-in for the game server's poker table, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.msg.MsgNotifyAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyBet;
import com.syvitia.pokerdeluxe.msg.MsgNotifyEmotion;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameState;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGiveGift;
import com.syvitia.pokerdeluxe.msg.MsgNotifyHandCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPublicCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.MsgPostEmotion;
import com.syvitia.pokerdeluxe.msg.MsgRequestAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestBet;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRequestRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgRequestSitDown;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomMembers;
import com.syvitia.pokerdeluxe.msg.MsgRespSitDown;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgSendGiftEnd;
import com.syvitia.pokerdeluxe.msg.MsgSeatUpdate;
import com.syvitia.pokerdeluxe.msg.MsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgUserStatus;
import com.syvitia.pokerdeluxe.msg.NetRoomInfo;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.msg.NetUserInfo;
import com.syvitia.pokerdeluxe.msg.RawDataInputStream;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One table per connection, set up afresh on each join from what the join asks for (see
 * {@link #onJoin}): the logged-in player and two stand-in players (seats 1 and 6 of nine, 100 small
 * blinds each), or in a friend's room that friend. Quick play is room 101: blinds 50/100, buy-in
 * 1000 to 10000. It deals one plain hand at a time
 * from a deck shuffled with a fixed seed per hand; a hand starts when the player sits down and
 * again on {@link #startHand()}. Stand-in players always check or call. At showdown each pot goes
 * whole to one eligible seat, chosen plainly by {@link #score}. Chips move only between seats and pots, and between the player's account and
 * the seat on sit and stand (at a sit-and-go or shootout the entry is spent and the seat holds
 * tournament chips).
 */
public class TableReplies {
	public static final int ROOM_ID = 101;
	public static final int SEATS = 9;
	public static final long SMALL_BLIND = 50;
	public static final long MIN_BUY_IN = 1000;
	public static final long MAX_BUY_IN = 10000;
	public static final long DEFAULT_BUY_IN = 4000;
	public static final int[] BOT_SEATS = { 1, 6 };
	/** Online chest reward, and the seconds until the next chest opens. */
	public static final int CHEST_CHIPS = 500;
	public static final short CHEST_SECONDS = 3;

	/** Pause before each street is dealt. */
	public static final long STREET_PAUSE_MS = 1200;
	private static final Timer dealerClock = new Timer("stub-dealer", true);
	private static final Map<Long, TableReplies> tables = new ConcurrentHashMap<Long, TableReplies>();

	/** The table of a logged-in player's connection, for tests that make the server act. */
	public static TableReplies of(Player p) {
		return tables.get(p.userId);
	}

	/** 2115 after login: the first online chest can be claimed now. */
	static void sendOnlineChest(StubConnection c) throws IOException {
		MsgRespOnlineChest chest = new MsgRespOnlineChest(StubServer.emptyFrame(MsgRespOnlineChest.type, MsgRespOnlineChest.size));
		chest.userId = c.player.userId;
		chest.nextChips = CHEST_CHIPS;
		chest.lastTime = 0;
		chest.step = 1;
		c.send(chest);
	}

	static void install(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		TableReplies t = new TableReplies(c);
		replies.put(2005, t::onJoin);
		replies.put(8607, t::onJoin);
		replies.put(8554, t::onJoin);
		replies.put(2007, t::onSit);
		replies.put(2011, t::onBet);
		replies.put(2027, t::onChat);
		replies.put(2050, t::onEmotion);
		replies.put(2018, t::onAddBuddy);
		replies.put(2020, t::onAcceptBuddy);
		replies.put(2116, t::onOnlineChest);
		replies.put(2114, t::onGiftEnd);
	}

	private final StubConnection conn;
	private final Player[] players = new Player[SEATS];
	private final Player[] bots = new Player[BOT_SEATS.length];
	private final long[] counter = new long[SEATS];
	private final long[] bet = new long[SEATS];
	private final long[] contributed = new long[SEATS];
	private final byte[] lastOp = new byte[SEATS];
	private final int[][] hole = new int[SEATS][2];
	private final int[] board = new int[5];
	private final List<Integer> queue = new ArrayList<Integer>();
	private boolean joined;
	/** The room joined: id, type (0 hold'em, 6 fast, 10/11 sit-and-go, 20 shootout, 30 fast fold), seats, blinds, buy-ins. */
	private int roomId = ROOM_ID;
	private byte roomType;
	private int seats = SEATS;
	private long smallBlind = SMALL_BLIND, minBuyIn = MIN_BUY_IN, maxBuyIn = MAX_BUY_IN, defaultBuyIn = DEFAULT_BUY_IN;
	/** Room id → {chips, time} where the player stood up with more than the room's maximum buy-in. */
	private final Map<Integer, long[]> leftWith = new java.util.HashMap<Integer, long[]>();
	private boolean running;
	private int dealer = -1;
	private int boardCount;
	private int handNo;
	private long currentBet;
	/** Chat lines the player sent (2027), for tests. */
	public final List<String> said = new ArrayList<String>();
	/** Gift item types whose delivery the client reported (2114), for tests. */
	public final List<Integer> giftsDelivered = new ArrayList<Integer>();
	/** Winners of the last hand's pots (seat ids), for tests. */
	public final List<Integer> lastWinners = new ArrayList<Integer>();

	private TableReplies(StubConnection conn) {
		this.conn = conn;
		String[] names = { "Alice", "Bob" };
		for (int i = 0; i < BOT_SEATS.length; i++) {
			Player bot = new Player();
			bot.userId = 900001 + i;
			bot.iggId = 800001 + i;
			bot.name = names[i];
			bot.level = 5;
			bot.chips = 100000;
			bot.platform = Player.PLATFORM_GUEST;
			bots[i] = bot;
		}
	}

	private Player me() {
		return conn.player;
	}

	public synchronized int playerSeat() {
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null && players[i] == me()) {
				return i;
			}
		}
		return -1;
	}

	public synchronized long seatChips(int seat) {
		return counter[seat];
	}

	public synchronized Player seatPlayer(int seat) {
		return players[seat];
	}

	/** Players seated at the table, the player included. */
	public synchronized int seatedCount() {
		int n = 0;
		for (Player p : players) {
			if (p != null) {
				n++;
			}
		}
		return n;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	/** Chips in the pots (bets of the street not counted). */
	public synchronized long pot() {
		long sum = 0;
		for (int i = 0; i < SEATS; i++) {
			sum += contributed[i] - bet[i];
		}
		return sum;
	}

	/** The board dealt so far. */
	public synchronized int[] board() {
		return java.util.Arrays.copyOf(board, boardCount);
	}

	public synchronized int[] holeCards(int seat) {
		return hole[seat].clone();
	}

	// ---- join, leave, sit, stand ----

	/**
	 * Blinds and buy-ins of a room of the lobby's room lists (2003) by its id: type = id / 1000,
	 * small blind 50 times 2 to the power (id % 1000 - 1) % 8, buy-in 40 to 200 small blinds, 100 by default.
	 */
	static void describe(NetRoomInfo r, int id) {
		r.roomID = id;
		r.seats = SEATS;
		r.roomType = (byte) (id / 1000);
		r.smallBlind = 50L << ((id % 1000 - 1) % 8);
		r.minBuyIn = 40 * r.smallBlind;
		r.maxBuyIn = 200 * r.smallBlind;
		r.defaultBuyIn = 100 * r.smallBlind;
	}

	/**
	 * 2005 / 8607 / 8554: a fresh table for the room asked for → 2006, 8567 per seated player, 2033
	 * with their account details; a join carrying a buy-in (8607, 8554) then seats the player with
	 * it. 2005 asks by room id: -1 leaves (→ 2058), -20 to -22 are shootout rounds 1 to 3, another
	 * positive id is a room of the lists (with the friend who sits there), any other is quick play
	 * (room 101). 8607 asks for a hold'em stake or a sit-and-go of LobbyReplies by its first room id;
	 * 8554 for fast fold.
	 */
	private synchronized void onJoin(byte[] frame) throws IOException {
		tables.put(me().userId, this);
		int type = (frame[2] & 0xFF) | ((frame[3] & 0xFF) << 8);
		RawDataInputStream in = new RawDataInputStream(frame);
		in.readInt();
		long buyIn = 0;
		Player friend = null;
		if (type == MsgRequestJoinRoom.type) {
			in.readLong();
			int room = in.readInt();
			if (room == -1) {
				if (playerSeat() != -1) {
					standUp();
				}
				joined = false;
				MsgUserStatus st = new MsgUserStatus(StubServer.emptyFrame(MsgUserStatus.type, MsgUserStatus.size));
				st.userID = me().userId;
				st.status = 0;
				st.roomID = roomId;
				send(st);
				return;
			} else if (room <= -20 && room >= -22) {
				// a shootout round: 2,000 chips to enter (200 fee, 1,800 to the prizes)
				setRoom(3000 - 19 - room, 20, SEATS, 10, 200, 1800, 0);
			} else if (room > 0 && room != ROOM_ID) {
				NetRoomInfo r = new NetRoomInfo();
				describe(r, room);
				setRoom(room, r.roomType, SEATS, r.smallBlind, r.minBuyIn, r.maxBuyIn, r.defaultBuyIn);
				friend = conn.server.social.playerAtTable(room);
			} else {
				setRoom(ROOM_ID, 0, SEATS, SMALL_BLIND, MIN_BUY_IN, MAX_BUY_IN, DEFAULT_BUY_IN);
			}
		} else if (type == MsgRequestNewJoinRoom.type) {
			int kind = in.readInt();
			int first = in.readInt();
			int speed = in.readInt();
			int seatCount = in.readInt();
			buyIn = in.readLong();
			if (kind == 0) {
				long sb = LobbyReplies.STAKES[first - 1000][2];
				setRoom(first, speed == 1 ? 6 : 0, seatCount, sb, 40 * sb, 200 * sb, 100 * sb);
			} else {
				// sit-and-go: the fee and the buy-in are the room's minimum and maximum, as DialogBuyinSNG reads them
				long[] sng = LobbyReplies.SIT_AND_GO[first - 2000];
				setRoom(first, speed == 3 ? 11 : 10, SEATS, 10, sng[2], sng[1], 0);
			}
		} else {
			buyIn = in.readLong();
			long sb = LobbyReplies.FAST_FOLD_MIN_BUY_IN / 40;
			setRoom(4001, 30, SEATS, sb, 40 * sb, Math.max(me().chips, 40 * sb), buyIn);
		}
		newTable(friend);
		joined = true;
		sendRoomInfo();
		MsgRespRoomMembers members = new MsgRespRoomMembers(StubServer.emptyFrame(MsgRespRoomMembers.type, MsgRespRoomMembers.size));
		members.userID = me().userId;
		members.roomID = roomId;
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null) {
				conn.sendInGameInfo(players[i]);
				NetUserInfo m = members.members[members.memberNum++];
				m.userID = players[i].userId;
				m.coins = players[i].chips;
				m.mostCoins = players[i].chips;
				m.level = players[i].level;
			}
		}
		send(members);
		for (int i = 0; buyIn > 0 && i < seats; i++) {
			if (players[i] == null) {
				sit(i, buyIn);
				break;
			}
		}
	}

	private void setRoom(int id, int type, int seatCount, long sb, long min, long max, long def) {
		roomId = id;
		roomType = (byte) type;
		seats = seatCount;
		smallBlind = sb;
		minBuyIn = min;
		maxBuyIn = max;
		defaultBuyIn = def;
	}

	private boolean isTournament() {
		return roomType == 10 || roomType == 11 || roomType == 20;
	}

	/**
	 * The joined room's table, with no hand, board or cards from before: the stand-in players
	 * (at seats 1 and 6 of nine, 0 and 3 of five) with 100 small blinds each from their accounts,
	 * or the friend whose room it is with up to the default buy-in.
	 */
	private void newTable(Player friend) {
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null) {
				players[i].chips += counter[i];
			}
			players[i] = null;
			counter[i] = 0;
			bet[i] = 0;
			contributed[i] = 0;
			lastOp[i] = -2;
		}
		running = false;
		queue.clear();
		boardCount = 0;
		dealer = -1;
		if (friend != null) {
			counter[0] = Math.min(friend.chips, defaultBuyIn);
			friend.chips -= counter[0];
			players[0] = friend;
			return;
		}
		for (int i = 0; i < BOT_SEATS.length; i++) {
			int seat = BOT_SEATS[i] * seats / SEATS;
			players[seat] = bots[i];
			counter[seat] = 100 * smallBlind;
			bots[i].chips -= counter[seat];
		}
	}

	private void sendRoomInfo() throws IOException {
		MsgRoomInfo info = new MsgRoomInfo();
		info.userID = me().userId;
		info.RoomInfo.roomID = roomId;
		info.RoomInfo.seats = (byte) seats;
		info.RoomInfo.roomType = roomType;
		info.RoomInfo.smallBlind = smallBlind;
		info.RoomInfo.minBuyIn = minBuyIn;
		info.RoomInfo.maxBuyIn = maxBuyIn;
		info.RoomInfo.defaultBuyIn = defaultBuyIn;
		info.RoomInfo.status = (byte) (running ? 1 : 0);
		for (int i = 0; i < SEATS; i++) {
			info.seats[i] = seatInfo(i);
			if (players[i] != null) {
				info.RoomInfo.players++;
			}
		}
		info.banker = (byte) Math.max(dealer, 0);
		for (int i = 0; i < 5; i++) {
			info.publicCards[i] = (byte) (i < boardCount ? board[i] : 255);
		}
		long[] pools = pools();
		System.arraycopy(pools, 0, info.pools, 0, pools.length);
		info.handCards[0] = (byte) 255;
		info.handCards[1] = (byte) 255;
		send(info);
	}

	/** 2007: sit with a buy-in → 2009 then 2008 (and 2068 with the account's chips); seat -1 stands up. */
	private synchronized void onSit(byte[] frame) throws IOException {
		MsgRequestSitDown msg = new MsgRequestSitDown();
		msg.fromBytes(frame);
		if (msg.seatID == -1) {
			if (playerSeat() != -1) {
				standUp();
			}
			return;
		}
		sit(msg.seatID, msg.buyIn);
	}

	/**
	 * Seats the player with the buy-in, from minimum to maximum buy-in of the room; within 30
	 * minutes of standing up here with more than the maximum, up to those chips (the app then
	 * offers only them, DialogBuyinLimit). A tournament takes its fee and buy-in (the room's
	 * minimum and maximum) and seats the player with 100 small blinds of tournament chips.
	 */
	private void sit(int seat, long buyIn) throws IOException {
		long[] left = leftWith.get(roomId);
		long max = left != null && System.currentTimeMillis() - left[1] < 30 * 60 * 1000 ? Math.max(maxBuyIn, left[0]) : maxBuyIn;
		long pay = isTournament() ? minBuyIn + maxBuyIn : buyIn;
		if (!joined || playerSeat() != -1 || seat < 0 || seat >= seats || players[seat] != null || pay > me().chips
				|| !isTournament() && (buyIn < minBuyIn || buyIn > max)) {
			sendSitResp(-1, 0);
			return;
		}
		me().chips -= pay;
		players[seat] = me();
		counter[seat] = isTournament() ? 100 * smallBlind : buyIn;
		bet[seat] = 0;
		contributed[seat] = 0;
		lastOp[seat] = -2;
		sendSeat(seat);
		sendSitResp(seat, counter[seat]);
		sendAccount();
		if (!running) {
			startHand();
		}
	}

	/** 2008(-1), then 2009 with the emptied seat; a player in a running hand folds first. */
	private void standUp() throws IOException {
		int seat = playerSeat();
		if (running && lastOp[seat] >= 0) {
			act(seat, -1);
		}
		sendSitResp(-1, 0);
		if (counter[seat] > maxBuyIn) {
			leftWith.put(roomId, new long[] { counter[seat], System.currentTimeMillis() });
		}
		if (!isTournament()) {
			me().chips += counter[seat];
		}
		players[seat] = null;
		counter[seat] = 0;
		bet[seat] = 0;
		lastOp[seat] = -2;
		sendSeat(seat);
		sendAccount();
	}

	private void sendSitResp(int seat, long chips) throws IOException {
		MsgRespSitDown resp = new MsgRespSitDown(StubServer.emptyFrame(MsgRespSitDown.type, MsgRespSitDown.size));
		resp.userID = me().userId;
		resp.roomID = roomId;
		resp.seatID = (byte) seat;
		resp.counter = chips;
		send(resp);
	}

	// ---- the hand ----

	/** Deals a new hand when at least two seated players have chips: 2012, 2009 per seat, then turns. */
	public synchronized void startHand() throws IOException {
		List<Integer> in = new ArrayList<Integer>();
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null && counter[i] > 0) {
				in.add(i);
			}
		}
		if (running || in.size() < 2) {
			return;
		}
		running = true;
		handNo++;
		boardCount = 0;
		lastWinners.clear();
		List<Integer> deck = new ArrayList<Integer>();
		for (int c = 0; c < 52; c++) {
			deck.add(c);
		}
		Collections.shuffle(deck, new Random(1000 + handNo));
		for (int i = 0; i < SEATS; i++) {
			bet[i] = 0;
			contributed[i] = 0;
			if (in.contains(i)) {
				lastOp[i] = 0;
				hole[i][0] = deck.remove(0);
				hole[i][1] = deck.remove(0);
			} else if (players[i] != null) {
				lastOp[i] = -2;
			}
		}
		for (int i = 0; i < 5; i++) {
			board[i] = deck.remove(0);
		}
		dealer = nextIn(dealer);
		int sb = in.size() == 2 ? dealer : nextIn(dealer);
		int bb = nextIn(sb);
		currentBet = 0;
		post(sb, SMALL_BLIND, (byte) 5);
		post(bb, SMALL_BLIND * 2, (byte) 4);
		currentBet = SMALL_BLIND * 2;

		MsgNotifyGameState start = new MsgNotifyGameState(StubServer.emptyFrame(MsgNotifyGameState.type, MsgNotifyGameState.size));
		start.userID = me().userId;
		start.bankerSeatId = (byte) dealer;
		start.smallBlindSeatId = (byte) sb;
		start.bigBlindSeatId = (byte) bb;
		start.gameStatus = 1;
		start.roomStatus = 1;
		int mine = playerSeat();
		start.handCards[0] = (byte) (mine != -1 && lastOp[mine] >= 0 ? hole[mine][0] : 255);
		start.handCards[1] = (byte) (mine != -1 && lastOp[mine] >= 0 ? hole[mine][1] : 255);
		send(start);
		for (int i : in) {
			sendSeat(i);
		}
		queue.clear();
		for (int s = nextIn(bb), n = 0; n < in.size(); s = nextIn(s), n++) {
			if (canAct(s)) {
				queue.add(s);
			}
		}
		advance();
	}

	private void post(int seat, long amount, byte op) {
		long paid = Math.min(amount, counter[seat]);
		counter[seat] -= paid;
		bet[seat] += paid;
		contributed[seat] += paid;
		lastOp[seat] = counter[seat] == 0 ? 6 : op;
	}

	/** Next seat after s (circularly) that is in the hand (not folded). */
	private int nextIn(int s) {
		for (int k = 1; k <= SEATS; k++) {
			int i = ((s < 0 ? SEATS - 1 : s) + k) % SEATS;
			if (players[i] != null && (running ? lastOp[i] >= 0 : counter[i] > 0)) {
				return i;
			}
		}
		return -1;
	}

	private boolean canAct(int s) {
		return players[s] != null && lastOp[s] >= 0 && lastOp[s] != 6 && counter[s] > 0;
	}

	/** 2011: the player's bet, the amount added (-1 fold, 0 check) → 2009, then the next turn. */
	private synchronized void onBet(byte[] frame) throws IOException {
		MsgRequestBet msg = new MsgRequestBet();
		msg.fromBytes(frame);
		int seat = playerSeat();
		if (!running || seat == -1 || queue.isEmpty() || queue.get(0) != seat) {
			return;
		}
		act(seat, msg.bet);
	}

	/** Applies one action of the seat at the head of the queue and moves the hand on. */
	private void act(int seat, long amount) throws IOException {
		queue.remove(Integer.valueOf(seat));
		if (amount < 0) {
			lastOp[seat] = -1;
		} else {
			amount = Math.min(amount, counter[seat]);
			counter[seat] -= amount;
			bet[seat] += amount;
			contributed[seat] += amount;
			if (counter[seat] == 0 && amount > 0) {
				lastOp[seat] = 6;
			} else if (amount == 0) {
				lastOp[seat] = 1;
			} else if (bet[seat] > currentBet) {
				lastOp[seat] = 3;
			} else {
				lastOp[seat] = 2;
			}
			if (bet[seat] > currentBet) {
				currentBet = bet[seat];
				queue.clear();
				for (int s = nextIn(seat); s != seat && s != -1; s = nextIn(s)) {
					if (canAct(s)) {
						queue.add(s);
					}
				}
			}
		}
		sendSeat(seat);
		advance();
	}

	/** Stand-in players act at once; stops at the player's turn (2010) or ends streets and the hand. */
	private void advance() throws IOException {
		List<Integer> live = live();
		if (live.size() == 1) {
			endStreet();
			finish(live);
			return;
		}
		if (queue.isEmpty()) {
			endStreet();
			if (boardCount == 5) {
				finish(live);
				return;
			}
			// the next street is dealt after a pause, as a dealer would, so the client's card
			// animations are over before the next cards come
			int hand = handNo;
			dealerClock.schedule(new TimerTask() {
				@Override
				public void run() {
					synchronized (TableReplies.this) {
						try {
							if (running && hand == handNo) {
								dealStreet();
								advance();
							}
						} catch (IOException e) {
							// the client went away
						}
					}
				}
			}, STREET_PAUSE_MS);
			return;
		}
		int s = queue.get(0);
		MsgNotifyBet turn = new MsgNotifyBet(StubServer.emptyFrame(MsgNotifyBet.type, MsgNotifyBet.size));
		turn.userID = me().userId;
		turn.seatID = (byte) s;
		turn.time = 15;
		turn.totalTime = 15;
		send(turn);
		if (players[s] == me()) {
			return;
		}
		act(s, currentBet - bet[s]);
		return;
	}

	/** 2015 with the board so far (flop, turn or river); the street's betting starts after the dealer. */
	private void dealStreet() throws IOException {
		List<Integer> live = live();
		boardCount = boardCount == 0 ? 3 : boardCount + 1;
		MsgNotifyPublicCards cards = new MsgNotifyPublicCards(StubServer.emptyFrame(MsgNotifyPublicCards.type, MsgNotifyPublicCards.size));
		cards.userID = me().userId;
		cards.count = (byte) boardCount;
		for (int i = 0; i < 5; i++) {
			cards.cards[i] = (byte) (i < boardCount ? board[i] : 255);
		}
		send(cards);
		int n = 0;
		for (int s : live) {
			if (canAct(s)) {
				n++;
			}
		}
		if (n >= 2) {
			for (int s = nextIn(dealer), k = 0; k < live.size(); s = nextIn(s), k++) {
				if (canAct(s)) {
					queue.add(s);
				}
			}
		}
	}

	private List<Integer> live() {
		List<Integer> live = new ArrayList<Integer>();
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null && lastOp[i] >= 0) {
				live.add(i);
			}
		}
		return live;
	}

	/** Bets go into the pots: 2013 with the pots. */
	private void endStreet() throws IOException {
		for (int i = 0; i < SEATS; i++) {
			bet[i] = 0;
		}
		currentBet = 0;
		MsgUpdateBonusPool pool = new MsgUpdateBonusPool(StubServer.emptyFrame(MsgUpdateBonusPool.type, MsgUpdateBonusPool.size));
		pool.userID = me().userId;
		long[] pools = pools();
		System.arraycopy(pools, 0, pool.pool, 0, pools.length);
		send(pool);
	}

	/** Contribution levels of the seats still in the hand; folded chips go to the pots they reach. */
	private List<Long> levels() {
		List<Long> levels = new ArrayList<Long>();
		for (int s : live()) {
			if (!levels.contains(contributed[s])) {
				levels.add(contributed[s]);
			}
		}
		Collections.sort(levels);
		return levels;
	}

	private long[] pools() {
		List<Long> levels = levels();
		long[] pools = new long[Math.min(Math.max(levels.size(), 1), 8)];
		long prev = 0;
		for (int k = 0; k < levels.size() && k < 8; k++) {
			long level = k == levels.size() - 1 ? Long.MAX_VALUE : levels.get(k);
			for (int i = 0; i < SEATS; i++) {
				pools[k] += Math.max(0, Math.min(contributed[i], level) - prev);
			}
			prev = level;
		}
		return pools;
	}

	/**
	 * Showdown (2014 for each seat still in), 2016 per pot, 2012 end. The client's win animation
	 * adds each pot to the winner's drawn stack; the next hand's 2009 carries the new stacks.
	 */
	private void finish(List<Integer> live) throws IOException {
		if (live.size() > 1) {
			for (int s : live) {
				MsgNotifyHandCards show = new MsgNotifyHandCards(StubServer.emptyFrame(MsgNotifyHandCards.type, MsgNotifyHandCards.size));
				show.userID = me().userId;
				show.seatID = (byte) s;
				show.cards[0] = (byte) hole[s][0];
				show.cards[1] = (byte) hole[s][1];
				send(show);
			}
		}
		List<Long> levels = levels();
		long[] pools = pools();
		for (int k = 0; k < pools.length; k++) {
			long level = levels.isEmpty() ? 0 : levels.get(Math.min(k, levels.size() - 1));
			int winner = -1;
			for (int s : live) {
				if (contributed[s] >= level && (winner == -1 || score(s) > score(winner))) {
					winner = s;
				}
			}
			counter[winner] += pools[k];
			lastWinners.add(winner);
			MsgNotifyWin win = new MsgNotifyWin(StubServer.emptyFrame(MsgNotifyWin.type, MsgNotifyWin.size));
			win.userID = me().userId;
			win.poolID = (byte) k;
			win.seatIDs = (short) (1 << winner);
			win.bonus = pools[k];
			send(win);
		}
		for (int i = 0; i < SEATS; i++) {
			contributed[i] = 0;
			bet[i] = 0;
		}
		running = false;
		queue.clear();
		MsgNotifyGameState end = new MsgNotifyGameState(StubServer.emptyFrame(MsgNotifyGameState.type, MsgNotifyGameState.size));
		end.userID = me().userId;
		end.bankerSeatId = (byte) dealer;
		end.gameStatus = 0;
		send(end);
		for (int b = 0; b < SEATS; b++) {
			if (players[b] != null && players[b] != me() && counter[b] == 0) {
				// a stand-in player who lost everything buys in again from its own account
				counter[b] = 100 * smallBlind;
				players[b].chips -= counter[b];
				sendSeat(b);
			}
		}
	}

	/**
	 * A plain showdown score: the category of the seat's best five of seven as the app's
	 * CardUtil finds it, then those five ranks from high to low (ace high). Before the river
	 * (everyone else folded) it is 0.
	 */
	private long score(int s) {
		if (boardCount < 5) {
			return 0;
		}
		int[] five = new int[5];
		long score = CardUtil.calcMaxCombination(board, hole[s], five, new int[5]);
		int[] ranks = new int[5];
		for (int i = 0; i < 5; i++) {
			ranks[i] = five[i] % 13 == 0 ? 14 : five[i] % 13 + 1;
		}
		java.util.Arrays.sort(ranks);
		for (int i = 4; i >= 0; i--) {
			score = score * 16 + ranks[i];
		}
		return score;
	}

	private NetSeatInfo seatInfo(int i) {
		NetSeatInfo s = new NetSeatInfo();
		if (players[i] == null) {
			s.userID = -1;
			s.lastOp = -2;
		} else {
			s.userID = players[i].userId;
			s.counter = counter[i];
			s.bet = bet[i];
			s.lastOp = lastOp[i];
		}
		return s;
	}

	private void sendSeat(int i) throws IOException {
		MsgSeatUpdate m = new MsgSeatUpdate(StubServer.emptyFrame(MsgSeatUpdate.type, MsgSeatUpdate.size));
		m.userID = me().userId;
		m.seatID = (byte) i;
		m.seatInfo = seatInfo(i);
		send(m);
	}

	// ---- chat, emotions, buddies, chest ----

	/** 2027 → 2028 from the sender to the room. */
	private synchronized void onChat(byte[] frame) throws IOException {
		MsgRequestRoomMessage msg = new MsgRequestRoomMessage();
		msg.fromBytes(frame);
		said.add(com.syvitia.pokerdeluxe.util.StringUtil.convertWideCharBytesToString(msg.message));
		sendChat(me().userId, msg.message);
	}

	/** A stand-in player at the seat says something (2028). */
	public synchronized void botSays(int seat, String text) throws IOException {
		byte[] message = new byte[128];
		com.syvitia.pokerdeluxe.util.StringUtil.convertStringToWideCharBytes(message, text);
		sendChat(players[seat].userId, message);
	}

	private void sendChat(long from, byte[] message) throws IOException {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);
		o.writeShort((short) 2028);
		o.writeLong(me().userId);
		o.writeLong(from);
		int len = 0;
		while (len + 1 < message.length && (message[len] != 0 || message[len + 1] != 0)) {
			len += 2;
		}
		o.writeShort((short) len);
		o.writeBytes(new byte[2]);
		o.writeLong(-1);
		o.writeBytes(message);
		conn.send(o.getBytes());
	}

	/** 2050 → 2051 with the sender's seat. */
	private synchronized void onEmotion(byte[] frame) throws IOException {
		MsgPostEmotion msg = new MsgPostEmotion();
		msg.fromBytes(frame);
		send(new MsgNotifyEmotion(me().userId, (byte) playerSeat(), msg.emot));
	}

	/** 2018 → 2019 (the request flies to the seat), then the stand-in player accepts: the two become friends, 2021. */
	private synchronized void onAddBuddy(byte[] frame) throws IOException {
		MsgRequestMakeFriend msg = new MsgRequestMakeFriend();
		msg.fromBytes(frame);
		int from = playerSeat();
		int to = -1;
		for (int i = 0; i < SEATS; i++) {
			if (players[i] != null && players[i].userId == msg.friendUserID) {
				to = i;
			}
		}
		if (from == -1 || to == -1) {
			return;
		}
		send(makeFriend(from, to));
		conn.server.social.befriend(me(), players[to]);
		send(acceptFriend(from, to));
	}

	/** A stand-in player asks the player to be buddies (2019 aimed at the player's seat). */
	public synchronized void botAsksBuddy(int seat) throws IOException {
		send(makeFriend(seat, playerSeat()));
	}

	/** 2020: the two become friends → 2021. */
	private synchronized void onAcceptBuddy(byte[] frame) throws IOException {
		MsgRequestAcceptFriend msg = new MsgRequestAcceptFriend();
		msg.fromBytes(frame);
		if (playerSeat() == -1 || msg.sourceSeatID < 0 || msg.sourceSeatID >= SEATS || players[msg.sourceSeatID] == null) {
			return;
		}
		conn.server.social.befriend(me(), players[msg.sourceSeatID]);
		send(acceptFriend(msg.sourceSeatID, playerSeat()));
	}

	private MsgBase makeFriend(int from, int to) {
		MsgNotifyMakeFriend m = new MsgNotifyMakeFriend(StubServer.emptyFrame(MsgNotifyMakeFriend.type, MsgNotifyMakeFriend.size));
		m.userID = me().userId;
		m.sourceSeatID = (byte) from;
		m.destSeatID = (byte) to;
		return m;
	}

	private MsgBase acceptFriend(int from, int to) {
		MsgNotifyAcceptFriend m = new MsgNotifyAcceptFriend(StubServer.emptyFrame(MsgNotifyAcceptFriend.type, MsgNotifyAcceptFriend.size));
		m.userID = me().userId;
		m.sourceSeatID = (byte) from;
		m.destSeatID = (byte) to;
		return m;
	}

	/** A stand-in player gives the seated player a gift: 2113 to the room. */
	public synchronized void botGivesGift(int seat, int itemType) throws IOException {
		sendGift(seat, playerSeat(), itemType);
	}

	/**
	 * The seated player bought a gift for the seat (the shop's buy-item reply calls this): 2113
	 * to the room.
	 */
	public synchronized void playerGivesGift(int seat, int itemType) throws IOException {
		sendGift(playerSeat(), seat, itemType);
	}

	private void sendGift(int from, int to, int itemType) throws IOException {
		MsgNotifyGiveGift m = new MsgNotifyGiveGift(StubServer.emptyFrame(MsgNotifyGiveGift.type, MsgNotifyGiveGift.size));
		m.userID = me().userId;
		m.itemType = itemType;
		m.giverID = players[from].userId;
		m.takerID = players[to].userId;
		m.giverSeatID = (byte) from;
		m.takerSeatID = (byte) to;
		send(m);
	}

	/** 2114: the client's gift animation reached the taker. */
	private synchronized void onGiftEnd(byte[] frame) {
		MsgSendGiftEnd msg = new MsgSendGiftEnd();
		msg.fromBytes(frame);
		giftsDelivered.add(msg.itemType);
	}

	/** 2116 → 2117: the chest's chips go to the account (and 2068 with the new total). */
	private synchronized void onOnlineChest(byte[] frame) throws IOException {
		MsgRequestOnlineChestReward msg = new MsgRequestOnlineChestReward(0);
		msg.fromBytes(frame);
		me().chips += CHEST_CHIPS;
		MsgRespOnlineChestReward resp = new MsgRespOnlineChestReward(StubServer.emptyFrame(MsgRespOnlineChestReward.type, MsgRespOnlineChestReward.size));
		resp.userId = me().userId;
		resp.resut = 0;
		resp.chips = CHEST_CHIPS;
		resp.nextChips = CHEST_CHIPS * 2;
		resp.nextTimes = CHEST_SECONDS;
		resp.step = 1;
		send(resp);
		sendAccount();
	}

	/** The account's chips change outside the table (spent elsewhere, for tests): 2068. */
	public synchronized void setAccountChips(long chips) throws IOException {
		me().chips = chips;
		sendAccount();
	}

	/** 2068: the account's chips, gold, level and exp after they changed. */
	private void sendAccount() throws IOException {
		MsgUpdateValitalePlayerInfo m = new MsgUpdateValitalePlayerInfo(StubServer.emptyFrame(MsgUpdateValitalePlayerInfo.type, MsgUpdateValitalePlayerInfo.size));
		m.userID = me().userId;
		m.level = me().level;
		m.coins = me().chips;
		m.cash = me().gold;
		m.exp = me().exp;
		send(m);
	}

	private void send(MsgBase msg) throws IOException {
		conn.send(msg);
	}
}
