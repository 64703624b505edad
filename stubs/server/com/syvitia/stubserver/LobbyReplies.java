// Stand-in for the game's servers, used by tests and the start command only.
package com.syvitia.stubserver;

import com.syvitia.pokerdeluxe.msg.MsgRequestRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespFastFoldRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgRespNewCommonRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespNewSitNGoRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomList;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomListEnd;
import com.syvitia.pokerdeluxe.msg.RawDataOutputStream;

import java.io.IOException;
import java.util.Map;

/**
 * The lobby's replies: the old room lists (2002 → 2003 pages of 26 rooms, then 2004), the new
 * hold'em stakes and sit-and-go lists (8604 → 8605, 8606 pages, bEnd 1 on the last page) and the
 * fast-fold room info (8552 → 8553).
 */
final class LobbyReplies {
	private LobbyReplies() {
	}

	/** Hold'em stakes, {speedType (1 fast, 0 normal), seats, small blind}; buy-in 40..200 small blinds. */
	static final long[][] STAKES = {
			{0, 9, 50}, {0, 9, 100}, {0, 9, 500}, {0, 9, 1000}, {0, 9, 5000},
			{1, 9, 100}, {1, 9, 1000},
			{0, 5, 100}, {0, 5, 1000}, {0, 5, 5000},
			{1, 5, 250}};

	/** Sit-and-go rooms, {speedType (3 fast, 2 normal), buy-in per player, fee}; 9 seats, prizes 50/30/20 %. */
	static final long[][] SIT_AND_GO = {
			{2, 1000, 100}, {2, 5000, 500}, {2, 50000, 5000},
			{3, 2000, 200}, {3, 20000, 2000}};

	static final int PAGE = 6;
	static final long FAST_FOLD_MIN_BUY_IN = 1000;

	static void register(StubConnection c, Map<Integer, StubConnection.Reply> replies) {
		replies.put(2002, frame -> onRoomList(c, frame));
		replies.put(8604, frame -> sendNewRoomLists(c));
		replies.put(8552, frame -> onFastFoldRoomInfo(c));
	}

	/** 8605 pages with the hold'em stakes, then 8606 pages with the sit-and-go rooms. */
	static void sendNewRoomLists(StubConnection c) throws IOException {
		for (int first = 0; first < STAKES.length; first += PAGE) {
			int end = Math.min(first + PAGE, STAKES.length);
			RawDataOutputStream o = page(c, MsgRespNewCommonRoomList.type, end == STAKES.length, end - first);
			for (int i = first; i < end; i++) {
				long sb = STAKES[i][2];
				o.writeInt(1000 + i);			// firstRoomId
				o.writeInt((int) STAKES[i][0]);	// speedType
				o.writeInt((int) STAKES[i][1]);	// seats
				o.writeLong(sb);
				o.writeLong(40 * sb);			// minBuyIn
				o.writeLong(200 * sb);			// maxBuyIn
				o.writeLong(0);					// needFee
			}
			c.send(o.getBytes());
		}
		for (int first = 0; first < SIT_AND_GO.length; first += PAGE) {
			int end = Math.min(first + PAGE, SIT_AND_GO.length);
			RawDataOutputStream o = page(c, MsgRespNewSitNGoRoomList.type, end == SIT_AND_GO.length, end - first);
			for (int i = first; i < end; i++) {
				o.writeInt(2000 + i);			// firstRoomId
				o.writeInt(9);					// seats
				o.writeLong(10);				// starting small blind
				o.writeLong(SIT_AND_GO[i][2]);	// needFee
				o.writeInt((int) SIT_AND_GO[i][0]);
				o.writeLong(SIT_AND_GO[i][1]);	// rewardPool: each player's buy-in
				o.writeInt(50);
				o.writeInt(30);
				o.writeInt(20);
			}
			c.send(o.getBytes());
		}
	}

	private static RawDataOutputStream page(StubConnection c, short type, boolean last, int count) {
		RawDataOutputStream o = new RawDataOutputStream();
		o.writeShort((short) 0);	// size, set by send
		o.writeShort(type);
		o.writeLong(c.player == null ? 0 : c.player.iggId);
		o.writeByte((byte) (last ? 1 : 0));
		o.writeInt(count);
		return o;
	}

	/** 2002: the rooms of the asked type in 2003 pages of 26 slots (unused slots zeroed), then 2004. */
	private static void onRoomList(StubConnection c, byte[] frame) throws IOException {
		MsgRequestRoomList req = new MsgRequestRoomList();
		req.fromBytes(frame);
		int type = req.roomType;
		int count = (type == 10 || type == 30) ? 4 : 30;
		for (int first = 0; first < count; first += MsgRespRoomList.ROOMS_EACH_RESP) {
			int n = Math.min(MsgRespRoomList.ROOMS_EACH_RESP, count - first);
			RawDataOutputStream o = new RawDataOutputStream();
			o.writeShort((short) 0);
			o.writeShort(MsgRespRoomList.type);
			o.writeShort((short) n);
			o.writeBytes(new byte[2]);
			for (int slot = 0; slot < MsgRespRoomList.ROOMS_EACH_RESP; slot++) {
				int i = first + slot;
				if (slot >= n) {
					o.writeBytes(new byte[48]);
					continue;
				}
				long sb = 50L << (i % 8);
				byte players = (byte) (i % 10);
				o.writeInt(type * 1000 + i + 1);	// roomID
				o.writeByte(players);
				o.writeByte((byte) 9);				// seats
				o.writeByte((byte) 0);				// observers
				o.writeByte((byte) type);			// roomType
				o.writeLong(sb);
				o.writeLong(40 * sb);				// minBuyIn
				o.writeLong(200 * sb);				// maxBuyIn
				o.writeLong(100 * sb);				// defaultBuyIn
				o.writeByte((byte) (players > 0 ? 1 : 0));	// status: running
				o.writeByte((byte) (i % 10));		// titleId
				o.writeByte((byte) 0);				// subtitleId
				o.writeByte((byte) (type == 6 ? 6 : type == 10 ? 2 : 0));	// specType
				o.writeInt(i + 1);					// tailNumber
			}
			c.send(o.getBytes());
		}
		c.send(StubServer.emptyFrame(MsgRespRoomListEnd.type, MsgRespRoomListEnd.size));
	}

	/** 8553: the fast-fold minimum buy-in; reason 1 (not enough chips) when the player has less. */
	private static void onFastFoldRoomInfo(StubConnection c) throws IOException {
		MsgRespFastFoldRoomInfo info = new MsgRespFastFoldRoomInfo(
				StubServer.emptyFrame(MsgRespFastFoldRoomInfo.type, MsgRespFastFoldRoomInfo.size));
		info.reason = (byte) (c.player != null && c.player.chips < FAST_FOLD_MIN_BUY_IN ? 1 : 0);
		info.level = 1;
		info.miniCoins = FAST_FOLD_MIN_BUY_IN;
		info.miniBuyIn = FAST_FOLD_MIN_BUY_IN;
		c.send(info);
	}
}
