/*
 * Routes the poker table's server and local messages and sends the local player's table requests.
 * Codes are bound to handler methods by name. Most handlers parse the raw payload into a message
 * object, update the state held by GameRoomMgr, PreHandMgr and RoleMainPlayer, and then either
 * post UI messages through UiMessageMgr or call the ActivityGameRoom singleton. Outgoing requests
 * (join, sit, bet, chat, friend, gift, chest) are queued on MessageSender. When the server hands
 * the local player the turn, a preselected auto action is tried first; if none applies, the manual
 * bet bar is built from the other seats' chips. The singleton also holds listener lists and a few
 * flags that link these calls.
 */
package com.syvitia.pokerdeluxe.handler;

import android.os.Parcelable;

import com.syvitia.pokerdeluxe.MessageSender;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.modules.friend.FriendMgr;
import com.syvitia.pokerdeluxe.modules.game_room.ActivityGameRoom;
import com.syvitia.pokerdeluxe.modules.game_room.DialogOtherPlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.PreHandMgr;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.modules.gift_shop.GiftShopTemplate;
import com.syvitia.pokerdeluxe.modules.graphics.GameRoomChatBubbles;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageHandler;
import com.syvitia.pokerdeluxe.msg.MsgAreaLocalRoom;
import com.syvitia.pokerdeluxe.msg.MsgBankrupt;
import com.syvitia.pokerdeluxe.msg.MsgBaseNotifyRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgInGameInfo;
import com.syvitia.pokerdeluxe.msg.MsgNotifyAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyBet;
import com.syvitia.pokerdeluxe.msg.MsgNotifyDealTimeoutStandUp;
import com.syvitia.pokerdeluxe.msg.MsgNotifyEmotion;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGameState;
import com.syvitia.pokerdeluxe.msg.MsgNotifyGiveGift;
import com.syvitia.pokerdeluxe.msg.MsgNotifyHandCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMaxCounterRecord;
import com.syvitia.pokerdeluxe.msg.MsgNotifyMttRank;
import com.syvitia.pokerdeluxe.msg.MsgNotifyNewsFeed;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPD2RoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPD2RoomVoiceMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPlayerLevelUp;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPlayerTrinket;
import com.syvitia.pokerdeluxe.msg.MsgNotifyPublicCards;
import com.syvitia.pokerdeluxe.msg.MsgNotifyRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgNotifySmallBlind;
import com.syvitia.pokerdeluxe.msg.MsgNotifyTournamentStatus;
import com.syvitia.pokerdeluxe.msg.MsgNotifyWin;
import com.syvitia.pokerdeluxe.msg.MsgPostEmotion;
import com.syvitia.pokerdeluxe.msg.MsgRequestAcceptFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestBet;
import com.syvitia.pokerdeluxe.msg.MsgRequestBuyInFastFold;
import com.syvitia.pokerdeluxe.msg.MsgRequestFastBounce;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestJoinWeekWinnerRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestMakeFriend;
import com.syvitia.pokerdeluxe.msg.MsgRequestNewJoinRoom;
import com.syvitia.pokerdeluxe.msg.MsgRequestOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRequestRoomMessage;
import com.syvitia.pokerdeluxe.msg.MsgRequestSitDown;
import com.syvitia.pokerdeluxe.msg.MsgRespJoinRoomAndPlayNowToServer;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;
import com.syvitia.pokerdeluxe.msg.MsgRespPlayWeekWinnerRoomBet;
import com.syvitia.pokerdeluxe.msg.MsgRespRoomMembers;
import com.syvitia.pokerdeluxe.msg.MsgRespSitDown;
import com.syvitia.pokerdeluxe.msg.MsgReturnPoolInfo;
import com.syvitia.pokerdeluxe.msg.MsgRoomInfo;
import com.syvitia.pokerdeluxe.msg.MsgSeatUpdate;
import com.syvitia.pokerdeluxe.msg.MsgSendGiftEnd;
import com.syvitia.pokerdeluxe.msg.MsgStopEnterRoom;
import com.syvitia.pokerdeluxe.msg.MsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.msg.MsgUserStatus;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalBase;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalGiveGiftEnd;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalOnSeatClicked;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalPrintWin;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalRotate;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalUpdateGameRoomSeat;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgCreateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgEmotion;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameEnd;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameStart;
import com.syvitia.pokerdeluxe.uimsg.UiMsgLevelUp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyGift;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyLevelUp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyMakeFriend;
import com.syvitia.pokerdeluxe.uimsg.UiMsgNotifyWin;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlaySound;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerChat;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerProgress;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPoolReturnChips;
import com.syvitia.pokerdeluxe.uimsg.UiMsgRoomHint;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendHandCards;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendPublicCards;
import com.syvitia.pokerdeluxe.uimsg.UiMsgShootout;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSitDown;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;
import com.syvitia.pokerdeluxe.util.DebugUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Handlers are registered by method name as a string in onRegisterNetMessage and
 * onRegisterLocalMessage. Renaming any public handler below means changing its registration string
 * too. Server handlers take (short, short, byte[]) and local ones take MsgLocalBase.
 */
public class HandlerGameRoom extends MessageHandler {

	/**
	 * Built eagerly when the class loads. Its instance fields at the bottom read strings through
	 * MyApplication.getInstance(), so the class must not be touched before the application object
	 * exists.
	 */
	private static HandlerGameRoom instance = new HandlerGameRoom();

	/**
	 * One chip-limit record per room: the room id, a millisecond time stamp from
	 * System.currentTimeMillis() and the stack size. checkChipRemin creates it when a standing
	 * player's stack is above the room's max buy-in and passes it to GameRoomMgr.addAllInLimit. As
	 * a non-static inner class, each instance keeps a reference to the handler.
	 */
	public class AllInLimitInfo {
		public int roomId;
		public long stamp;
		public long chips;

		public AllInLimitInfo(int roomId, long stamp, long chips) {
			this.roomId = roomId;
			this.stamp = stamp;
			this.chips = chips;
		}
	}

	/**
	 * The Parcelable is cast to MsgRequestNewJoinRoom, so any other type throws
	 * ClassCastException. The request is only queued here; the server's reply arrives later
	 * through the registered handlers.
	 */
	public void requestJoinRoom(Parcelable roomInfo) {
		MsgRequestNewJoinRoom msgJoinRoom = (MsgRequestNewJoinRoom) roomInfo;
		MessageSender.getInstance().addMessage(msgJoinRoom);
	}

	public static HandlerGameRoom getInstance() {
		return instance;
	}

	/**
	 * Both updates can apply to the same message. Room player details change only when GameRoomMgr
	 * already knows the user. RoleMainPlayer is updated as well when the id is the local player's.
	 */
	public void onRespInGameInfo(short sMainCode, short subCode, byte[] out) {
		MsgInGameInfo msg = new MsgInGameInfo(out);
		DebugUtil.error(msg.toString());
		PlayerInfo playerInfo = GameRoomMgr.getInstance().findRoomPlayer(
				msg.getUserId());
		if (playerInfo != null) {
			GameRoomMgr.getInstance().onGetRoomPlayerDetail(msg);
		}
		if (RoleMainPlayer.getInstance().getUserID() == msg.getUserId()) {
			RoleMainPlayer.getInstance().updateInfo(msg);
		}
	}

	/**
	 * Forwards the pool-return data to the UI without touching any stored state.
	 */
	public void onReturnPoolInfo(short sMainCode, short subCode, byte[] out) {
		MsgReturnPoolInfo msg = new MsgReturnPoolInfo(out);
		DebugUtil.error(msg.toString());
		UiMsgPoolReturnChips msgPoolReturnChips = new UiMsgPoolReturnChips(msg);
		UiMessageMgr.getInstance().sendUiMessage(msgPoolReturnChips);
	}

	/**
	 * A non-zero ret is only logged; a zero ret does nothing here.
	 */
	public void onRespJoinRoomAndPlayNowToServer(short sMainCode,
			short subCode, byte[] out) {
		MsgRespJoinRoomAndPlayNowToServer msg = new MsgRespJoinRoomAndPlayNowToServer(
				out);
		if (msg.ret != 0) {
			DebugUtil.error("join room fail %d", msg.ret);
		}
	}

	/**
	 * The stand-up notice reaches the activity only when all of these hold: the room is a running
	 * week-winner room, the message's first room id equals the one last recorded by
	 * HandlerWeekTournament, and its room id equals the current room. Notices for any other room
	 * are dropped.
	 */
	public void onNotifyDealTimeoutStandUp(short sMainCode, short subCode,
			byte[] out) {
		MsgNotifyDealTimeoutStandUp msg = new MsgNotifyDealTimeoutStandUp(out);
		DebugUtil.error("onNotifyDealTimeoutStandUp=%s", msg.toString());
		if (GameRoomMgr.getInstance().isWeekWinnerRoom()
				&& GameRoomMgr.getInstance().isRunning()) {
			if (HandlerWeekTournament.getInstance().getLastFirstRoomId() == msg.firstRoomId) {
				if (GameRoomMgr.getInstance().getRoomInfo().getRoomID() == msg.roomId) {
					if (ActivityGameRoom.isInitialized()) {
						ActivityGameRoom.getInstance()
								.onNotifyDeailTimeoutStandUp();
					}
				}
			}
		}
	}

	/**
	 * Only a non-zero result is logged; success causes no action in this method.
	 */
	public void onRespPlayWeekWinnerRoomBet(short sMainCode, short subCode,
			byte[] out) {
		MsgRespPlayWeekWinnerRoomBet msg = new MsgRespPlayWeekWinnerRoomBet(out);
		if (msg.result != 0) {
			DebugUtil.error("Week Tournament Join Room fail %d", msg.result);
		}
	}

	/**
	 * Each call pairs a server code, cast to short, with the handler named in the string. For
	 * example, 2008 is dispatched to onRespSitDown. A code left out of this list never reaches its
	 * method.
	 */
	@Override
	public void onRegisterNetMessage() {
		registerNetMessage((short) 2008, "onRespSitDown");
		// 服务器通知客服端当前用户状态
		registerNetMessage((short) 2058, "onUserStatus");
		registerNetMessage((short) 2009, "onSeatUpdate");
		registerNetMessage((short) 2012,
				"onNotifyGameState");
		registerNetMessage((short) 2014,
				"onNotifyHandCards");
		registerNetMessage((short) 2015,
				"onNotifyPublicCards");
		registerNetMessage((short) 2010, "onNotifyBet");
		registerNetMessage((short) 2013, "onUpdateBonusPool");
		registerNetMessage((short) 2016, "onNotifyWin");
		registerNetMessage((short) 2073, "onNotifyNewsFeed");
		registerNetMessage((short) 2076,
				"onNotifyPlayerLevelUp");
		registerNetMessage((short) 2028, "onNotifyRoomMessage");
		registerNetMessage((short) 8569, "onNotifyPD2RoomMessage");
		registerNetMessage((short) 8570,
				"onNotifyPD2RoomVoiceMessage");
		registerNetMessage((short) 2051,
				"onNotifyEmotion");
		registerNetMessage((short) 2112,
				"onNotifyPlayerTrinket");
		registerNetMessage((short) 2103,
				"onNotifyMaxCounterRecord");
		registerNetMessage((short) 2019,
				"onNotifyMakeFriend");
		registerNetMessage((short) 2021,
				"onNotifyAcceptFriend");
		registerNetMessage((short) 2113, "onNotifyGiveGift");
		registerNetMessage((short) 2098, "onBankrupt");
		registerNetMessage((short) 2006, "onRoomInfo");
		registerNetMessage((short) 2033,
				"onRespRoomMembers");
		registerNetMessage((short) 2091,
				"onNotifySmallBlind");
		registerNetMessage((short) 2102,
				"onNotifyTournamentStatus");
		registerNetMessage((short) 2074, "onNotifyGameRank");
		registerNetMessage((short) 2173, "onNotifyMttRank");
		registerNetMessage((short) 8409,
				"stopEnterRoom");
		registerNetMessage((short) 2115, "onRespOnlineChest");
		registerNetMessage((short) 2117,
				"respOnlineChestReward");
		registerNetMessage((short) 8469,
				"onRespPlayCountry");
		registerNetMessage((short) 8567,
				"onRespInGameInfo");
		registerNetMessage((short) 8568,
				"onReturnPoolInfo");
		registerNetMessage((short) 8587,
				"onRespPlayWeekWinnerRoomBet");
		registerNetMessage((short) 8598,
				"onNotifyDealTimeoutStandUp");
		registerNetMessage((short) 8608,
				"onRespJoinRoomAndPlayNowToServer");
	}

	/**
	 * Binds local message codes to their handler names in the same way as the server codes above.
	 */
	@Override
	public void onRegisterLocalMessage() {
		registerLocalMessage((short) 102,
				"onLocalOnSeatClicked");
		registerLocalMessage((short) 107,
				"onLocalGiveGiftEnd");
		registerLocalMessage((short) 108, "onLocalPrintWin");
		registerLocalMessage((short) 110,
				"onLocalUpdateGameRoomSeat");
		registerLocalMessage((short) 111,
				"onLocalClockUpdate");
		registerLocalMessage((short) 113, "onLocalRotate");
	}

	/**
	 * Passes the server's limitTimeSec value unchanged to the activity's dialog.
	 */
	public void stopEnterRoom(short sMainCode, short subCode, byte[] out) {
		MsgStopEnterRoom msg = new MsgStopEnterRoom(out);
		ActivityGameRoom.getInstance().showStopEnterRoomDialog(msg.limitTimeSec);
	}

	public void onRespOnlineChest(short sMainCode, short subCode, byte[] out) {
		// The plain chest response only refreshes the chest state kept in GameRoomMgr; no UI call
		// is made.
		GameRoomMgr.getInstance().updateOnlineChestInfo(new MsgRespOnlineChest(out));
	}

	public void respOnlineChestReward(short sMainCode, short subCode,
			byte[] out) {
		MsgRespOnlineChestReward msg = new MsgRespOnlineChestReward(out);
		// Chest state is updated before the activity is told about the claim result, so the
		// activity reads the new state.
		GameRoomMgr.getInstance().updateOnlineChestInfo(msg);
		ActivityGameRoom.getInstance().onCliamOnlineChestResp(msg);
	}

	/**
	 * Callbacks come from three places: onNotifyPlayerLevelUp (local seat only), requestAddBuddy
	 * (peer is already a friend) and onNotifyAcceptFriend (a friend request involving the local
	 * player was accepted).
	 */
	public interface Listener {
		public void onLevelUp(int nNewLv);

		public void onExistFriend();

		public void onAcceptFriendRequest(PlayerInfo peer);
	}

	/**
	 * Maps the room category to the screen to return to and stores it in eReturnToAct, then asks
	 * HandlerRoomList to leave the room. For example, 20 gives RTA_SHOOTOUT. Any unlisted id falls
	 * back to the beginner lobby, the same as 0.
	 */
	public void requestReturnToLobby(int categoryId) {
		switch (categoryId) {
		case 0:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_BEGINEER;
			break;
		case 1:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_REGULAR;
			break;
		case 10:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_SIT_AND_GO;
			break;
		case 6:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_FAST;
			break;
		case 2:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_EXPERT;
			break;
		case 3:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_MASTER;
			break;
		case 20:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_SHOOTOUT;
			break;
		default:
			eReturnToAct = RETURN_TO_ACTIVITY.RTA_LOBBY_BEGINEER;
			break;
		}
		HandlerRoomList.getInstance().requestJoinRoom(MsgRequestJoinRoom.LEAVE_ROOM);
	}

	/**
	 * Set by the UI's auto-action buttons. The values read by processAutoOperate are 0 to 3, and
	 * -1 means no choice. onNotifyGameState resets it at each game start.
	 */
	public void setBtnAutoSelectedState(int stateId) {
		autoSelectState = stateId;
	}

	public int getBtnAutoSelectedState() {
		return autoSelectState;
	}

	/**
	 * A seat id of -1 means the server has the local player standing; any other value is the seat
	 * just taken. Only the seated branch shows the wait-next-hand dialog, and it skips that dialog
	 * in tournament rooms. The standing branch first calls checkChipRemin, then clears the room
	 * hint and passes the current seat id to autoBuy.
	 */
	public void onRespSitDown(short sMainCode, short subCode, byte[] out) {
		MsgRespSitDown msg = new MsgRespSitDown(out);
		if (msg.seatID != -1) {
			UiMsgSitDown msgSetLight = new UiMsgSitDown(true, msg.seatID);
			UiMessageMgr.getInstance().sendUiMessage(msgSetLight);
			if (ActivityGameRoom.getInstance() != null) {
				if (!GameRoomMgr.getInstance().isTournamentRoom()) {
					ActivityGameRoom.getInstance().showWaitNextHandDialog();
				}
				ActivityGameRoom.getInstance().setChatButtonEnable(true);
				ActivityGameRoom.getInstance().setRebuyChips(msg.counter);
			}
		} else {
			checkChipRemin();
			UiMsgSitDown msgSetLight = new UiMsgSitDown(false, -1);
			UiMessageMgr.getInstance().sendUiMessage(msgSetLight);

			UiMsgRoomHint msgHint = new UiMsgRoomHint("");
			UiMessageMgr.getInstance().sendUiMessage(msgHint);

			if (ActivityGameRoom.getInstance() != null) {
				ActivityGameRoom.getInstance().setChatButtonEnable(false);
				ActivityGameRoom.getInstance().updateGiftShopDialog();
				ActivityGameRoom.getInstance().autoBuy(
						GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
				ActivityGameRoom.getInstance().onServerTellStandUp();
			}
		}
		// Cleared on every sit-down response, seated or standing, after requestStandUp set it.
		requestStandUpFlag = false;
	}

	/**
	 * The activity is told before GameRoomMgr.clear(), so room state is still present while
	 * onServerTellLevelTable runs.
	 */
	public void onUserStatus(short sMainCode, short subCode, byte[] out) {
		MsgUserStatus msg = new MsgUserStatus(out);
		if (msg.isAtLobby()) {
			RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
			if (roomInfo != null) {
				if (roomInfo.isShootoutRoom()) {
				}
			}
			if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().onServerTellLevelTable();
			}
			GameRoomMgr.getInstance().clear();
		}
	}

	/**
	 * A seat the manager does not know is ignored, so neither GameRoomMgr nor PreHandMgr is
	 * updated for it.
	 */
	public void onSeatUpdate(short sMainCode, short subCode, byte[] out) {
		MsgSeatUpdate msg = new MsgSeatUpdate(out);
		SeatInfo old = GameRoomMgr.getInstance().getSeatInfo(msg.seatID);
		if (old == null) {
			return;
		}
		// Captured before the update so the comparison further down measures only this message's
		// change to the seat.
		int lastOp = old.getLastOperation();
		long chipRemain = old.getChipRemain();

		GameRoomMgr.getInstance().updateSeatInfoBySeatId(msg.seatID,
				msg.seatInfo);

		// The hand record in PreHandMgr receives the same seat data as the live table, keeping the
		// two in step.
		PreHandMgr.getInstance().updateSeatInfoBySeatId(msg.seatID,
				msg.seatInfo);

		// Read again after the update. It cannot be null here because the seat existed above.
		SeatInfo cur = GameRoomMgr.getInstance().getSeatInfo(msg.seatID);
		int curOp = cur.getLastOperation();
		long chipRemainCur = cur.getChipRemain();

		// The last bet becomes this seat's chips on the table. It is reset to 0 on game state
		// changes, public cards and pool updates.
		GameRoomMgr.getInstance().setLastBet(cur.getChipOnTable());

		PlayerInfo playerInfo = GameRoomMgr.getInstance().findRoomPlayer(
				cur.getUserID());
		UiMsgUpdateSeatInfo msgUpdateSeatInfo = new UiMsgUpdateSeatInfo(cur,
				playerInfo);
		UiMessageMgr.getInstance().sendUiMessage(msgUpdateSeatInfo);

		// The seat's turn timer is stopped only when its action or stack changed. For example, the
		// same action with chips going from 500 to 400 still stops it, while a repeat of identical
		// values leaves it running.
		if (lastOp != curOp || chipRemain != chipRemainCur) {
			UiMsgPlayerProgress msgPlayerProgress = new UiMsgPlayerProgress(
					false, cur.getSeatId());
			UiMessageMgr.getInstance().sendUiMessage(msgPlayerProgress);
		}

		// The fold sound plays for any seat that folds. The action bar is closed only when the
		// folding or all-in seat is the local player's.
		if (cur.isFold()) {
			UiMsgPlaySound msgPlaySound = new UiMsgPlaySound(R.raw.push);
			UiMessageMgr.getInstance().sendUiMessage(msgPlaySound);
			if (cur.getUserID() == RoleMainPlayer.getInstance().getUserID()) {
				if (ActivityGameRoom.isInitialized()) {
					ActivityGameRoom.getInstance().closeOptBar();
				}
			}
		} else if (cur.isAllIn()) {
			if (cur.getUserID() == RoleMainPlayer.getInstance().getUserID()) {
				if (ActivityGameRoom.isInitialized()) {
					ActivityGameRoom.getInstance().closeOptBar();
				}
			}
		}

		// In a week-winner room that has not started, every seat update brings back the waiting
		// message. Once it is running, the toast is hidden. Nothing is shown when the activity
		// instance is missing.
		if (GameRoomMgr.getInstance().isWeekWinnerRoom()) {
			if (ActivityGameRoom.getInstance() == null) {
				return;
			}
			if (!GameRoomMgr.getInstance().isRunning()) {
				ActivityGameRoom.getInstance().showWaitMsgInWeekWinnerRoom();
				if (WeekTournamentBuyinInfo
						.isGoldFeeRoom(HandlerWeekTournament.getInstance()
								.getLastFirstRoomId())) {
					ActivityGameRoom.getInstance()
							.onWaitWeekTournamentGoldTableStart();
				}
			} else {
				ActivityGameRoom.getInstance().hideCustomToast();
				ActivityGameRoom.getInstance()
						.onWeekTournamentGoldTableStarted();
			}
		} else {
			if (ActivityGameRoom.getInstance() != null) {
				ActivityGameRoom.getInstance().hideCustomToast();
			}
		}
	}

	/**
	 * Every state change resets the last bet and sends a stop-progress message with seat id -1,
	 * whether a hand is starting or ending.
	 */
	public void onNotifyGameState(short sMainCode, short subCode, byte[] out) {
		MsgNotifyGameState msg = new MsgNotifyGameState(out);

		GameRoomMgr.getInstance().setLastBet(0);

		UiMsgPlayerProgress msgPlayerProgress = new UiMsgPlayerProgress(false,
				-1);
		UiMessageMgr.getInstance().sendUiMessage(msgPlayerProgress);

		if (msg.isGameStart()) {
			// Clears the previous hand's auto choice so it is not applied to the new hand.
			autoSelectState = -1;

			UiMsgGameStart msgGameStart = new UiMsgGameStart(msg.bankerSeatId,
					msg.smallBlindSeatId, msg.bigBlindSeatId, msg.handCards);
			UiMessageMgr.getInstance().sendUiMessage(msgGameStart);

			if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
				if (ActivityGameRoom.isInitialized()) {
					ActivityGameRoom.getInstance().showOptBarAuto();
				}
			}
			if (GameRoomMgr.getInstance().isTournamentRoom()) {
				// Tournament rooms also mark their RoomInfo as started; other rooms skip this.
				GameRoomMgr.getInstance().getRoomInfo().startGame();
			}
		} else {
			UiMsgGameEnd msgGameEnd = new UiMsgGameEnd();
			UiMessageMgr.getInstance().sendUiMessage(msgGameEnd);

			if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().closeOptBar();
			}
		}
	}

	/**
	 * The payload always supplies exactly two cards, at indices 0 and 1. They go to the UI and to
	 * PreHandMgr's hand record.
	 */
	public void onNotifyHandCards(short sMainCode, short subCode, byte[] out) {
		MsgNotifyHandCards msg = new MsgNotifyHandCards(out);
		UiMsgSendHandCards msgCards = new UiMsgSendHandCards(msg.seatID,
				msg.cards[0], msg.cards[1]);
		UiMessageMgr.getInstance().sendUiMessage(msgCards);

		PreHandMgr.getInstance().addHandCard(msg.seatID, msg.cards[0],
				msg.cards[1]);
	}

	/**
	 * New public cards start a betting round, so the last bet goes back to 0. Only the first
	 * msg.count entries of msg.cards are copied.
	 */
	public void onNotifyPublicCards(short sMainCode, short subCode, byte[] out) {
		MsgNotifyPublicCards msg = new MsgNotifyPublicCards(out);

		GameRoomMgr.getInstance().setLastBet(0);

		UiMsgSendPublicCards msgPublicCards = new UiMsgSendPublicCards(
				msg.count);
		for (int i = 0; i < msg.count; i++) {
			msgPublicCards.setCard(i, msg.cards[i]);
		}
		UiMessageMgr.getInstance().sendUiMessage(msgPublicCards);

		PreHandMgr.getInstance().setPublicCards(msg.cards, msg.count);
	}

	/**
	 * Returns the highest chips-on-table among the other seats still in the hand. It skips the
	 * local seat, unknown seats and seats that are not in the game. For example, opponents with
	 * 100 and 300 on the table give 300; with no opponents in the hand it gives 0.
	 */
	private long getMaxChipsOnTableOther() {
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		int roleMainId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		long maxChipsOnTable = 0;
		for (int i = 0; i < roomInfo.getNumSeats(); i++) {
			if (i == roleMainId) {
				continue;
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);

			if (seatInfo == null) {
				continue;
			}

			if (!seatInfo.isInGame()) {
				continue;
			}

			maxChipsOnTable = Math.max(maxChipsOnTable,
					seatInfo.getChipOnTable());
		}
		return maxChipsOnTable;
	}

	/**
	 * Same scan, but each opponent counts chips remaining plus chips on the table, that is, their
	 * whole stack for this hand. For example, 200+100 and 50+300 give 350. It caps the raise in
	 * processManualOperate, so the local player cannot raise beyond what the deepest opponent can
	 * match.
	 */
	private long getMaxChipsOther() {
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		int roleMainId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		long maxChipsOnTable = 0;
		for (int i = 0; i < roomInfo.getNumSeats(); i++) {
			if (i == roleMainId) {
				continue;
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);

			if (seatInfo == null) {
				continue;
			}

			if (!seatInfo.isInGame()) {
				continue;
			}

			maxChipsOnTable = Math.max(
					maxChipsOnTable,
					seatInfo.getChipRemain() + seatInfo.getChipOnTable());
		}
		return maxChipsOnTable;
	}

	/**
	 * The amount needed to call: the highest opposing table bet minus the local player's own. For
	 * example, 300 − 100 = 200. The result is zero or negative when the local player already
	 * matches or leads, and callers test it with <= 0.
	 */
	private long getNeedBet() {
		SeatInfo seatInfoMainRole = GameRoomMgr.getInstance()
				.getRoleMainSeatInfo();
		return getMaxChipsOnTableOther() - seatInfoMainRole.getChipOnTable();
	}

	/** Returns true when the player still has to act manually. */
	private boolean processAutoOperate() {
		boolean process = false;
		// Case 0 checks if nothing is owed and otherwise falls back to manual play. Case 1 always
		// sends −1, the value requestBet handles by also showing the game notice. Case 2 checks if
		// possible and otherwise sends −1. Case 3 sends getNeedBet(). Any other value, including
		// −1, leaves the turn to the player.
		switch (autoSelectState) {
		case 0:
			if (getNeedBet() <= 0) {
				requestBet(0);
			} else {
				process = true;
			}
			break;
		case 1:
			requestBet(-1);
			break;
		case 2:
			if (getNeedBet() <= 0) {
				requestBet(0);
			} else {
				requestBet(-1);
			}
			break;
		case 3:
			requestBet(getNeedBet());
			break;
		default:
			process = true;
			break;
		}
		// The UI auto button is deselected after every outcome. autoSelectState itself keeps its
		// value until the next game start.
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().selectAutoButton(-1);
		}
		return process;
	}

	/**
	 * Builds the manual bar's limits. Example with big blind 20, highest opposing table bet 100,
	 * own table bet 40, remaining 500 and deepest opponent 300: needBet is 60 and raiseMin is
	 * 100+20−40 = 80. raiseMax is min(300, 540) − 40 = 260, with a step of 20. The hint becomes
	 * callOrRaise filled with 60.
	 */
	private void processManualOperate() {
		long needBet = getNeedBet();
		SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();

		boolean allIn = false;
		boolean canRaise = true;
		long raiseMin = 0;
		long raiseMax = 0;
		long raiseStep = 0;

		// When the stack cannot cover the call (for example 50 against a needBet of 60), the
		// player can only go all-in or decline, and raising is turned off.
		if (seatInfo.getChipRemain() <= needBet) {
			allIn = true;
			canRaise = false;
		}
		// An empty stack also disables raising. This covers the case where needBet is negative and
		// the all-in test above did not fire.
		if (seatInfo.getChipRemain() <= 0) {
			canRaise = false;
		}

		// Raise limits stay 0 when raising is not allowed, and they are passed to the bar that
		// way.
		if (canRaise) {
			long maxChipsOnTableOther = getMaxChipsOnTableOther();
			raiseMin = maxChipsOnTableOther + roomInfo.getBigBlind()
					- seatInfo.getChipOnTable();
			long maxChipsOther = getMaxChipsOther();
			long chipsRemain = seatInfo.getChipRemain()
					+ seatInfo.getChipOnTable();
			raiseMax = Math.min(maxChipsOther, chipsRemain)
					- seatInfo.getChipOnTable();
			raiseStep = roomInfo.getBigBlind();
		}

		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showOptBarManual(needBet, allIn,
					canRaise, raiseMin, raiseMax, raiseStep,
					seatInfo.getChipOnTable());
			ActivityGameRoom.getInstance().toVibrate();
		}

		// The hint is all-in-or-fold when allIn is set, check-or-raise when nothing is owed, or
		// call-or-raise with the amount formatted with its unit. When raising is disabled without
		// all-in, the hint sent is empty.
		StringBuilder sb = new StringBuilder();
		if (allIn) {
			sb.append(allInOrFold);
		} else {
			if (canRaise) {
				if (needBet == 0) {
					sb.append(checkOrRaise);
				} else {
					sb.append(String.format(callOrRaise,
							StringUtil.getValueWithUnit(needBet)));
				}
			}
		}
		UiMsgRoomHint msgHint = new UiMsgRoomHint(sb.toString());
		UiMessageMgr.getInstance().sendUiMessage(msgHint);
	}

	/**
	 * msg.seatID is the seat whose turn has started. For the local seat, the auto action runs
	 * first. The manual bar and the turn sound follow only when processAutoOperate returns true.
	 */
	public void onNotifyBet(short sMainCode, short subCode, byte[] out) {
		MsgNotifyBet msg = new MsgNotifyBet(out);
		if (msg.seatID == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
			// Without an initialized activity, the turn is noted on RoleMainPlayer instead, and
			// the auto or manual decision below still runs.
			if (!ActivityGameRoom.isInitialized()) {
				// No GameRoom yet.
				RoleMainPlayer.getInstance().setInBet(true);
			}

			boolean bManualOpt = processAutoOperate();
			if (bManualOpt) {
				processManualOperate();
				UiMsgPlaySound msgPlaySound = new UiMsgPlaySound(
						R.raw.turnstart);
				UiMessageMgr.getInstance().sendUiMessage(msgPlaySound);
			}
		} else {
			// On another player's turn, a seated local player still in the hand gets the auto bar
			// back unless an auto option is already active. The local auto option is then cleared
			// in every case where the activity exists.
			SeatInfo seatInfo = GameRoomMgr.getInstance().getRoleMainSeatInfo();
			if (ActivityGameRoom.isInitialized()) {
				if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
					if (seatInfo != null) {
						if (seatInfo.isInGame()) {
							if (!ActivityGameRoom.getInstance()
									.isRoleMainPlayerAutoOption()) {
								ActivityGameRoom.getInstance().showOptBarAuto();
							}
						}
					}
				}
			}
			if (ActivityGameRoom.isInitialized()) {
				ActivityGameRoom.getInstance().clearMeAutoOption();
			}
		}

		// Every turn notice starts that seat's progress timer, using the server's total time and
		// the time value.
		UiMsgPlayerProgress msgPlayerProgress = new UiMsgPlayerProgress(true,
				msg.seatID, msg.totalTime, msg.time);
		UiMessageMgr.getInstance().sendUiMessage(msgPlayerProgress);
	}

	/**
	 * Repeats the local-turn decision from onNotifyBet without the turn sound, the progress timer
	 * or the setInBet call.
	 */
	public void showProcessManualOperateOfBreakLineBack() {
		boolean bManualOpt = processAutoOperate();
		if (bManualOpt) {
			processManualOperate();
		}
	}

	public void onUpdateBonusPool(short sMainCode, short subCode, byte[] out) {
		MsgUpdateBonusPool msg = new MsgUpdateBonusPool(out);

		// A pool update closes the betting round. The last bet and all chips on the table are
		// cleared in GameRoomMgr before the UI shows the new pool.
		GameRoomMgr.getInstance().setLastBet(0);
		GameRoomMgr.getInstance().clearChipsOnTable();

		UiMsgUpdateBonusPool msgUpdateBonusPool = new UiMsgUpdateBonusPool(
				msg.pool);
		UiMessageMgr.getInstance().sendUiMessage(msgUpdateBonusPool);
	}

	public void onNotifyWin() {
		UiMsgNotifyWin msgNotifyWin = new UiMsgNotifyWin((short) -128, 10000L);
		UiMessageMgr.getInstance().sendUiMessage(msgNotifyWin);
	}

	/**
	 * Stops every turn timer, shows the winning seats and their bonus, closes the local action bar
	 * and records the result in PreHandMgr for the hand history.
	 */
	public void onNotifyWin(short sMainCode, short subCode, byte[] out) {
		MsgNotifyWin msg = new MsgNotifyWin(out);
		UiMsgPlayerProgress msgPlayerProgress = new UiMsgPlayerProgress(false,
				-1);
		UiMessageMgr.getInstance().sendUiMessage(msgPlayerProgress);
		UiMsgNotifyWin msgNotifyWin = new UiMsgNotifyWin(msg.seatIDs, msg.bonus);
		UiMessageMgr.getInstance().sendUiMessage(msgNotifyWin);

		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().closeOptBar();
		}

		PreHandMgr.getInstance().notifyWin(msg);
	}

	public void onNotifyNewsFeed(short sMainCode, short subCode, byte[] out) {
		MsgNotifyNewsFeed msg = new MsgNotifyNewsFeed(out);

		// Only news-feed id 2 is acted on; it is forwarded with the user id, arg1 and arg3. Any
		// other id is ignored.
		switch (msg.newsFeedId) {
		case 2:
			UiMsgNotifyLevelUp msgNotifyLevelUp = new UiMsgNotifyLevelUp(
					msg.userId, msg.arg1, msg.arg3);
			UiMessageMgr.getInstance().sendUiMessage(msgNotifyLevelUp);
			break;
		}
	}

	/**
	 * Seat id −1 is taken to mean the local player's seat. A positive exp takes priority: a
	 * message carrying both exp and a level shows only the exp gain.
	 */
	public void onNotifyPlayerLevelUp(short sMainCode, short subCode, byte[] out) {
		MsgNotifyPlayerLevelUp msg = new MsgNotifyPlayerLevelUp(out);
		int seatId = msg.seatId;
		if (msg.seatId == -1) {
			seatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		}

		if (msg.exp > 0) {
			UiMsgAddExp msgAddExp = new UiMsgAddExp(seatId, msg.exp);
			UiMessageMgr.getInstance().sendUiMessage(msgAddExp);
		} else if (msg.level > 0) {
			// Level listeners fire only for the local seat. The stored player level changes only
			// when the seat is occupied (user id not −1). The UI level-up message is sent in every
			// case.
			if (seatId == GameRoomMgr.getInstance().getRoleMainPlayerSeatId()) {
				for (Listener listener : listeners) {
					listener.onLevelUp(msg.level);
				}
			}
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(
					seatId);
			if (seatInfo != null && seatInfo.getUserID() != -1) {
				GameRoomMgr.getInstance().updateRoomPlayerLevel(
						seatInfo.getUserID(), msg.level);
			}
			UiMsgLevelUp msgLevelUp = new UiMsgLevelUp(seatId, msg.level);
			UiMessageMgr.getInstance().sendUiMessage(msgLevelUp);
		}
	}

	public void onNotifyRoomMessage(short sMainCode, short subCode, byte[] out) {
		MsgBaseNotifyRoomMessage msg = new MsgNotifyRoomMessage(out);
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom
					.getInstance()
					.addRoomMessage(GameRoomChatBubbles.ChatType.Message, msg.getUserID(),
							msg.getMessage());
		}
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(
				msg.getUserID());
		// getSeatInfoByUserId's result is checked for null here, as in
		// requestAddBuddy. A seat id of -1 means the sender is not seated, so the text only goes
		// to the chat log. Messages from muted players get no chat bubble but still appear in the
		// log.
		if (seatInfo != null && seatInfo.getSeatId() != -1) {
			PlayerInfo peer = GameRoomMgr.getInstance().findRoomPlayer(
					seatInfo.getUserID());
			if (DialogOtherPlayerInfo.isMute(MyApplication.getInstance()
					.getApplicationContext(), peer)) {
				return;
			}
			UiMsgPlayerChat msgPlayerChat = new UiMsgPlayerChat(
					GameRoomChatBubbles.ChatType.Message, seatInfo.getSeatId(), msg.getMessage());
			UiMessageMgr.getInstance().sendUiMessage(msgPlayerChat);
		}
	}

	public void onNotifyPD2RoomMessage(short sMainCode, short subCode,
			byte[] out) {
		// The sender's seat is looked up first so it can be used by both the emotion path and the
		// chat path below.
		MsgBaseNotifyRoomMessage msg = new MsgNotifyPD2RoomMessage(out);
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(
				msg.getUserID());
		int emotionId = StringUtil.getSingleEmotion(msg.getMessage(),
				EmotionTemplate.getEmotionIdList());
		// When getSingleEmotion finds an emotion id in the text, the message is shown as that
		// emotion instead of chat and is not added to the chat log.
		if (emotionId != -1) {
			// Builds a local MsgNotifyEmotion so the text-sent emotion follows the same private
			// path as a server emotion. The seat is −1 when the sender is not seated and is
			// narrowed to byte.
			MsgNotifyEmotion msgEmotion = new MsgNotifyEmotion(
					msg.getUserID(), (byte) (seatInfo != null ? seatInfo.getSeatId() : -1),
					(short) emotionId);
			onNotifyEmotion(msgEmotion);
			return;
		}
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom
					.getInstance()
					.addRoomMessage(GameRoomChatBubbles.ChatType.Message, msg.getUserID(),
							msg.getMessage());
		}
		if (seatInfo != null && seatInfo.getSeatId() != -1) {
			UiMsgPlayerChat msgPlayerChat = new UiMsgPlayerChat(
					GameRoomChatBubbles.ChatType.Message, seatInfo.getSeatId(), msg.getMessage());
			UiMessageMgr.getInstance().sendUiMessage(msgPlayerChat);
		}
	}

	public void onNotifyPD2RoomVoiceMessage(short sMainCode, short subCode,
			byte[] out) {
		// Handled like onNotifyRoomMessage but with the Voice chat type. The log entry is added
		// first, and a bubble appears only for a seated sender.
		MsgNotifyPD2RoomVoiceMessage msg = new MsgNotifyPD2RoomVoiceMessage(out);
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom
					.getInstance()
					.addRoomMessage(GameRoomChatBubbles.ChatType.Voice, msg.getUserID(),
							msg.getMessage());
		}
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(
				msg.getUserID());
		if (seatInfo != null && seatInfo.getSeatId() != -1) {
			UiMsgPlayerChat msgPlayerChat = new UiMsgPlayerChat(
					GameRoomChatBubbles.ChatType.Voice, seatInfo.getSeatId(), msg.getMessage());
			UiMessageMgr.getInstance().sendUiMessage(msgPlayerChat);
		}
	}

	/**
	 * Server emotions and the text-converted ones from onNotifyPD2RoomMessage both end in the
	 * private overload below.
	 */
	public void onNotifyEmotion(short sMainCode, short subCode, byte[] out) {
		MsgNotifyEmotion msg = new MsgNotifyEmotion(out);
		onNotifyEmotion(msg);
	}

	private void onNotifyEmotion(MsgNotifyEmotion msg) {
		UiMsgEmotion msgEmotion = new UiMsgEmotion(msg.seatId, msg.emot);
		UiMessageMgr.getInstance().sendUiMessage(msgEmotion);
	}

	public void onNotifyPlayerTrinket(short sMainCode, short subCode, byte[] out) {
		MsgNotifyPlayerTrinket msg = new MsgNotifyPlayerTrinket(out);
		DebugUtil.debug("MsgNotifyPlayerTrinket=%s", msg.toString());
		// Seat ids 0 to 8 update that seat's two trinket values and redraw it. An unknown seat
		// stops the method there, so the local player's own update below is skipped. An
		// out-of-range id, such as −1, skips the seat part but still reaches the local check.
		if (msg.seatId >= 0 && msg.seatId < 9) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().updateSeatTrinket(
					msg.seatId, msg.trinket);
			GameRoomMgr.getInstance().updateSeatWeekTournamentTrinket(
					msg.seatId, msg.weekTournamentTrinket);
			if (seatInfo != null) {
				PlayerInfo playerInfo = GameRoomMgr.getInstance()
						.findRoomPlayer(seatInfo.getUserID());
				UiMsgUpdateSeatInfo msgUpdateSeatInfo = new UiMsgUpdateSeatInfo(
						seatInfo, playerInfo);
				UiMessageMgr.getInstance().sendUiMessage(msgUpdateSeatInfo);
			} else {
				return;
			}
		}
		// The local player is matched by sourceUserId, not by seat. Listeners are called after
		// RoleMainPlayer holds the new trinkets.
		if (msg.sourceUserId == RoleMainPlayer.getInstance().getUserID()) {
			RoleMainPlayer.getInstance().updateTrinket(msg.trinket);
			RoleMainPlayer.getInstance().updateWeekTournamentTrinket(
					msg.weekTournamentTrinket);

			for (OnReceivePlayerTrinketListener orptListener : orptListeners) {
				orptListener.onReceivePlayerTrinket();
			}
		}
	}

	public void onNotifyMaxCounterRecord(short sMainCode, short subCode,
			byte[] out) {
		MsgNotifyMaxCounterRecord msg = new MsgNotifyMaxCounterRecord(out);
	}

	/**
	 * Ignored while the local player has no seat. If the local seat is the destination, an invite
	 * dialog names the source seat's user. Any other pair, including a request the local player
	 * sent, is only animated through the UI.
	 */
	public void onNotifyMakeFriend(short sMainCode, short subCode, byte[] out) {
		MsgNotifyMakeFriend msg = new MsgNotifyMakeFriend(out);
		SeatInfo roleMainSeatInfo = GameRoomMgr.getInstance()
				.getRoleMainSeatInfo();
		if (roleMainSeatInfo == null) {
			return;
		}
		if (roleMainSeatInfo.getSeatId() == msg.destSeatID) {
			if (ActivityGameRoom.getInstance() != null) {
				SeatInfo sourceSeatByUserId = GameRoomMgr.getInstance()
						.getSeatInfo(msg.sourceSeatID);
				if (sourceSeatByUserId == null) {
					return;
				}
				ActivityGameRoom.getInstance().showInviteDialog(
						sourceSeatByUserId.getUserID());
			}
		} else {
			UiMsgNotifyMakeFriend msgMakeFriend = new UiMsgNotifyMakeFriend(
					msg.sourceSeatID, msg.destSeatID);
			UiMessageMgr.getInstance().sendUiMessage(msgMakeFriend);
		}
	}

	/**
	 * Acts only on messages addressed to the local user id. The friend is the other seat of the
	 * pair. A pair that does not include the local seat, an empty friend seat (user id −1) or an
	 * unknown room player stops the method before any listener is called.
	 */
	public void onNotifyAcceptFriend(short sMainCode, short subCode, byte[] out) {
		MsgNotifyAcceptFriend msg = new MsgNotifyAcceptFriend(out);
		if (msg.userID != RoleMainPlayer.getInstance().getUserID()) {
			return;
		}

		byte friendSeatId;
		if (msg.sourceSeatID == GameRoomMgr.getInstance()
				.getRoleMainPlayerSeatId()) {
			friendSeatId = msg.destSeatID;
		} else if (msg.destSeatID == GameRoomMgr.getInstance()
				.getRoleMainPlayerSeatId()) {
			friendSeatId = msg.sourceSeatID;
		} else {
			return;
		}

		SeatInfo seat = GameRoomMgr.getInstance().getSeatInfo(friendSeatId);
		if (seat.getUserID() == -1L) {
			return;
		}

		PlayerInfo peer = GameRoomMgr.getInstance().findRoomPlayer(
				seat.getUserID());
		if (peer == null) {
			return;
		}

		for (Listener listener : listeners) {
			listener.onAcceptFriendRequest(peer);
		}
	}

	public void onNotifyGiveGift(short sMainCode, short subCode, byte[] out) {
		MsgNotifyGiveGift msg = new MsgNotifyGiveGift(out);

		// The gift animation is sent first, whether or not the giver and taker are found below.
		UiMsgNotifyGift msgNotifyGift = new UiMsgNotifyGift(msg.giverID,
				msg.takerID, msg.giverSeatID, msg.takerSeatID, msg.itemType);
		UiMessageMgr.getInstance().sendUiMessage(msgNotifyGift);

		PlayerInfo giver = GameRoomMgr.getInstance().findRoomPlayer(msg.giverID);
		if (giver == null) {
			// no such giver
			return;
		}

		PlayerInfo taker = GameRoomMgr.getInstance().findRoomPlayer(msg.takerID);
		if (taker == null) {
			// no such taker
			return;
		}

		GiftShopTemplate.findGiftShopItemData(msg.itemType);
	}

	public void onBankrupt(short sMainCode, short subCode, byte[] out) {
		MsgBankrupt msg = new MsgBankrupt(out);
		// The dialog always receives the local user id together with the server's protectiveMoney
		// value.
		if (ActivityGameRoom.getInstance() != null) {
			ActivityGameRoom.getInstance().showBankruptDialog(
					RoleMainPlayer.getInstance().getUserID(), msg.protectiveMoney);
		}
	}

	public void onRoomInfo(short sMainCode, short subCode, byte[] out) {
		MsgRoomInfo msg = new MsgRoomInfo(out);

		// Room info is cleared before the update so no values from the previous room remain.
		// PreHandMgr's player count then follows the new seat count.
		GameRoomMgr.getInstance().clearRoomInfo();

		GameRoomMgr.getInstance().updateRoomInfo(msg);

		PreHandMgr.getInstance().setPlayerNumber(msg.RoomInfo.seats);

		// Listeners and both UI messages run after the stores hold the new room. The create
		// message is sent before the update message.
		for (OnRoomInfoListener ori : oriListeners) {
			ori.onInitRoom();
		}

		UiMsgCreateRoom msgCreateRoom = new UiMsgCreateRoom();
		UiMessageMgr.getInstance().sendUiMessage(msgCreateRoom);

		UiMsgUpdateRoom msgUpdate = new UiMsgUpdateRoom();
		UiMessageMgr.getInstance().sendUiMessage(msgUpdate);
	}

	public void onRespRoomMembers(short sMainCode, short subCode, byte[] out) {
		MsgRespRoomMembers msg = new MsgRespRoomMembers(out);
		// Only the first memberNum entries of the members array are stored, each keyed by its user
		// id.
		for (int i = 0; i < msg.memberNum; i++) {
			GameRoomMgr.getInstance().updateRoomPlayer(msg.members[i].userID,
					msg.members[i]);
		}
	}

	public void onRespPlayCountry(short sMainCode, short subCode, byte[] out) {
		MsgAreaLocalRoom msg = new MsgAreaLocalRoom(out);
		// The location arrives as raw bytes and is stored as a string converted by StringUtil.
		GameRoomMgr.getInstance().updateRoomPlayerCountry(msg.userID,
				StringUtil.convertBytesToString(msg.szLocation));
	}

	public void onNotifySmallBlind(short sMainCode, short subCode, byte[] out) {
		MsgNotifySmallBlind msg = new MsgNotifySmallBlind(out);
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		// Only the small blind changes. The room info is expected to exist already, since
		// getRoomInfo() is used without a check.
		roomInfo.setSmallBlind(msg.smallBlind);
	}

	public void onNotifyTournamentStatus(short sMainCode, short subCode,
			byte[] out) {
		MsgNotifyTournamentStatus msg = new MsgNotifyTournamentStatus(out);
		if (msg.roomStatus != 0) {
			byte roomStatus = msg.roomStatus;
		}
	}

	public void onNotifyGameRank(short sMainCode, short subCode, byte[] out) {
		MsgNotifyGameRank msg = new MsgNotifyGameRank(out);
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showGameRankDialog(msg);
		}
	}

	public void onNotifyMttRank(short sMainCode, short subCode, byte[] out) {
		MsgNotifyMttRank msg = new MsgNotifyMttRank(out);
		// The shootout rank is stored on RoleMainPlayer even when no activity is present to show
		// the dialog.
		RoleMainPlayer.getInstance().updateShootoutInfo(msg.rank);
		if (ActivityGameRoom.isInitialized()) {
			ActivityGameRoom.getInstance().showGameRankDialogMTT(msg);
		}
	}

	/**
	 * Set when a stand-up request is sent and cleared by the next sit-down response.
	 */
	private boolean requestStandUpFlag = false;

	/**
	 * Standing up is a sit-down request with seat −1. It is not sent while the player has no seat
	 * (−1) or while canSitUp is false during a rotation.
	 */
	public void requestStandUp() {
		if (GameRoomMgr.getInstance().getRoleMainPlayerSeatId() == -1) {
			return;
		}

		if (!canSitUp) {
			return;
		}

		requestStandUpFlag = true;
		MsgRequestSitDown msg = new MsgRequestSitDown();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.seatID = -1;
		MessageSender.getInstance().addMessage(msg);
	}

	/**
	 * Compares the local seat's remaining stack with the room's max buy-in. For example, with a
	 * max of 2000, a stack of 2500 records an AllInLimitInfo stamped now, while a stack of 1800
	 * removes any limit held for this room.
	 */
	private void checkChipRemin() {
		int mainSeatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		SeatInfo mainSeatInfo = GameRoomMgr.getInstance().getSeatInfo(
				mainSeatId);
		long chips = mainSeatInfo.getChipRemain();
		RoomInfo roomInfo = GameRoomMgr.getInstance().getRoomInfo();
		if (chips > roomInfo.getMaxBuyIn()) {
			GameRoomMgr.getInstance().addAllInLimit(
					new AllInLimitInfo(roomInfo.getRoomID(), System
							.currentTimeMillis(), chips));
		} else {
			GameRoomMgr.getInstance().removeRoomLimit(roomInfo.getRoomID());
		}
	}

	/**
	 * This overload sends a fast-fold buy-in request for the given user and auto flag rather than
	 * a room join.
	 */
	public void requestJoinRoom(long userId, boolean isAuto) {
		MsgRequestBuyInFastFold msgRequestBuyInFastFold = new MsgRequestBuyInFastFold(
				userId, isAuto);
		MessageSender.getInstance().addMessage(msgRequestBuyInFastFold);
	}

	/**
	 * The join request is queued first; the shootout level is then worked out from the room id.
	 * For ENTER_ROOM_MTT1 the formula ENTER_ROOM_MTT1 − roomID + 1 gives 1, and every other id
	 * outside the three MTT cases gives 0.
	 */
	public void requestJoinRoom(int roomID) {
		MsgRequestJoinRoom msgJoinRoom = new MsgRequestJoinRoom();
		msgJoinRoom.userID = RoleMainPlayer.getInstance().getUserID();
		msgJoinRoom.roomID = roomID;
		MessageSender.getInstance().addMessage(msgJoinRoom);

		int shootoutLevel = 0;
		switch (roomID) {
		case MsgRequestJoinRoom.ENTER_ROOM_MTT1:
		case MsgRequestJoinRoom.ENTER_ROOM_MTT2:
		case MsgRequestJoinRoom.ENTER_ROOM_MTT3:
			shootoutLevel = MsgRequestJoinRoom.ENTER_ROOM_MTT1 - roomID + 1;
			break;
		default:
			break;
		}

		// A room id of −1 skips the shootout flag and its UI message. Any other id sets both from
		// shootoutLevel > 0.
		if (roomID != -1) {
			ActivityGameRoom.getInstance().setShootout(shootoutLevel > 0);
			UiMsgShootout msgShootout = new UiMsgShootout(shootoutLevel);
			UiMessageMgr.getInstance().sendUiMessage(msgShootout);
		}
	}

	/**
	 * Rejoins the week-winner room using the first room id last recorded by HandlerWeekTournament.
	 */
	public void requestJoinWeekWinnerRoom() {
		requestJoinWeekWinnerRoom(HandlerWeekTournament.getInstance()
				.getLastFirstRoomId());
	}

	public void requestJoinWeekWinnerRoom(int firstRoomId) {
		MsgRequestJoinWeekWinnerRoom msgJoinRoom = new MsgRequestJoinWeekWinnerRoom(
				firstRoomId);
		MessageSender.getInstance().addMessage(msgJoinRoom);
	}

	/**
	 * Leaving is a join request with the LEAVE_ROOM id, so the shootout handling in
	 * requestJoinRoom(int) also runs.
	 */
	public void requestLeaveRoom() {
		requestJoinRoom(MsgRequestJoinRoom.LEAVE_ROOM);
	}

	public void requestFoldBounce() {
		MsgRequestFastBounce msgFastBounce = new MsgRequestFastBounce();
		MessageSender.getInstance().addMessage(msgFastBounce);
	}

	public void requestBet(long totalBet) {
		// Prepare for time count
		if (GameRoomMgr.getInstance().isRoleMainPlayerSitDown()) {
			UiMsgPlayerProgress msgPlayerProgress = new UiMsgPlayerProgress(
					false, GameRoomMgr.getInstance()
							.getRoleMainPlayerSeatId());
			UiMessageMgr.getInstance().sendUiMessage(msgPlayerProgress);
		}

		MsgRequestBet msg = new MsgRequestBet();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		// The seat id is narrowed to byte for the wire message. totalBet is sent as given:
		// processAutoOperate passes 0, −1 or getNeedBet().
		msg.seatID = (byte) GameRoomMgr.getInstance()
				.getRoleMainPlayerSeatId();
		msg.bet = totalBet;
		MessageSender.getInstance().addMessage(msg);
		UiMsgRoomHint msgHint = new UiMsgRoomHint("");
		UiMessageMgr.getInstance().sendUiMessage(msgHint);
		// A bet of −1 also shows the game notice. Any exception raised while doing so is
		// swallowed, so the queued bet is not affected.
		if (totalBet == -1) {
			try {
				ActivityGameRoom.getInstance().showGameNotice();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The seat id is narrowed to byte, and the buy-in chips go out unchanged in the same request.
	 */
	public void requestSitDown(int seatId, long buyinChips) {
		MsgRequestSitDown msg = new MsgRequestSitDown();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.seatID = (byte) seatId;
		msg.buyIn = buyinChips;
		MessageSender.getInstance().addMessage(msg);
	}

	public void requestSendChatMessage(String msg) {
		// Empty text is not sent. dest is always −1 for table chat.
		if (msg.length() > 0) {
			MsgRequestRoomMessage msgMessage = new MsgRequestRoomMessage();
			msgMessage.userID = RoleMainPlayer.getInstance().getUserID();
			msgMessage.setMessage(msg);
			msgMessage.dest = -1;
			MessageSender.getInstance().addMessage(msgMessage);
		}
	}

	/**
	 * The emotion id is narrowed to short before sending.
	 */
	public void requestSendEmotion(int id) {
		MsgPostEmotion msgEmotion = new MsgPostEmotion();
		msgEmotion.userID = RoleMainPlayer.getInstance().getUserID();
		msgEmotion.emot = (short) id;
		MessageSender.getInstance().addMessage(msgEmotion);
	}

	/**
	 * Only a peer who holds a seat can be invited. If FriendMgr already lists them, listeners get
	 * onExistFriend and no request is sent.
	 */
	public void requestAddBuddy(long peerUserId) {
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(
				peerUserId);
		if (seatInfo == null) {
			return;
		}

		if (FriendMgr.getInstance().findFriend(seatInfo.getUserID()) != null) {
			for (Listener listener : listeners) {
				listener.onExistFriend();
			}
			return;
		}

		MsgRequestMakeFriend msg = new MsgRequestMakeFriend();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.seatID = (byte) seatInfo.getSeatId();
		msg.friendUserID = peerUserId;
		MessageSender.getInstance().addMessage(msg);
	}

	/**
	 * The inviter must still be seated; their seat id is what the server receives as sourceSeatID.
	 */
	public void requestAcceptInvite(long userId) {
		SeatInfo seatInfo = GameRoomMgr.getInstance()
				.getSeatInfoByUserId(userId);
		if (seatInfo == null) {
			return;
		}

		MsgRequestAcceptFriend msg = new MsgRequestAcceptFriend();
		msg.userID = RoleMainPlayer.getInstance().getUserID();
		msg.sourceSeatID = (byte) seatInfo.getSeatId();

		MessageSender.getInstance().addMessage(msg);
	}

	/**
	 * Sends a claim for the given chest; the reply arrives in respOnlineChestReward.
	 */
	public void requestCliamOnlineChest(long chestId) {
		MsgRequestOnlineChestReward msg = new MsgRequestOnlineChestReward(
				chestId);
		MessageSender.getInstance().addMessage(msg);
	}

	/**
	 * Sitting down is blocked only while a tournament is running.
	 */
	public boolean canSitDown() {
		if (GameRoomMgr.getInstance().isTournamentRunning()) {
			return false;
		}
		return true;
	}

	public void onLocalOnSeatClicked(MsgLocalBase msg) {
		MsgLocalOnSeatClicked msgOnSeatClicked = (MsgLocalOnSeatClicked) msg;
		int seatId = msgOnSeatClicked.getSeatId();
		// Seat −1 is a tap outside any seat. It closes the seek bar if it is visible, and
		// otherwise the chat panel.
		if (seatId == -1) {
			if (ActivityGameRoom.isInitialized()) {
				if (ActivityGameRoom.getInstance().isSeekBarVisible()) {
					ActivityGameRoom.getInstance().showSeekBar(false);
				} else {
					ActivityGameRoom.getInstance().showChatPanel(false);
				}
			}
			return;
		}
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(seatId);
		if (seatInfo == null) {
			return;
		}
		PlayerInfo mainPlayer = RoleMainPlayer.getInstance();
		if (mainPlayer == null) {
			return;
		}

		// An empty seat opens the buy-in dialog only when the local player is not seated anywhere
		// and canSitDown() allows it. An occupied seat opens that player's info, passing whether
		// the trinket was tapped.
		if (seatInfo.getUserID() == -1L) {
			if (GameRoomMgr.getInstance().getSeatInfoByUserId(
					mainPlayer.getUserID()) == null) {
				if (!canSitDown()) {
					return;
				}
				if (ActivityGameRoom.getInstance() != null) {
					ActivityGameRoom.getInstance().showBuyinDialog(
							seatInfo.getSeatId());
				}
			}
		} else {
			if (ActivityGameRoom.getInstance() != null) {
				ActivityGameRoom.getInstance().onPlayerSeatClicked(
						seatInfo.getUserID(), msgOnSeatClicked.isOnTrinket());
			}
		}
	}

	/**
	 * Reports a finished gift send to the server for the given taker and gift type.
	 */
	private void requestGiveGiftEnd(long takerId, int giftId) {
		MsgSendGiftEnd msgSendGiftEnd = new MsgSendGiftEnd();
		msgSendGiftEnd.userID = RoleMainPlayer.getInstance().getUserID();
		msgSendGiftEnd.takerID = takerId;
		msgSendGiftEnd.itemType = giftId;
		MessageSender.getInstance().addMessage(msgSendGiftEnd);
	}

	public void onLocalGiveGiftEnd(MsgLocalBase msg) {
		MsgLocalGiveGiftEnd msgGiveGiftEnd = (MsgLocalGiveGiftEnd) msg;
		requestGiveGiftEnd(msgGiveGiftEnd.getTakerID(), msgGiveGiftEnd.getGiftID());
	}

	public void onLocalClockUpdate(MsgLocalBase msg) {
	}

	public void onLocalPrintWin(MsgLocalBase msg) {
		MsgLocalPrintWin msgLocalPrintWin = (MsgLocalPrintWin) msg;
	}

	/**
	 * Players without a seat are ignored. A multi-table notice appears only for other players
	 * flagged as such. The seat redraw is sent even when the player record is missing.
	 */
	public void onLocalUpdateGameRoomSeat(MsgLocalBase msg) {
		MsgLocalUpdateGameRoomSeat msgLocalUpdateGameRoomSeat = (MsgLocalUpdateGameRoomSeat) msg;
		long userId = msgLocalUpdateGameRoomSeat.getUserId();
		SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfoByUserId(
				userId);
		if (seatInfo == null) {
			// no such player
			return;
		}

		PlayerInfo playerInfo = GameRoomMgr.getInstance().findRoomPlayer(
				userId);
		if (playerInfo != null) {
			if (playerInfo.getUserID() != RoleMainPlayer.getInstance()
					.getUserID() && playerInfo.isMulitTable()) {
				ActivityGameRoom.getInstance().showMulitTablePlayerIn(
						playerInfo);
			}
		}

		UiMsgUpdateSeatInfo msgUpdateSeatInfo = new UiMsgUpdateSeatInfo(
				seatInfo, playerInfo);
		UiMessageMgr.getInstance().sendUiMessage(msgUpdateSeatInfo);
	}

	/**
	 * False between the start and end of a rotation, which blocks requestStandUp during that time.
	 */
	private boolean canSitUp = true;

	public void onLocalRotate(MsgLocalBase msg) {
		MsgLocalRotate msgLocal = (MsgLocalRotate) msg;
		if (msgLocal.isStart()) {
			canSitUp = false;
		} else {
			canSitUp = true;
		}
	}

	/**
	 * The add methods skip listeners already present, using equals, and removing an absent one is
	 * a no-op. These lists are iterated directly, so a callback must not add or remove listeners
	 * on the same list.
	 */
	private List<Listener> listeners = new ArrayList<Listener>();

	public void addListener(Listener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public interface OnReceivePlayerTrinketListener {
		void onReceivePlayerTrinket();
	}

	/**
	 * Notified from onNotifyPlayerTrinket after the local player's trinkets change.
	 */
	private List<OnReceivePlayerTrinketListener> orptListeners = new ArrayList<OnReceivePlayerTrinketListener>();

	public void addOnReceivePlayerTrinketListener(
			OnReceivePlayerTrinketListener orptListener) {
		if (orptListeners.contains(orptListener)) {
			return;
		}
		orptListeners.add(orptListener);
	}

	public void removeOnReceivePlayerTrinketListener(
			OnReceivePlayerTrinketListener orptListener) {
		orptListeners.remove(orptListener);
	}

	public interface OnRoomInfoListener {
		void onInitRoom();
	}

	/**
	 * Notified from onRoomInfo after the new room is stored and before the UI messages are sent.
	 */
	private List<OnRoomInfoListener> oriListeners = new ArrayList<OnRoomInfoListener>();

	public void addOnRoomInfoListener(OnRoomInfoListener oriListener) {
		if (oriListeners.contains(oriListener)) {
			return;
		}
		oriListeners.add(oriListener);
	}

	public void removeOnRoomInfoListener(OnRoomInfoListener oriListener) {
		oriListeners.remove(oriListener);
	}

	/**
	 * −1 means no auto action; 0 to 3 select the cases in processAutoOperate.
	 */
	private int autoSelectState = -1;

	/**
	 * Hint texts are read once when the singleton is built. callOrRaise is a format string that
	 * receives the amount to call as its one argument.
	 */
	private final String allInOrFold = MyApplication.getInstance().getString(
			R.string.game_room_all_in_or_fold);
	private final String checkOrRaise = MyApplication.getInstance().getString(
			R.string.game_room_check_or_raise);
	private final String callOrRaise = MyApplication.getInstance().getString(
			R.string.game_room_call_or_raise);

	public enum RETURN_TO_ACTIVITY {
		RTA_UNKNOWN, RTA_LOBBY_BEGINEER, RTA_LOBBY_REGULAR, RTA_LOBBY_EXPERT, RTA_LOBBY_MASTER, RTA_LOBBY_FAST, RTA_SIT_AND_GO, RTA_SHOOTOUT, RTA_BUDDIES, RTA_GIFTCHIPS,
	};

	/**
	 * Holds RTA_UNKNOWN until requestReturnToLobby stores a destination.
	 */
	private RETURN_TO_ACTIVITY eReturnToAct = RETURN_TO_ACTIVITY.RTA_UNKNOWN;

}
