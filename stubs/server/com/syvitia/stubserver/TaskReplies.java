// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgClaimTaskReward;
import com.syvitia.pokerdeluxe.msg.MsgTaskInfo;
import com.syvitia.pokerdeluxe.msg.MsgUpdateValitalePlayerInfo;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Tasks and the slot machine on the game server. Tasks: 8457 for each task after login, claim
 * 8461 → 8462 with the reward, the task's new state (8457) and the player's new totals (2068).
 * Slot: 8479 → 8480 bets and ratios, spin 8481 → 8482 result and 2068; 8478 grants a free play.
 */
public class TaskReplies {

	/** The tasks of assets/task.xml: id, times, chips, exp, and a new player's progress and status. */
	private static final int[][] TASKS = {
			{1, 5, 1000, 10, 5, 1},
			{2, 20, 5000, 20, 3, 0},
			{3, 100, 20000, 50, 3, 0},
			{6, 1, 2000, 0, 1, 2},
			{7, 10, 10000, 30, 10, 1},
			{8, 1, 30000, 50, 0, 0},
			{10, 1, 50000, 0, 0, 0},
	};
	/** Status 0 in progress, 1 finished and claimable, 2 claimed (as ActivityTasks shows them). */
	private static final byte CLAIMABLE = 1, CLAIMED = 2;

	/** Bets in gold and their ratios: betGold1, ratio1, betGold2, ratio2, betGold3, ratio3. */
	static final int[] BETS = {1, 1, 5, 5, 10, 10};
	/** The group (row of DialogSlot's win table, 0..25) that the next spin lands on. */
	public static volatile int nextGroup = 25;

	/** Per player: each task's progress and status, and whether a free spin is granted. */
	private static final Map<Player, short[][]> progress = new WeakHashMap<Player, short[][]>();
	private static final Map<Player, Boolean> freePlay = new WeakHashMap<Player, Boolean>();

	static void register(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put((int) MsgClaimTaskReward.type, frame -> onClaim(c, frame));
		replies.put(8479, frame -> onSlotMultiply(c));
		replies.put(8481, frame -> onSpin(c, frame));
	}

	/** After the login: the player's tasks. */
	static void onLogin(StubConnection c) throws IOException {
		short[][] tasks = tasks(c.player);
		for (int i = 0; i < TASKS.length; i++) {
			c.send(new MsgTaskInfo((short) TASKS[i][0], tasks[i][0], (byte) tasks[i][1]));
		}
	}

	/** Grants one free spin (8478), as the server does for a daily free play. */
	public static void grantFreePlay(StubServer server, Player p) throws IOException {
		synchronized (freePlay) {
			freePlay.put(p, true);
		}
		server.sendTo(p, StubServer.emptyFrame(8478, 0));
	}

	/** Sets the player's gold, as a purchase or an operator would, and tells the client (2068). */
	public static void setGold(StubServer server, Player p, int gold) throws IOException {
		p.gold = gold;
		server.sendTo(p, totals(p));
	}

	private static short[][] tasks(Player p) {
		synchronized (progress) {
			short[][] tasks = progress.get(p);
			if (tasks == null) {
				tasks = new short[TASKS.length][];
				for (int i = 0; i < TASKS.length; i++) {
					tasks[i] = new short[] {(short) TASKS[i][4], (short) TASKS[i][5]};
				}
				progress.put(p, tasks);
			}
			return tasks;
		}
	}

	/** Only a finished, unclaimed task pays; any other claim gets no answer. */
	private static void onClaim(StubConnection c, byte[] frame) throws IOException {
		MsgClaimTaskReward msg = new MsgClaimTaskReward((short) 0);
		msg.fromBytes(frame);
		short[][] tasks = tasks(c.player);
		for (int i = 0; i < TASKS.length; i++) {
			if (TASKS[i][0] != msg.taskId || tasks[i][1] != CLAIMABLE) {
				continue;
			}
			tasks[i][1] = CLAIMED;
			c.player.chips += TASKS[i][2];
			c.player.exp += TASKS[i][3];
			RawDataOutputStream o = header(8462);
			o.writeByte((byte) 0);
			o.writeShort(msg.taskId);
			o.writeLong(TASKS[i][2]);
			o.writeInt(TASKS[i][3]);
			c.send(o.getBytes());
			c.send(new MsgTaskInfo(msg.taskId, tasks[i][0], CLAIMED));
			sendTotals(c);
		}
	}

	private static void onSlotMultiply(StubConnection c) throws IOException {
		RawDataOutputStream o = header(8480);
		for (int v : BETS) {
			o.writeInt(v);
		}
		c.send(o.getBytes());
	}

	/**
	 * A free play costs nothing and pays at ratio 1; otherwise the bet is one of BETS, paid in gold
	 * and multiplying the prize by its ratio. Prize: 1,000,000 for group 0, else 26,000 - 1,000 x
	 * group (1,000 for the last group). spinRet 1: not enough gold, 2: not a bet.
	 */
	private static void onSpin(StubConnection c, byte[] frame) throws IOException {
		int bet = (frame[4] & 0xFF) | (frame[5] & 0xFF) << 8 | (frame[6] & 0xFF) << 16 | (frame[7] & 0xFF) << 24;
		Player p = c.player;
		boolean free;
		synchronized (freePlay) {
			free = freePlay.remove(p) != null;
		}
		int ratio = free ? 1 : -1;
		for (int i = 0; !free && i < BETS.length; i += 2) {
			if (BETS[i] == bet) {
				ratio = BETS[i + 1];
			}
		}
		byte ret = ratio < 0 ? (byte) 2 : (!free && p.gold < bet ? (byte) 1 : (byte) 0);
		int group = nextGroup;
		long base = group == 0 ? 1000000 : 26000 - 1000L * group;
		long win = 0;
		if (ret == 0) {
			if (!free) {
				p.gold -= bet;
			}
			win = base * ratio;
			p.chips += win;
		}
		RawDataOutputStream o = header(8482);
		o.writeByte(ret);
		o.writeInt(group);
		o.writeInt(Math.max(ratio, 0));
		o.writeLong(base);
		o.writeLong(win);
		o.writeLong(p.chips);
		c.send(o.getBytes());
		sendTotals(c);
	}

	/** 2068: the player's chips, gold, level and exp. */
	private static void sendTotals(StubConnection c) throws IOException {
		c.send(totals(c.player));
	}

	private static MsgUpdateValitalePlayerInfo totals(Player p) {
		MsgUpdateValitalePlayerInfo info = new MsgUpdateValitalePlayerInfo(
				StubServer.emptyFrame(MsgUpdateValitalePlayerInfo.type, MsgUpdateValitalePlayerInfo.size));
		info.userID = p.userId;
		info.level = p.level;
		info.coins = p.chips;
		info.cash = p.gold;
		info.exp = p.exp;
		return info;
	}

	private static RawDataOutputStream header(int type) {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0); // size, set by send
		o.writeShort((short) type);
		return o;
	}
}
