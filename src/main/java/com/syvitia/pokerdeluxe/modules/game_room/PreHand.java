/*
 * Keeps a snapshot of the previous hand at a table (seats, each seat's last action and winnings,
 * the board cards and any recorded hole cards) and turns it into a list of PreHandData rows for
 * display. init must run first to build the seat array and mark all five board slots empty; clear
 * later resets players, hand cards and seats but keeps the seat count and the board. Names and
 * portraits come from a room player map keyed by user id, filled by the updateRoomPlayer overloads
 * and patched from GameRoomMgr's room players while the list is built.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.NetSeatInfo;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PreHand {
	private byte seatNumber;
	/**
	 * Values 0 to 51 are cards; anything else marks an empty slot.
	 */
	private int[] publicCards = new int[5];
	private SeatInfo[] seats;
	private HashMap<Byte, int[]> handCards = new HashMap<Byte, int[]>();
	private Map<Long, PlayerInfo> roomPlayerList = new HashMap<Long, PlayerInfo>();

	public SeatInfo[] getSeats(){
		return seats;
	}
	
	public int[] getPublicCards(){
		return publicCards;
	}
	/**
	 * Example: right after init all five slots hold 56, so the count is 0; after a flop of three
	 * cards it is 3.
	 */
	public int getNumPublicCards() {
		int num = 0;
		for(int i = 0; i< publicCards.length; i++) {
			if (publicCards[i] >= 0 && publicCards[i] <= 51){
				++num;
			}
		}
		return num;
	}

	public void setPlayerNumber(byte n) {
		this.seatNumber = n;
	}

	public byte getPlayerNumber() {
		return seatNumber;
	}

	/**
	 * 记录手牌
	 * 
	 * @param seatid
	 * @param cardNum1
	 * @param cardNum2
	 */
	public void addHandCards(byte seatid, byte cardNum1, byte cardNum2) {
		// A second call for the same seat replaces the earlier pair.
		handCards.put(seatid, new int[] { cardNum1, cardNum2 });
	}

	/**
	 * 更新座位数据
	 * 
	 * @param seatid
	 * @param gds
	 */
	public void updateSeatInfoBySeatId(int seatid, NetSeatInfo gds) {
		// seatid must be below the seat count passed to init.
		seats[seatid].updateSeatInfo(gds);
	}

	/**
	 * 更新房间用户
	 * 
	 * @param info
	 */
	public void updateRoomPlayer(NetSeatInfo info) {
		// A user id of -1 marks an empty seat and is never stored.
		if (info.userID == -1) {
			return;
		}
		
		PlayerInfo roomPlayer = (PlayerInfo) roomPlayerList.get(info.userID);
		if (roomPlayer == null) {
			roomPlayer = new PlayerInfo();
			roomPlayer.updateInfo(info);
			roomPlayerList.put(roomPlayer.getUserId(), roomPlayer);
			// On first insert only, the main player's entry takes its name and portrait from
			// RoleMainPlayer; the inner setters skip them if they are empty or null.
			if(info.userID == RoleMainPlayer.getInstance().getUserID()){
				roomPlayer.setName(RoleMainPlayer.getInstance().getName());
				roomPlayer.setBitmap(RoleMainPlayer.getInstance().getVendorPortrait());
			}
		} else {
			roomPlayer.updateInfo(info);
		}
	}

	/**
	 * 初始化房间用户
	 * 
	 * @param userid
	 * @param nickname
	 * @param bitmap
	 */
	public void updateRoomPlayer(long userid, String nickname, Bitmap bitmap) {
		if (userid == -1) {
			return;
		}
		
		PlayerInfo roomPlayer = (PlayerInfo) roomPlayerList.get(userid);
		if (roomPlayer == null) {
			roomPlayer = new PlayerInfo();
			roomPlayerList.put(userid, roomPlayer);
		}
		
		// setBitmap and setName ignore null or empty values, so an earlier name or portrait
		// survives a blank update.
		roomPlayer.setBitmap(bitmap);
		roomPlayer.setName(nickname);
		roomPlayer.setUserId(userid);
	}

	/**
	 * 设置面牌
	 * 
	 * @param publicCard
	 * @param num
	 */
	public void setPublicCard(byte[] publicCard, byte num) {
		// num must not exceed 5 or the length of publicCard; slots at or past num keep their
		// earlier values.
		for (int i = 0; i < num; i++) {
			publicCards[i] = publicCard[i];
		}
	}

	/**
	 * 上桌牌手数
	 */
	public int getNumPlayersPlaying() {
		int numPlayers = 0;
		for (int i = 0; i < seats.length; i++) {
			// A fresh SeatInfo has userId 0 and lastOp -2, so it is not counted; a seat counts
			// once it has a user and a lastOp of 0 or more.
			if (seats[i].userId != -1 && seats[i].isInGame()) {
				++numPlayers;
			}
		}
		return numPlayers;
	}

	/**
	 * 初始化
	 * 
	 * @param seatNum
	 */
	public void init(byte seatNum) {
		this.seatNumber = seatNum;
		// Seats are indexed 0 to seatNum - 1; updateSeatInfoBySeatId and getNumPlayersPlaying use
		// this array without a null check, so they need init first.
		seats = new SeatInfo[seatNum];
		for (int i = 0; i < seats.length; i++) {
			seats[i] = new SeatInfo((byte) i);
		}

		// 56 lies outside the 0-51 card range, so the slot counts as empty
		for (int i = 0; i < publicCards.length; i++) {
			publicCards[i] = 56;
		}
	}

	/**
	 * 获得玩家手牌
	 * 
	 * @param seatid
	 */
	public int[] getHandCards(byte seatid) {
		return handCards.get(seatid);
	}

	public void clear() {
		roomPlayerList.clear();
		handCards.clear();

		if (null != seats) {
			for (int i = 0; i < seats.length; i++) {
				// The seat count stays the same; the new seats start with userId 0 and lastOp -2.
				seats[i] = new SeatInfo((byte) i);
			}
		}
	}

	/** Find room player by user id */
	public PlayerInfo findRoomPlayer(long userid) {
		PlayerInfo info = roomPlayerList.get(userid);

		return info;
	}

	/** 获取封装好的预翻牌数据列表 */
	public ArrayList<PreHandData> getPreHandDataList() {
		ArrayList<PreHandData> preHandDataList = new ArrayList<PreHandData>();

		int numPlayers = getNumPlayersPlaying();
		int numPublicCards = getNumPublicCards();

		for (byte i = 0; i < seatNumber; ++i) {
			SeatInfo seat = seats[i];
			// Ids of 0 or less mark unused seats, which covers fresh seats (0) and any seat still
			// at -1.
			if (seat == null || seat.userId <= 0) {
				continue;
			}

			PreHandData data = new PreHandData();

			// The byte index autoboxes to a Byte key, matching the keys stored by addHandCards.
			int[] cards = handCards.get(i);
			// other players' cards stay hidden unless the hand went to showdown
			if (cards == null || (numPublicCards < 5 || numPlayers <= 1) && seat.userId != RoleMainPlayer.getInstance().getUserID()) {
				// Example: with three board cards, another player's recorded pair becomes two
				// backs; with five board cards and two players in, it is shown. The main player's
				// own pair is shown whenever it was recorded.
				cards = new int[] { CardUtil.BACK_CARD, CardUtil.BACK_CARD };
			}

			data.handCards = cards;
			data.lastOp = seat.lastOp;
			data.bonus = seat.bonus;
			data.isRoleMain = (seat.userId == RoleMainPlayer.getInstance().getUserID());

			PlayerInfo roomPlayer = findRoomPlayer(seats[i].userId);
			// A seat with no room player entry is dropped from the list even though its data was
			// built above.
			if (roomPlayer == null) {
				continue;
			}

			// Fully qualified because this class's inner PlayerInfo hides the package's
			// PlayerInfo.
			com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo player = GameRoomMgr.getInstance().findRoomPlayer(seats[i].userId);
			// A missing name or portrait is filled from the room manager's copy and stored back
			// into this map, so later calls reuse it.
			if (TextUtils.isEmpty(roomPlayer.name) && player != null) {
				roomPlayer.setName(player.getName());
			}

			if (roomPlayer.bitmap == null && player != null) {
				// Direct field assignment, so the portrait may still be null afterwards.
				roomPlayer.bitmap = player.getVendorPortrait();
			}

			data.name = roomPlayer.getName();
			data.bitmap = roomPlayer.getBitmap();

			preHandDataList.add(data);
		}

		return preHandDataList;
	}

	public void notifyWin(MsgNotifyWin msg) {
		// Adds msg.bonus to each seat whose bit is set in msg.seatIDs; a null seat ends the whole
		// loop, not just that seat.
		byte maxSeatNum = seatNumber;
		for (int i = 0; i < maxSeatNum; ++i) {
			if (!checkSeat(msg.seatIDs, i)) {
				continue;
			}
			
			SeatInfo seatinfo = seats[(byte) i];
			if(seatinfo==null)return;
			
			seatinfo.bonus += msg.bonus;
		}
	}

	public boolean checkSeat(short seatIDs, int seatId) {
		// Example: seatIDs 0b101 selects seats 0 and 2; seat 1 gives 0b101 & 0b010 = 0, so it is
		// skipped.
		return (seatIDs & (1 << seatId)) != 0;
	}
	
	
	/**
	 * Per-seat state for the snapshot; lastOp starts at -2, which isInGame treats as not in the
	 * hand.
	 */
	public class SeatInfo {
		long userId;
		byte seatId;
		byte lastOp = -2;
		byte status;
		long bonus;

		public SeatInfo(byte seatNum) {
			seatId = seatNum;
		}

		/** 更新座位信息 */
		public void updateSeatInfo(NetSeatInfo pd2Seat) {
			// An id of -1 keeps the previous occupant, but lastOp is always taken from the
			// message.
			if (pd2Seat.userID != -1) {
				userId = pd2Seat.userID;
			}

			lastOp = pd2Seat.lastOp;
		}

		public boolean isInGame() {
			return lastOp >= 0;
		}
	}

	/**
	 * A light name and portrait cache keyed by user id, separate from the package's full
	 * PlayerInfo.
	 */
	public class PlayerInfo {
		long userId;
		String name;
		Bitmap bitmap;

		/** 更新玩家信息 */
		public void updateInfo(NetSeatInfo pd2Seat) {
			userId = pd2Seat.userID;
		}

		public long getUserId() {
			return userId;
		}
		
		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			if (TextUtils.isEmpty(name)) {
				return;
			}

			this.name = name;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public void setBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				this.bitmap = bitmap;
			}
		}
	}
}
