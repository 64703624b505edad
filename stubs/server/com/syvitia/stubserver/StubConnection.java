// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgBase;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginGuestToL;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginThirdToL;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToG;
import com.syvitia.pokerdeluxe.msg.MsgClientLoginToL;
import com.syvitia.pokerdeluxe.msg.MsgGameServerLoginResp;
import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgInitPlayerInfo;
import com.syvitia.pokerdeluxe.msg.MsgLoginDay;
import com.syvitia.pokerdeluxe.msg.MsgLoginServerValidate;
import com.syvitia.pokerdeluxe.msg.MsgPong;
import com.syvitia.pokerdeluxe.msg.MsgServerVersion;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One TCP client of the stand-in, served on its own thread. The same port plays login server and
 * game server. Frames are the app's: 2-byte size (header included), 2-byte type, body, all
 * little-endian. Replies are looked up by type in {@link #replies}; types without a reply are
 * ignored.
 */
public class StubConnection implements Runnable {

	/** Answers one received frame (header included). */
	interface Reply {
		void answer(byte[] frame) throws IOException;
	}

	final StubServer server;
	private final Socket socket;
	private final OutputStream out;
	private final Map<Integer, Reply> replies = new HashMap<Integer, Reply>();

	/** The player logged in on this connection (after 1003), else null. */
	Player player;

	StubConnection(StubServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.out = socket.getOutputStream();

		// Every message the stand-in answers, by type id.
		replies.put(1148, this::onLoginGuestToL);
		replies.put(1134, this::onLoginToL);
		replies.put(1003, this::onLoginToG);
		replies.put(1076, this::onPing);
		LobbyReplies.register(this, replies);
		server.home.addReplies(this, replies);
		TaskReplies.register(this, replies);
		server.social.register(this, replies);
		server.shops.register(this, replies);
		TableReplies.install(this, replies);
		WeekReplies.register(this, replies);
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] header = new byte[4];
			while (true) {
				in.readFully(header);
				int size = (header[0] & 0xFF) | ((header[1] & 0xFF) << 8);
				int type = (header[2] & 0xFF) | ((header[3] & 0xFF) << 8);
				if (size < 4) {
					break;
				}
				byte[] frame = new byte[size];
				System.arraycopy(header, 0, frame, 0, 4);
				in.readFully(frame, 4, size - 4);
				Reply reply = replies.get(type);
				if (reply != null) {
					reply.answer(frame);
				}
			}
		} catch (IOException e) {
			// the client went away or the server stopped
		} finally {
			close();
		}
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		server.connectionClosed(this);
	}

	/** Resets the connection (RST, no orderly close), as a lost network does to the client's read. */
	void drop() {
		try {
			socket.setSoLinger(true, 0);
		} catch (IOException e) {
		}
		close();
	}

	void send(MsgBase msg) throws IOException {
		send(msg.toBytes());
	}

	/**
	 * The size field is set to the frame's real length: some Msg classes state a size that their
	 * pack does not write.
	 */
	synchronized void send(byte[] frame) throws IOException {
		frame[0] = (byte) (frame.length & 0xFF);
		frame[1] = (byte) (frame.length >> 8);
		out.write(frame);
		out.flush();
	}

	// ---- login server ----

	/** 1148 guest login: the player is named by its access key (or iggid). */
	private void onLoginGuestToL(byte[] frame) throws IOException {
		MsgClientLoginGuestToL msg = new MsgClientLoginGuestToL();
		msg.fromBytes(frame);
		validate(server.findPlayer(StringUtil.convertBytesToString(msg.sessionKey),
				StringUtil.convertBytesToString(msg.szIGGKey)));
	}

	/** 1134 account login, or third-party/Facebook login (same type, shorter body). */
	private void onLoginToL(byte[] frame) throws IOException {
		if (frame.length == MsgClientLoginThirdToL.size + 4) {
			MsgClientLoginThirdToL msg = new MsgClientLoginThirdToL();
			msg.fromBytes(frame);
			validate(server.findPlayer(StringUtil.convertBytesToString(msg.sessionKey),
					StringUtil.convertBytesToString(msg.szIGGKey)));
		} else {
			MsgClientLoginToL msg = new MsgClientLoginToL();
			msg.fromBytes(frame);
			validate(server.findPlayer(StringUtil.convertBytesToString(msg.sessionKey),
					StringUtil.convertBytesToString(msg.szIGGKey)));
		}
	}

	/**
	 * 1004: sends the client on to the game server (this same port) with a fresh ticket. An
	 * unknown player gets no answer and the connection is closed.
	 */
	private void validate(Player p) throws IOException {
		if (p == null) {
			socket.close();
			return;
		}
		MsgLoginServerValidate msg = new MsgLoginServerValidate();
		msg.userID = p.userId;
		StringUtil.convertStringToBytes(msg.ip, "127.0.0.1");
		msg.port = server.getTcpPort();
		StringUtil.convertStringToBytes(msg.checkoutText, server.newTicket(p));
		send(msg);
	}

	// ---- game server ----

	/** 1003: checks the ticket, then 1005 and the player's data (2067, 2086, 8406, 8567). */
	private void onLoginToG(byte[] frame) throws IOException {
		MsgClientLoginToG msg = new MsgClientLoginToG();
		msg.fromBytes(frame);
		Player p = server.takeTicket(StringUtil.convertBytesToString(msg.checkoutText));

		MsgGameServerLoginResp resp = new MsgGameServerLoginResp(StubServer.emptyFrame(MsgGameServerLoginResp.type, MsgGameServerLoginResp.size));
		if (p == null || p.userId != msg.userID) {
			resp.loginResult = 7;
			resp.userID = msg.userID;
			send(resp);
			return;
		}
		player = p;
		resp.loginResult = 0;
		resp.userID = p.userId;
		resp.iggUserId = p.iggId;
		send(resp);
		server.home.atLogin(this, p);

		sendPlayerInfo();

		MsgServerVersion version = new MsgServerVersion(StubServer.emptyFrame(MsgServerVersion.type, MsgServerVersion.size));
		Calendar now = Calendar.getInstance();
		version.versionID = server.serverVersion;
		version.year = (short) now.get(Calendar.YEAR);
		version.month = (byte) (now.get(Calendar.MONTH) + 1);
		version.day = (byte) now.get(Calendar.DAY_OF_MONTH);
		send(version);

		MsgLoginDay day = new MsgLoginDay(StubServer.emptyFrame(MsgLoginDay.type, MsgLoginDay.size));
		day.loginDay = p.loginDay;
		send(day);

		sendInGameInfo(p);
		TaskReplies.onLogin(this);
		server.social.onLogin(this);
		TableReplies.sendOnlineChest(this);
	}

	/** 2067 with the logged-in player's chips, gold, level and exp. */
	void sendPlayerInfo() throws IOException {
		send(playerInfo(player));
	}

	/** 2067 for a player: chips, gold, level, exp and the worn item; no shootout round played (-1 each). */
	static MsgInitPlayerInfo playerInfo(Player p) {
		MsgInitPlayerInfo info = new MsgInitPlayerInfo();
		java.util.Arrays.fill(info.ShootOutPlace, (byte) -1);
		info.userID = p.userId;
		info.level = p.level;
		info.coins = p.chips;
		info.mostCoins = p.chips;
		info.cash = p.gold;
		info.exp = p.exp;
		info.trinket = p.trinket;
		return info;
	}

	/**
	 * 8567 for a player. MsgInGameInfo is receive-only, so its body is written here in unpack's
	 * order, 114 bytes.
	 */
	void sendInGameInfo(Player p) throws IOException {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);		// size, set by send
		o.writeShort(MsgInGameInfo.type);
		o.writeByte((byte) 0);			// isPd2
		o.writeLong(p.userId);
		o.writeLong(p.iggId);
		o.writeInt(p.level);
		o.writeLong(p.chips);
		byte[] name = new byte[32];
		StringUtil.convertStringToBytes(name, p.name);
		o.writeBytes(name);
		o.writeShort((short) 0);		// nameid
		o.writeInt(0);					// trinket
		o.writeByte((byte) 0);			// isVip
		o.writeInt(p.platform);
		o.writeInt(0);					// pd2VipLevel
		o.writeInt(0);					// handsPlayed
		o.writeInt(0);					// handsWon
		o.writeLong(p.chips);			// mostCoins
		o.writeBytes(new byte[5]);		// greatCard
		o.writeLong(0);					// i64PokerMaxPoolWin
		o.writeInt(0);					// nShootoutWinCount
		o.writeInt(0);					// nSitNGoWinCount
		o.writeByte((byte) 0);			// bMulitRoomStatus
		send(o.getBytes());
	}

	/** 1076 ping → 1077 pong with the same id and timestamp. */
	private void onPing(byte[] frame) throws IOException {
		byte[] pong = frame.clone();
		pong[2] = (byte) (MsgPong.type & 0xFF);
		pong[3] = (byte) (MsgPong.type >> 8);
		send(new MsgPong(pong));
	}
}
