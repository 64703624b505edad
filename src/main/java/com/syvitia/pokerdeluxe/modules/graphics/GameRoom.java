/*
 * Drives the poker table screen as a single shared object. UI messages from UiMessageMgr are
 * routed to handler methods that feed a set of drawable components: seats, cards, chips, progress
 * bars and effects. doUpdate and doDraw then advance and paint those components each frame. A
 * CREATE_ROOM message has to come first, because createRoom builds the components and the seat map
 * that the other handlers use. Server seat ids become on-screen positions through rotateSeatsMap,
 * which is rotated after sitting down so the main player's seat lands at the middle position;
 * while that rotation animates, queued messages wait and most components are not drawn.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.modules.game_room.PlayerInfo;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.modules.game_room.SeatInfo;
import com.syvitia.pokerdeluxe.modules.main_menu.RoleMainPlayer;
import com.syvitia.pokerdeluxe.modules.week_winner.WeekTournamentBuyinInfo;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalOnSeatClicked;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalRotate;
import com.syvitia.pokerdeluxe.uimsg.UiMessageHandler;
import com.syvitia.pokerdeluxe.uimsg.UiMessageMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.uimsg.UiMsgBase;
import com.syvitia.pokerdeluxe.uimsg.UiMsgCreateRoom;
import com.syvitia.pokerdeluxe.uimsg.UiMsgEmotion;
import com.syvitia.pokerdeluxe.uimsg.UiMsgGameStart;
import com.syvitia.pokerdeluxe.uimsg.UiMsgID;
import com.syvitia.pokerdeluxe.uimsg.UiMsgMouseEvent;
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
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class GameRoom extends UiMessageHandler {
	
	/**
	 * Created eagerly when the class loads. Callers reach the table only through getInstance, so
	 * every field below is state of that one object.
	 */
	private  static GameRoom instance = new GameRoom();
	public	 static GameRoom getInstance() {
		return instance;
	}
	
	@Override
	public void onRegisterUiMessage() {
		
		// Each UI message id is paired with the name of a handler method of this class, given as a
		// plain string, so renaming a handler needs the matching string changed here too.
		registerUiMessage(UiMsgID.SEND_PUBLIC_CARD, "notifySendPublicCard");
		
		registerUiMessage(UiMsgID.UPDATE_SEAT_INFO, "notifyUpdateSeatInfo");
		registerUiMessage(UiMsgID.SEND_HAND_CARD, "notifySetHandCards");
		registerUiMessage(UiMsgID.GAME_START, "notifyStartGame");
		
		//结束一轮游戏
		registerUiMessage(UiMsgID.GAME_END, "notifyEndGame");
		
		registerUiMessage(UiMsgID.UI_CLICKED, "notifyClicked");
		registerUiMessage(UiMsgID.PLAYER_PROGRESS, "notifyUpdateSeatProgress");
		registerUiMessage(UiMsgID.UPDATE_BONUS_POOL, "notifyUpdateBonusPool");
		registerUiMessage(UiMsgID.NOTIFY_WIN, "notifyWin");
		
		registerUiMessage(UiMsgID.ADD_EXP, "notifyAddExp");
		// LEVEL_UP is registered twice, so both onLevelUp and notifyLevelUp are listed for that
		// id.
		registerUiMessage(UiMsgID.LEVEL_UP, "onLevelUp");
		registerUiMessage(UiMsgID.LEVEL_UP, "notifyLevelUp");
		registerUiMessage(UiMsgID.NOTIFY_EMOTION, "notifySendEmotion");
		
		registerUiMessage(UiMsgID.NOTIFY_GIFT, "notifyGiveGift");
		registerUiMessage(UiMsgID.SIT_DOWN, "notifySitDown");
		
		registerUiMessage(UiMsgID.UPDATE_ROOM, "notifyUpdateRoom");
		registerUiMessage(UiMsgID.MAKE_FRIEND, "notifyMakeFriend");
		
		registerUiMessage(UiMsgID.PLAYER_CHAT, "notifyPlayerChat");
		registerUiMessage(UiMsgID.CREATE_ROOM, "notifyCreateRoom");
		registerUiMessage(UiMsgID.ROOM_HINT, "notifyChangeRoomHint");
		registerUiMessage(UiMsgID.PLAY_SOUND, "notifyPlaySound");
		
		// The shootout message registers through its own type field rather than a UiMsgID
		// constant, and the handler name is spelled shooutout to match the method below.
		registerUiMessage(UiMsgShootout.type, "shooutout");
		registerUiMessage(UiMsgID.POOL_RETURN_CHIPS, "notifyPoolReturnChips");
	}
	
	/**
	 * Room type last read from RoomInfo, or forced to 20 by shooutout. doDraw picks background and
	 * logo from it; the starting -1 matches none of the logo branches.
	 */
	private int enterRoomType = -1;

	private GameRoomSeats		gameRoomSeats = null;
	private GameRoomProgressbar gameRoomProgressbar = null;
	private GameRoomHandCards	gameRoomHandCards = null;
	private GameRoomPublicCards gameRoomPublicCards = null;
	private GameRoomChips		gameRoomChips = null;
	private GameRoomEmotions	gameRoomEmotions = null;
	private GameRoomGifts		gameRoomGifts = null;
	private GameRoomSprite		gameRoomSprite = null;
	private GameRoomEnvelops	gameRoomEnvelops = null;
	private GameRoomWinAnim		gameRoomWinAnim = null;
	private GameRoomChatBubbles	gameRoomChatBubbles = null;
	private GameRoomLevelUp		gameRoomLevelUp = null;	
	
	/**
	 * True from rotateRoom until finishRotate. While set, doUpdate holds back the UI message queue
	 * and doDraw skips every component except seats and public cards.
	 */
	private boolean rotating = false;
	/**
	 * Seat id passed to rotateRoom, kept so finishRotate can compute the same rotation once the
	 * animation ends.
	 */
	private int seatedId = -1;
	/**
	 * Maps a server seat id (index) to an on-screen position (value). It is a permutation of
	 * 0..numSeats-1, starts as the identity in createRoom and is changed only by the two rotate
	 * methods.
	 */
	private int[] rotateSeatsMap;
	/**
	 * Signed step count of the last finished rotation; a positive value means the map was shifted
	 * clockwise.
	 */
	private int rotateNum = 0;
	
	/**
	 * Shootout round shown by drawShootoutText, set through setShootoutLevel.
	 */
	private	int level = 1;
	
	private Paint paint = null;
	private Paint paint1 = null;
	private float paintHeight = 0;
	
	/**
	 * Builds every table component for the current seat count and wires them together. It replaces
	 * any previous components outright and resets rotateSeatsMap to the identity, so a newly
	 * created room starts unrotated.
	 */
	private void createRoom() {
		
		this.paint = new Paint();
		this.paint.setColor(GameResMgr.getInstance().colorGray);
		// Alpha 178 of 255 for the title line; paint1 below uses 153 for the smaller second line.
		this.paint.setAlpha(178);
		this.paint.setTypeface(Typeface.DEFAULT_BOLD);  
		this.paint.setTextSize(GameResMgr.textSizeBig);
		Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();
		// FontMetrics ascent is negative, so descent - ascent is the full line height. It is
		// rounded up and later scaled to place the second text line under the logo.
		this.paintHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		
		this.paint1 = new Paint();
		this.paint1.setColor(GameResMgr.getInstance().colorGray);
		this.paint1.setAlpha(153);
		this.paint1.setTypeface(Typeface.DEFAULT_BOLD);  
		this.paint1.setTextSize(GameResMgr.textSizeSmall);
		
		int numSeats = GameRoomMgr.getInstance().getNumSeats();

		Vector2 seatPoints[] = null;
		Vector2 playerAvatarSeatOff[] = null;
		Vector2 seatChipOff[]	= null;
		Vector2 seatBankOff[]	= null;
		Vector2 trinketOff[]	= null;
		Vector2 playerVipOff[]	= null;
		Vector2 playerCardOffsets[][] =  null;
		Vector2 playerSmallCardOff[] = null;
		Vector2 chatBubbleOff[] = null;
		int chatBubbleDrawIndex[] = null;

		
		// All ten layout arrays come from one table set, which keeps seats, chips, banker marker,
		// trinkets, cards and chat bubbles on the same arrangement.
		if (numSeats == 5) {
			
			seatPoints 				= GameResMgr.seatPointsFive;
			playerAvatarSeatOff 	= GameResMgr.playerPointsFive;
			seatChipOff 			= GameResMgr.seatChipPointsFive;
			seatBankOff 			= GameResMgr.bankerPointsFive;
			trinketOff 				= GameResMgr.playerTrinketOffsetsFive;
			playerVipOff 			= GameResMgr.playerVipOffsetsFive;
			playerCardOffsets 		= GameResMgr.playerCardOffsetsFive;
			playerSmallCardOff 		= GameResMgr.playerSmallCardOffsetsFive;
			chatBubbleOff 			= GameResMgr.chatBubbleOffsetsFive;
			chatBubbleDrawIndex 	= GameResMgr.chatBubbleDrawableIndexFive;
			
		} else {
			// 非5人桌都按9人处理
			seatPoints 				= GameResMgr.seatPointsNine;
			playerAvatarSeatOff 	= GameResMgr.playerPointsNine;
			seatChipOff 			= GameResMgr.seatChipPointsNine;
			seatBankOff 			= GameResMgr.bankerPointsNine;
			trinketOff 				= GameResMgr.playerTrinketOffsetsNine;
			playerVipOff 			= GameResMgr.playerVipOffsetsNine;
			playerCardOffsets 		= GameResMgr.playerCardOffsetsNine;
			playerSmallCardOff 		= GameResMgr.playerSmallCardOffsetsNine;
			chatBubbleOff 			= GameResMgr.chatBubbleOffsetsNine;
			chatBubbleDrawIndex 	= GameResMgr.chatBubbleDrawableIndexNine;
		}

		this.gameRoomProgressbar = new GameRoomProgressbar(numSeats, playerAvatarSeatOff);
		
		this.gameRoomSeats 		= new GameRoomSeats( numSeats,
				 								   	playerAvatarSeatOff,
													seatPoints, 
													trinketOff, 
													playerVipOff,
													playerSmallCardOff,
													playerCardOffsets,
													seatBankOff );

		this.gameRoomHandCards 		= new GameRoomHandCards(numSeats);
		this.gameRoomPublicCards	= new GameRoomPublicCards();
		this.gameRoomChips 			= new GameRoomChips(numSeats, seatChipOff, playerAvatarSeatOff);
		this.gameRoomEmotions 		= new GameRoomEmotions(numSeats, playerAvatarSeatOff);
		this.gameRoomGifts 			= new GameRoomGifts(numSeats, playerAvatarSeatOff, trinketOff);
		this.gameRoomSprite			= new GameRoomSprite(numSeats, playerAvatarSeatOff);
		this.gameRoomEnvelops		= new GameRoomEnvelops(numSeats, playerAvatarSeatOff);
		this.gameRoomWinAnim 		= new GameRoomWinAnim(numSeats);
		this.gameRoomChatBubbles 	= new GameRoomChatBubbles(numSeats, playerAvatarSeatOff, chatBubbleOff, chatBubbleDrawIndex);
		
		// Shared references: hand cards and chips use the same seats object, the public cards
		// notify the win animation as their listener, and the win animation holds handles to
		// chips, public cards, hand cards, seats and sprite.
		this.gameRoomHandCards.setGameRoomSeats(gameRoomSeats);
		this.gameRoomPublicCards.setListener(gameRoomWinAnim);
		this.gameRoomChips.setGameRoomSeats(gameRoomSeats);
		
		gameRoomWinAnim.setGameRoomChips(gameRoomChips);
		gameRoomWinAnim.setGameRoomPublicCards(gameRoomPublicCards);
		gameRoomWinAnim.setGameRoomHandCards(gameRoomHandCards);
		gameRoomWinAnim.setGameRoomSeats(gameRoomSeats);
		gameRoomWinAnim.setGameRoomSprite(gameRoomSprite);
		
		// The level-up display only needs the sprite component, and it is not among the components
		// cleanRoom resets.
		gameRoomLevelUp	= new GameRoomLevelUp();
		gameRoomLevelUp.setGameRoomSprite(gameRoomSprite);
		
		// Identity map: before any rotation, seat id i is drawn at position i.
		rotateSeatsMap = new int[numSeats];
		for (int i = 0; i < numSeats; i++) {
			rotateSeatsMap[i] = i;
		}
	}
	
	/**
	 * Resets each component built by createRoom except gameRoomLevelUp. The fields are used
	 * directly, so createRoom must have run first or a NullPointerException follows.
	 */
	private void cleanRoom() {
		this.gameRoomProgressbar.clear();
		this.gameRoomSeats.clear();
		this.gameRoomHandCards.clear();
		this.gameRoomPublicCards.clear();
		this.gameRoomChips.clear();
		this.gameRoomEmotions.clear();
		this.gameRoomGifts.clear();
		this.gameRoomSprite.clear();
		this.gameRoomEnvelops.clear();
		this.gameRoomWinAnim.clear();
		this.gameRoomChatBubbles.clear();
	}

	/**
	 * Sitting down is allowed only when the main player is standing and no tournament is running;
	 * either a seat or a running tournament turns it off.
	 */
	private void updateSit(boolean sit, boolean tourOn) {

		//未坐下
		if (!sit) {
			
			if (tourOn) {
				// 比赛中
				this.gameRoomSeats.setCanSitDown(false);
				
			} else {
				//非比赛中
				this.gameRoomSeats.setCanSitDown(true);
			}
			
		} else {
			//已经坐下
			this.gameRoomSeats.setCanSitDown(false);
		}
	}
	
	/**
	 * Per frame, pending UI messages are dispatched unless rotating, every component is advanced
	 * by period, and the rotation ends once the seats report their animation done. Holding
	 * messages during the rotation keeps seat updates from being mapped with the old
	 * rotateSeatsMap, since finishRotate is what rewrites the map.
	 */
	public void doUpdate(float period) {
		
		if (!rotating) {
			// 处理消息队列
			UiMessageMgr.getInstance().dispatchMessages();
		}
		
		updateDrawableObject(this.gameRoomSeats, period);
		updateDrawableObject(this.gameRoomProgressbar, period);
		updateDrawableObject(this.gameRoomHandCards, period);
		updateDrawableObject(this.gameRoomPublicCards, period);
		updateDrawableObject(this.gameRoomChips, period);
		updateDrawableObject(this.gameRoomEmotions, period);
		updateDrawableObject(this.gameRoomGifts, period);
		updateDrawableObject(this.gameRoomSprite, period);
		updateDrawableObject(this.gameRoomEnvelops, period);
		updateDrawableObject(this.gameRoomWinAnim, period);
		updateDrawableObject(this.gameRoomChatBubbles,  period);
		updateDrawableObject(this.gameRoomLevelUp, period);
		
		// 旋转完成
		if (rotating) {
			// finishRotate clears rotating, so on the next frame the held messages are dispatched
			// with the new mapping.
			if (gameRoomSeats.isRotateFinish()) {
				finishRotate(seatedId);
			}
		}
	}
	
	/**
	 * Null-tolerant, so frames that run before createRoom skip components not yet built.
	 */
	private void updateDrawableObject(DrawableObject obj, float deltaTime) {
		if (obj != null) {
			obj.doUpdate(deltaTime);
		}
	}
	
	/**
	 * Paints the background, then the room logo, then the components in a fixed order; later calls
	 * overdraw earlier ones.
	 */
	public void doDraw(Canvas c) {
		
		int w = MyApplication.getInstance().getWindowWidth();
		int h = MyApplication.getInstance().getWindowHeight();
		
		// Room types 30 and 50 get the VIP background; every other type gets the standard one,
		// including -1 before a room exists.
		if (this.enterRoomType == 30 ||
			this.enterRoomType == 50 ) {// vip房, 周赛房
			
			RenderUtil.fillBitmap(c, GameResMgr.getInstance().bmpVIPRoomBackground, w, h);
			
		} else {
			
			RenderUtil.fillBitmap(c, GameResMgr.getInstance().bmpRoomBackground, w, h);
		}
	
		// Adds anti-aliasing and bitmap filtering to every later draw on this canvas, including
		// the components below.
		c.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		
		// logo
		if (this.enterRoomType == 0 ||
			this.enterRoomType == 1 ||
			this.enterRoomType == 2 ||
			this.enterRoomType == 3 ||
			this.enterRoomType == 6) {
			
			RenderUtil.drawBitmapCenter(c, GameResMgr.getInstance().bmpRoomLogo, 
					GameResMgr.roomLogoPoint.x, 
					GameResMgr.roomLogoPoint.y);
			
		} else if (this.enterRoomType == 20) {
			
			RenderUtil.drawBitmapCenter(c, GameResMgr.getInstance().bmpRoomLogo_shootout, 
					GameResMgr.roomLogoPoint.x, 
					GameResMgr.roomLogoPoint.y);
			
			// 例：第12轮
			this.drawShootoutText(c);
			
		} else if (this.enterRoomType == 30) { //vip房 top left logo
				
			// The VIP logo is loaded on first use and cached in GameResMgr, so later frames reuse
			// it.
			if (GameResMgr.getInstance().bmpRoomLogo_vip == null) {
				GameResMgr.getInstance().bmpRoomLogo_vip = MyApplication.getInstance().getBitmap(R.drawable.ico_desk_vip);
			}
			RenderUtil.drawBitmapCenter(c, GameResMgr.getInstance().bmpRoomLogo_vip, 
					GameResMgr.roomLogoPoint.x, 
					GameResMgr.roomLogoPoint.y);
			
		} else if (this.enterRoomType == 50) { // 周赛房
			
			// Unlike the VIP logo, the weekly icon is fetched again on every frame that takes this
			// branch.
			GameResMgr.getInstance().bmpRoomLogo_weekWinner = WeekTournamentBuyinInfo.getTableDeskIcon();
				
			RenderUtil.drawBitmapCenter(c, GameResMgr.getInstance().bmpRoomLogo_weekWinner, 
					GameResMgr.roomLogoPoint.x, 
					GameResMgr.roomLogoPoint.y);
			
		} else if (this.enterRoomType == 10 || this.enterRoomType == 11) {
			
			// Sit-and-go tables (types 10 and 11) reuse the shootout logo raised 10 pixels, with
			// the two text lines placed around it by drawSitAndGoText.
			RenderUtil.drawBitmapCenter(c, GameResMgr.getInstance().bmpRoomLogo_shootout,
				GameResMgr.roomLogoPoint.x,
					GameResMgr.roomLogoPoint.y - 10);
			
			//定额赛房间，写定额赛的房间名
			this.drawSitAndGoText(c);
		}
		
		// 头像进度条比头像低
		if (!this.rotating) {
			drawDrawableObject(gameRoomProgressbar, c);
		}
		
		// Seats and public cards are drawn even during rotation; all seat-bound effects wait until
		// it ends.
		drawDrawableObject(gameRoomSeats, c);
		drawDrawableObject(gameRoomPublicCards, c);
		
		if (!this.rotating) {
			drawDrawableObject(gameRoomChips, c);
			drawDrawableObject(gameRoomHandCards, c);
			drawDrawableObject(gameRoomEmotions, c);
			drawDrawableObject(gameRoomGifts, c);
			drawDrawableObject(gameRoomEnvelops, c);
			drawDrawableObject(gameRoomSprite, c);
			drawDrawableObject(gameRoomWinAnim, c);
			drawDrawableObject(gameRoomChatBubbles, c);
			drawDrawableObject(gameRoomLevelUp, c);
		}
	}
	
	/**
	 * 大盲注赛第几轮游戏
	 */
	private void drawShootoutText(Canvas c) {
		
		if (this.paint != null) {
			RenderUtil.drawText(c, MyApplication.getInstance().getString(R.string.shootout_help_shootout), paint, 
					GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y + 5);
			
			RenderUtil.drawText(c, MyApplication.getInstance().getString(R.string.round, new Integer(level)), paint1, 
					GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y + this.paintHeight * 0.8f);
		}
	}
	
	private void drawSitAndGoText(Canvas c) {
		
		// The title sits 5 pixels above the logo centre and the buy-in text half a text height
		// below it. sitAndGoRoomName is filled by updateRoomType for types 10 and 11.
		if (this.paint != null) {
			RenderUtil.drawText(c, MyApplication.getInstance().getString(R.string.friend_sitngo), paint, 
					GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y - 5);
			
			RenderUtil.drawText(c, sitAndGoRoomName, paint1, 
					GameResMgr.roomLogoPoint.x, GameResMgr.roomLogoPoint.y + this.paintHeight * 0.5f);
		}
	}
	
	/**
	 * Same null tolerance as updateDrawableObject.
	 */
	private void drawDrawableObject(DrawableObject obj, Canvas c) {
		if (obj != null) {
			obj.doDraw(c);
		}
	}

	/**
	 * Hands the new public cards to their component, then resets the per-round seat markers for
	 * the next betting round.
	 */
	public void notifySendPublicCard(UiMsgBase msg) {
		
		UiMsgSendPublicCards sendPublicCardMsg = (UiMsgSendPublicCards) msg;
		
		this.gameRoomPublicCards.sendPublicCards(sendPublicCardMsg);
			
		// 本轮投注结束
		gameRoomSeats.clearRoundSeatsState();
	}

	/**
	 * Applies one seat's new data at its on-screen position, then handles the side effects: a fold
	 * animation when the seat state changes, and a refresh of the main player's own hand cards
	 * from RoomInfo.
	 */
	public void notifyUpdateSeatInfo(UiMsgBase msg) {

		UiMsgUpdateSeatInfo updateMsg = (UiMsgUpdateSeatInfo) msg;
		int mapIndex = getSeatMapIndex(updateMsg.getSeatId());
		
		// The state is read before and after updateSeat so the change can be detected; a change
		// from any other state to -1 is treated as a fold below.
		int old_state = gameRoomSeats.getSeatState(mapIndex);
		gameRoomSeats.updateSeat(updateMsg, mapIndex);
		int new_state = gameRoomSeats.getSeatState(mapIndex);
		
		gameRoomChips.updatePlayerChips(updateMsg, mapIndex);
		boolean sit = GameRoomMgr.getInstance().isRoleMainPlayerSitDown();
		// 更新房间提示信息
		updateRoomHint(sit);
		
		// 弃牌
		if (old_state != -1 && new_state == -1 && mapIndex != this.getRoleMainPlayerSeatMapIndex()) {
			gameRoomHandCards.foldHandCards(mapIndex);
		}

		// 更新手牌
		int[] crads = GameRoomMgr.getInstance().getRoomInfo().getHandCards();
		int main_player_seatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		
		// Own cards are re-sent only when RoomInfo holds exactly two cards and the first is
		// neither -1 nor the invisible marker; for example, {-1, -1} does nothing.
		if (crads != null && crads.length == 2) {
			if (crads[0] != -1 && crads[0] != CardUtil.INVISIBLE_CARD) {
				// 自己的牌
				gameRoomHandCards.sendOneHandCards(getSeatMapIndex(main_player_seatId), crads);
				showHandCard();
			}
		}
	}
	
	/**
	 * Must be the first message of a room, since it builds the components that every other handler
	 * uses.
	 */
	public void notifyCreateRoom(UiMsgBase msg) {

		UiMsgCreateRoom createRoomMsg = (UiMsgCreateRoom) msg;
		createRoom();
	}
	
	/**
	 * Full resync: wipes the components and rebuilds them from GameRoomMgr's current room and seat
	 * data.
	 */
	public void notifyUpdateRoom(UiMsgBase msg) {
		
		UiMsgUpdateRoom updateRoomMsg = (UiMsgUpdateRoom) msg;
		cleanRoom();
		updateRoom();
	}
	
	public void notifyMakeFriend(UiMsgBase msg) {
		
		UiMsgNotifyMakeFriend makefriendMsg = (UiMsgNotifyMakeFriend) msg;
		// Both seats are converted to on-screen positions, so the envelope travels between the
		// places where the players are drawn.
		gameRoomEnvelops.sendEnvelop( getSeatMapIndex(makefriendMsg.getFromSeat()), 
									  getSeatMapIndex(makefriendMsg.getToSeat()));
	}
	
	public void notifyEndGame(UiMsgBase msg) {
	}
	public void notifySetHandCards(UiMsgBase msg) {

		UiMsgSendHandCards setHandCardMsg = (UiMsgSendHandCards) msg;
		int seatId = setHandCardMsg.getSeatId();
		
		int mapIndex = getSeatMapIndex(seatId);
		// Mapping through getSeatMapIndex places the cards on the rotated seat position rather
		// than the raw server seat.
		gameRoomHandCards.sendOneHandCards(mapIndex, setHandCardMsg.getCard());
	}
	
	public void notifyStartGame(UiMsgBase msg) {

		UiMsgGameStart startGameMsg = (UiMsgGameStart) msg;
		
		// cleanRoom runs first, and clearGameData runs before updateRoom, so updateRoom rebuilds
		// public cards and pool from the emptied room data rather than from the previous hand.
		// Dealing then starts from the big blind's screen position.
		cleanRoom();
		
		// 只更新头像数据
		int numSeats =  GameRoomMgr.getInstance().getNumSeats();
		for(int i = 0; i < numSeats; ++i) {
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
			
			if (seatInfo != null && seatInfo.getUserID() == -1L) {
				PlayerInfo pinfo = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());
				UiMsgUpdateSeatInfo updatemsg = new UiMsgUpdateSeatInfo(seatInfo, pinfo);
				this.gameRoomSeats.updateSeat(updatemsg, getSeatMapIndex(updatemsg.getSeatId()));
			}
		}
		
		// 清除上一局牌
		GameRoomMgr.getInstance().getRoomInfo().clearGameData();
				
		// 更新房间数据
		updateRoom();
		
		// 清空本局无用数据
		gameRoomSeats.clearSeatsState();
		
		// banker
		gameRoomSeats.updateBanker(startGameMsg.getBankerSeatId());
		
		// 显示手牌
		showHandCard();
		
		// 发手牌
		gameRoomHandCards.sendHandCards(getSeatMapIndex(startGameMsg.getBigBlindSeatId()), 
										getRoleMainPlayerSeatMapIndex(), 
										startGameMsg.getCards());
		
		GameRoomMgr.getInstance().isRoleMainPlayerSitDown();
	}
	
	private void showHandCard() {

		int main_player_mapId = getRoleMainPlayerSeatMapIndex();
		
		// A standing main player maps to -1, and then nothing changes.
		if (main_player_mapId != -1) {
		
			// 自己的牌
			this.gameRoomSeats.showHandCards(main_player_mapId, true);
		}
	}
	private void updateRoomHint(boolean sitDown) {
	}

	
	/**
	 * Hit-tests positions 0..numSeats-1 in order and stops at the first seat whose area or trinket
	 * contains the point; a trinket hit sets invitePlayer. The position is converted back to a
	 * seat id before sending, and a click on no seat still sends the message with seat id -1 and
	 * invitePlayer false.
	 */
	public void notifyClicked(UiMsgBase msg) {
		
		UiMsgMouseEvent clickedMsg = (UiMsgMouseEvent) msg;		
		Vector2 pos = new Vector2(clickedMsg.getX(), clickedMsg.getY());
		
		MsgLocalOnSeatClicked localMsg;
		
		int clickedSeatId = -1;
		boolean invitePlayer = false;
		int numSeats =  GameRoomMgr.getInstance().getNumSeats(); 
		
		for (int i = 0; i < numSeats; ++i) {
			
			if (this.gameRoomSeats.isPointOnSeat(i, pos)) {
				
				clickedSeatId = i;
				
				// 座位或者上面的道具图片
				if (this.gameRoomSeats.isOnTrinket(i, pos)) {
					
					invitePlayer = true;
				}
				break;
				
			} else {
			
				if (this.gameRoomSeats.isOnTrinket(i, pos)) {
					
					clickedSeatId = i;
					invitePlayer = true;
					break;
					
				}
			}
		}
		
		localMsg = new MsgLocalOnSeatClicked(getSeatId(clickedSeatId), invitePlayer);
		MessageMgr.getInstance().sendLocalMessage(localMsg);
	}

	
	public void notifyWin(UiMsgBase msg) {
		
		UiMsgNotifyWin winMsg = (UiMsgNotifyWin) msg;
		// The full form (true) runs only when all five public cards are out and more than one
		// player is still playing; a hand that ends with everyone else folding on the turn gets
		// false.
		if (this.gameRoomPublicCards.getNumPublicCards() >= 5
				&& GameRoomMgr.getInstance().getNumPlayersPlaying() > 1) {
			gameRoomWinAnim.addWinAnim(winMsg, true);
		} else {
			gameRoomWinAnim.addWinAnim(winMsg, false);
		}
	}
	
	public void notifyAddExp(UiMsgBase msg) {
		
		UiMsgAddExp addExpMsg = (UiMsgAddExp) msg;
		// Experience gain is shown at the player's on-screen position.
		gameRoomSprite.addExp(addExpMsg, getSeatMapIndex(addExpMsg.getSeatId()));
	}
	
	
	public void onLevelUp(UiMsgBase msg) {
		
	}
	
	public void notifyLevelUp(UiMsgBase msg) {
		// UiMsgLevelUp shares this type and carries no chips; it is not shown here.
		if (!(msg instanceof UiMsgNotifyLevelUp)) return;
		UiMsgNotifyLevelUp levelUpMsg = (UiMsgNotifyLevelUp) msg;

		// Only the main player's own level-up is queued for display; notices for other players are
		// ignored.
		if (levelUpMsg.getUsreId() == RoleMainPlayer.getInstance().getUserID()) {
			gameRoomLevelUp.addLeveUpData(levelUpMsg.getLevel(), levelUpMsg.getChips());
		}
		
	}
	
	
	public void notifySendEmotion(UiMsgBase msg) {
		
		UiMsgEmotion emotionMsg = (UiMsgEmotion) msg;
		this.gameRoomEmotions.playEmotion(getSeatMapIndex(emotionMsg.getSeatId()), emotionMsg.getEmotionID());
	}
	
	public void notifyGiveGift(UiMsgBase msg) {
		
		UiMsgNotifyGift giftMsg = (UiMsgNotifyGift) msg;
		
		// Giver and taker are both mapped to screen positions, and the taker id is passed along
		// with the gift template.
		this.gameRoomGifts.giveGift(getSeatMapIndex(giftMsg.getGiverSeatId()), getSeatMapIndex(giftMsg.getTakerSeatId()), 
									giftMsg.getGiftTemplateID(), giftMsg.getTakerID());
	}
	
	/**
	 * Text drawn under the sit-and-go logo. It stays null until updateRoomType sees type 10 or 11.
	 */
	private String sitAndGoRoomName;
	public void setSitAndGoRoomName(String name) {
		this.sitAndGoRoomName = name;
	}
	
	public void notifySitDown(UiMsgBase msg) {
		

		UiMsgSitDown sitDownMsg = (UiMsgSitDown) msg;

		// A seat id other than -1 means the main player sat down and starts the table rotation. A
		// seat id of -1 means standing up, which removes the displayed hand cards. The permission
		// to sit is refreshed either way.
		if (sitDownMsg.getSeatId() != -1) {
			// 坐下旋转
			rotateRoom(sitDownMsg.getSeatId());
			
		} else {
			// 站起让主用户牌消失
			gameRoomHandCards.foldDisplayHandCards();
		}
		
		// 更新能否坐下
		updateSit(sitDownMsg.isSitDown(), GameRoomMgr.getInstance().isTournamentRunning());
		
		// 更新房间提示
		updateRoomHint(sitDownMsg.isSitDown());
	}
	
	public void notifyChangeRoomHint(UiMsgBase msg) {

		UiMsgRoomHint msgHint = (UiMsgRoomHint) msg;
		gameRoomSprite.showRoomHint(msgHint.getHint());
	}
	
	/**
	 * Stores the type for doDraw. For sit-and-go types 10 and 11, it also builds the title from
	 * the room's minimum and maximum buy-in.
	 */
	private void updateRoomType(int roomType) {
		enterRoomType = roomType;
		
		if (roomType == 10 || roomType == 11) {
			
			RoomInfo ri = GameRoomMgr.getInstance().getRoomInfo();
			this.setSitAndGoRoomName(StringUtil.formatPersent(ri.getMinBuyIn(), ri.getMaxBuyIn()));
		}
	}
	
	public void notifyUpdateBonusPool(UiMsgBase msg) {
		
		UiMsgUpdateBonusPool updatePoolMsg = (UiMsgUpdateBonusPool) msg;
		this.gameRoomChips.updatePools(updatePoolMsg);
	}
	
	
	public void notifyUpdateSeatProgress(UiMsgBase msg) {
		
		UiMsgPlayerProgress progressMsg = (UiMsgPlayerProgress) msg;
		
		int mapIndex = getSeatMapIndex(progressMsg.getSeatId());
		
		// Updates the turn progress bar at the seat's screen position and passes the same show
		// flag to the name display.
		this.gameRoomProgressbar.updateProgressBar(progressMsg, mapIndex);
		
		// 显示进度条，隐藏名字
		gameRoomSeats.showPlayerName(mapIndex, progressMsg.isShowProgress());
		getRoleMainPlayerSeatMapIndex();

	}

	public void notifyPlayerChat(UiMsgBase msg) {

		UiMsgPlayerChat chatMsg = (UiMsgPlayerChat) msg;
		this.gameRoomChatBubbles.addChatBubble(chatMsg.getChatType(), getSeatMapIndex(chatMsg.getSeatId()), chatMsg.getText());
	}
	
	public void notifyPlaySound(UiMsgBase msg) {
		
		UiMsgPlaySound playSoundMsg = (UiMsgPlaySound) msg;
		
		SoundMgr.getInstance().playSoundEffect(playSoundMsg.getRawId());
	}
	
	public void shooutout(UiMsgBase msg) {
		
		UiMsgShootout msgShootout = (UiMsgShootout) msg;
		// A positive level switches the room to type 20, so doDraw shows the shootout logo and
		// round; the level is stored even when it is 0. A later updateRoom resets enterRoomType
		// from RoomInfo.
		if (msgShootout.getLevel() > 0) {
			enterRoomType = 20;
		}
		setShootoutLevel(msgShootout.getLevel());
	}

	public void notifyPoolReturnChips(UiMsgBase msg) {
		
		UiMsgPoolReturnChips roomMsg = (UiMsgPoolReturnChips) msg;
		this.gameRoomChips.playPoolReturnChips(roomMsg.returnBet, roomMsg.seatId);
	}
	
	
	public void setShootoutLevel(int level) {
		
		this.level = level;
	}
	
	public boolean isRotating() {
		return rotating;
	}
	
	/**
	 * Returns the on-screen position for a server seat id, or -1 for -1 and for ids beyond the
	 * map. For example, after a +2 rotation on nine seats, seat 2 returns 4.
	 */
	public int getSeatMapIndex(int seatId) { // seatId 对应位置
		
		if (seatId == -1) {
			return -1;
		}
				
		if (seatId < this.rotateSeatsMap.length) {
			return this.rotateSeatsMap[seatId];
		}
		
		return -1;
	}
	
	/**
	 * Inverse of getSeatMapIndex by linear search; because the map is a permutation, each position
	 * in range has exactly one seat id.
	 */
	public int getSeatId(int mapIndex) { // 位置 对应seatId
		
		if ( -1 == mapIndex) {
			return -1;
		}
		
		for (int i = 0; i < rotateSeatsMap.length; ++i) {
			if (rotateSeatsMap[i] == mapIndex) return i; 
		}
		
		return -1;
	}
	
	public int getRoleMainPlayerSeatMapIndex() {
		
		// Same lookup as getSeatMapIndex for the main player's seat, but it also returns -1 before
		// createRoom has built the map.
		if (this.rotateSeatsMap == null) return -1;

		int main_player_seatId = GameRoomMgr.getInstance().getRoleMainPlayerSeatId();
		
		if (main_player_seatId == -1) {
			return -1;
		}
		
		if (main_player_seatId < this.rotateSeatsMap.length) {
			return this.rotateSeatsMap[main_player_seatId];
		}
		
		return -1;
	}
	
	/**
	 * Starts the sit-down rotation. A step count of 0 means the seat is already at the centre
	 * position, so no animation runs and rotating stays false. The map is not changed here;
	 * finishRotate applies the change after the animation.
	 */
	private void rotateRoom(int seatId) {
		
		// This local count shadows the rotateNum field, which is set only in finishRotate.
		int rotateNum = getRotateNum(seatId);
		
		if (rotateNum == 0) return;
		
		// 座位旋转
		seatedId = seatId;
		gameRoomSeats.playRotateAnim(rotateNum);
		rotating = true;
		
		// avoid display something unnecessary
		gameRoomSeats.setDrawItems(false);
		
		// 通知房间开始旋转
		MsgLocalRotate msgRotate = new MsgLocalRotate(true);
		MessageMgr.getInstance().sendLocalMessage(msgRotate);
	}
	
	/**
	 * Rebuilds the whole table view from GameRoomMgr: permission to sit, room type, every occupied
	 * seat, public cards, pool and banker. Seats that are null or have user id -1 are skipped.
	 */
	private void updateRoom() {
		
		boolean sit = GameRoomMgr.getInstance().isRoleMainPlayerSitDown();
		
		// 更新能否坐下
		updateSit(sit, GameRoomMgr.getInstance().isTournamentRunning());
		
		// 更新房间提示
		updateRoomHint(GameRoomMgr.getInstance().isRoleMainPlayerSitDown());
		
		// 更新房间类型
		updateRoomType(GameRoomMgr.getInstance().getRoomInfo().getRoomType());
		
		int numSeats = GameRoomMgr.getInstance().getNumSeats();
		
		for(int i = 0; i < numSeats; i++) {
			
			SeatInfo seatInfo = GameRoomMgr.getInstance().getSeatInfo(i);
							
			if (seatInfo == null || seatInfo.getUserID() == -1L)
				continue;
			
			PlayerInfo pinfo = GameRoomMgr.getInstance().findRoomPlayer(seatInfo.getUserID());
			
			UiMsgUpdateSeatInfo updatemsg = new UiMsgUpdateSeatInfo(seatInfo, pinfo);
			int mapIndex = getSeatMapIndex(i);
			
			this.gameRoomSeats.updateSeat(updatemsg, mapIndex);
			
			// For seats whose SeatInfo is in the current game, the update message's flag picks the
			// cards: backs for a player still holding cards, invisible for one who folded.
			if (seatInfo.isInGame()) {
				
				if(updatemsg.isInGame()) {
					//发手牌
					this.gameRoomSeats.setSeatCards(mapIndex, CardUtil.BACK_CARD, CardUtil.BACK_CARD);
				} else {
					// 弃牌
					this.gameRoomSeats.setSeatCards(mapIndex, CardUtil.INVISIBLE_CARD, CardUtil.INVISIBLE_CARD);
				}
			}
		}
		
		// 公共牌
		this.gameRoomPublicCards.initPublicCards(GameRoomMgr.getInstance().getRoomInfo());
		
		// 奖池
		this.gameRoomChips.setPoolChip(GameRoomMgr.getInstance().getRoomInfo().getPoolChip());
		
		//Banker
		this.gameRoomSeats.updateBanker(GameRoomMgr.getInstance().getRoomInfo().getBankerIndex());

	}
	
	/**
	 * Ends the rotation. The step count is recomputed with the still-unrotated map, rotateSeatsMap
	 * is rewritten, and seats and chips are moved by the same count. Effects tied to old positions
	 * (emotions, gifts, sprites, envelopes, bubbles, chip animations, highlights) are cleared
	 * rather than moved.
	 */
	private void finishRotate(int seatId) {
		
		this.rotating = false;
		this.gameRoomSeats.setDrawItems(true);
		this.gameRoomHandCards.finish();
		
		rotateNum = rotateSeats(seatId);
		gameRoomSeats.rotate(rotateNum);
		gameRoomChips.rotate(rotateNum);
		gameRoomProgressbar.notifyFinishRotate();
		
		this.gameRoomEmotions.clear();
		this.gameRoomGifts.clear();
		this.gameRoomSprite.clear();
		this.gameRoomEnvelops.clear();
		this.gameRoomChatBubbles.clear();
		this.gameRoomChips.clearAnim();
		this.gameRoomSeats.clearHighlight();
		
		// 通知房间旋转结束
		MsgLocalRotate msgRotate = new MsgLocalRotate(false);
		MessageMgr.getInstance().sendLocalMessage(msgRotate);
	}
	
	/**
	 * A positive count shifts clockwise; otherwise the map shifts counterclockwise by the count's
	 * magnitude, so 0 leaves the map unchanged.
	 */
	private int rotateSeats(int seatId) {
		
		int numSeats = this.rotateSeatsMap.length;
		

		int num = getRotateNum(seatId);
		
		if (num > 0) {
			
			//CLOCKWISE
			rotateClockwise(num, numSeats);
			
		} else {
			//COUNTERCLOCKWISE
			rotateCounterclockwise(-num, numSeats);
		}
		
		return num;
	}
	
	/**
	 * Returns the centre position minus the seat's current position, where the centre is length/2
	 * (4 on nine seats, 2 on five). On nine seats with an identity map, seat 2 gives 4 - 2 = 2 and
	 * seat 7 gives 4 - 7 = -3. An out-of-range seat id throws inside the try and yields 0, meaning
	 * no rotation.
	 */
	private int getRotateNum(int seatId)  { // 0 --- size-1 mapid
		
		//rotate坐在中间
		int center = getSeatId((int)rotateSeatsMap.length/2);
		
		int ir = 0;
		
		try {
			int centerIndex = rotateSeatsMap[center];
			int seatIndex = rotateSeatsMap[seatId];
			ir = centerIndex - seatIndex;
		}catch (Exception e) {
			return 0;
		}
		
		return ir;
	}
	
	private void rotateClockwise(int num, int numSeats) {
		
		for(int i = 0; i < numSeats; ++i) {
			// Adds num modulo numSeats; for example, num 2 on nine seats moves position 8 to 1.
			rotateSeatsMap[i] = (rotateSeatsMap[i] + num) % numSeats;
		}
	}
	
	private void rotateCounterclockwise(int num, int numSeats) {
		
		for (int i = 0; i < numSeats; ++i) {
			// Subtracts num and wraps a negative result once. With num 3 on nine seats, position 0
			// becomes 6 and position 7 becomes 4. One wrap is enough because a count from
			// getRotateNum is always smaller than numSeats.
			rotateSeatsMap[i] -= num;
			
			if (rotateSeatsMap[i] < 0) {
				rotateSeatsMap[i] += numSeats;
			}
		}
	}

}
