/*
 * Draws transient floating text over the table: experience gains and winner labels at a seat's
 * player point, level-up lines stacked above player point 4, and card-type labels at the hint
 * spot. Each is an ObjTextSprite driven by a move or still action, kept in textSprites, updated
 * and drawn every frame, and dropped once it reports inactive. A separate roomHint sprite persists
 * between frames and is drawn after the list, so it sits on top. The paints are built once in the
 * constructor and shared by every sprite that uses them.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.uimsg.UiMsgAddExp;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.DeviceUtil;

import java.util.LinkedList;
import java.util.List;

public class GameRoomSprite extends DrawableObject {

	public static final float FLOATING_TEXT_LENGTH = 2f;
	public static final float CHIPS_TIME_LENGTH = 1.5f;
	public static final float WINNER_TIME_LENGTH = 1.5f;
	public static final float WIN_ANIM_STILL_TIME = 1.0f;
	/**
	 * Active floating sprites in insertion order, which is also their draw order, so later sprites
	 * draw over earlier ones.
	 */
	private List<ObjTextSprite> textSprites = new LinkedList<ObjTextSprite>();
	private ObjTextSprite roomHint = null;
	private int numSeats;
	private Vector2[] playerPoints;
	private Paint expPaint, levelUpPaint, levelUpPaint1;
	private Paint winnerStrokePaint, winnerPaint;
	private Paint roomHintBgPaint, roomHintPaint;

	public GameRoomSprite(int numSeats, Vector2 playerPoints[]) {
		super();
		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
		textSprites.clear();
		roomHintBgPaint = new Paint();
		roomHintBgPaint.setAntiAlias(true);
		// Translucent black fill used behind the hint, card-type and experience texts.
		roomHintBgPaint.setColor(0xA0000000);
		roomHintPaint = new Paint();
		roomHintPaint.setAntiAlias(true);
		roomHintPaint.setTextSize(GameResMgr.textSizeTiny);
		roomHintPaint.setColor(0xFFFFFFFF);
		roomHintPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

		expPaint = new Paint();
		expPaint.setAntiAlias(true);
		expPaint.setTextSize(GameResMgr.textSizeMedium);
		expPaint.setColor(GameResMgr.colorGold);
		expPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

		winnerPaint = new Paint();
		winnerPaint.setAntiAlias(true);
		winnerPaint.setTextSize(GameResMgr.textSizeBig);
		winnerPaint.setColor(GameResMgr.colorGold);
		winnerPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

		levelUpPaint = new Paint();
		levelUpPaint.setAntiAlias(true);
		levelUpPaint.setTextSize(GameResMgr.textSizeBiger);
		levelUpPaint.setColor(GameResMgr.colorGold);
		levelUpPaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

		levelUpPaint1 = new Paint();
		levelUpPaint1.setAntiAlias(true);
		levelUpPaint1.setTextSize(GameResMgr.textSizeBig);
		levelUpPaint1.setColor(0xFFFFFFFF);
		levelUpPaint1.setTypeface(GameResMgr.typeFaceHelveticalBold);

		winnerStrokePaint = new Paint();
		winnerStrokePaint.setAntiAlias(true);
		winnerStrokePaint.setTextSize(GameResMgr.textSizeBig);
		winnerStrokePaint.setColor(GameResMgr.colorBlack85);
		winnerStrokePaint.setStrokeWidth(2.0f);
		// Stroke-style paint at the winner text size, set as the outline for the winner label.
		winnerStrokePaint.setStyle(Paint.Style.STROKE);
		winnerStrokePaint.setTypeface(GameResMgr.typeFaceHelveticalBold);

		// The hint starts with empty text and visible, and only its text changes afterwards.
		roomHint = new ObjTextSprite("", roomHintPaint);
		roomHint.setPaintBG(roomHintBgPaint);
		roomHint.setPosition(GameResMgr.roomHintPoint);
		roomHint.setVisible(true);
		roomHint.setPaddingX(3f);
		roomHint.setPaddingY(3f);
		
	}

	/**
	 * Removes every floating sprite and blanks the hint; the hint object itself is kept.
	 */
	public void clear() {
		roomHint.setText("");
		textSprites.clear();
	}

	@Override
	public void doUpdate(float dt) {
		for (ObjTextSprite sprite : textSprites) {
			sprite.doUpdate(dt);
		}

		roomHint.doUpdate(dt);

		// remove every inactive sprite, restarting the scan after each removal
		boolean removed = true;
		while (removed) {
			removed = false;
			// Breaking right after remove is required because continuing the same for-each
			// iterator over the modified LinkedList would throw ConcurrentModificationException.
			for (ObjTextSprite sprite : textSprites) {
				if (!sprite.isActive()) {
					textSprites.remove(sprite);
					removed = true;
					break;
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjTextSprite sprite : textSprites) {
			sprite.doDraw(canvas);
		}
		
		roomHint.doDraw(canvas);
	}

	public void addExp(UiMsgAddExp msg, int seatIndex) {
		// Out-of-range seats and non-positive amounts add nothing; exp 25 gives the text "+ 25
		// xp".
		if (seatIndex < 0 || seatIndex >= numSeats) {
			return;
		}

		if (msg.getExp() <= 0) {
			return;
		}

		String text = String.format("+ %d xp", msg.getExp());

		ObjTextSprite textSprite = new ObjTextSprite(text, expPaint);
		textSprite.setVisible(true);
		// Rises from the player point by FLOATING_TEXT_OFFSET over CHIPS_TIME_LENGTH, 1.5 seconds.
		textSprite.runAction(new ActionMoveTo(playerPoints[seatIndex], playerPoints[seatIndex]
				.add(GameResMgr.FLOATING_TEXT_OFFSET), CHIPS_TIME_LENGTH));
		textSprite.setPosition(playerPoints[seatIndex]);
		textSprite.setPaintBG(roomHintBgPaint);
		textSprite.setPaddingBottom(15f);
		textSprite.setPaddingTop(-15f);
		textSprites.add(textSprite);
	}

	public void playLevelUpAnim() {
		ActionSequeue sequeue = new ActionSequeue();
		String text = MyApplication.getInstance().getString(R.string.game_room_levelup_title);
		ObjTextSprite textSprite = new ObjTextSprite(text, levelUpPaint);
		textSprite.setVisible(true);

		// Always anchored at player point 4, so playerPoints needs at least five entries. The
		// title rises 110 dip in 0.5 seconds (2 × 0.25) and then holds for 2 seconds.
		Vector2 dstPoint = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(MyApplication.getInstance(), 110f)));
		ActionMoveTo action = new ActionMoveTo(playerPoints[4], dstPoint, FLOATING_TEXT_LENGTH * 0.25f);
		ActionStill action1 = new ActionStill(dstPoint, FLOATING_TEXT_LENGTH);
		sequeue.addAction(action);
		sequeue.addAction(action1);
		textSprite.runAction(sequeue);
		textSprite.setPosition(playerPoints[4]);
		textSprites.add(textSprite);
	}

	public void playLevelUpLevelAnim(int level) {
		ActionSequeue sequeue = new ActionSequeue();
		String text = MyApplication.getInstance().getString(R.string.game_room_levelup_level,
				level);
		ObjTextSprite textSprite = new ObjTextSprite(text, levelUpPaint1);
		textSprite.setVisible(true);

		// The level line rises 80 dip in 0.5 seconds and holds for 1.5 seconds, so it sits below
		// the title and leaves before it.
		Vector2 dstPoint = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(MyApplication.getInstance(), 80f)));
		ActionMoveTo action = new ActionMoveTo(playerPoints[4], dstPoint, FLOATING_TEXT_LENGTH * 0.25f);
		ActionStill action1 = new ActionStill(dstPoint, WIN_ANIM_STILL_TIME + 0.5f);
		sequeue.addAction(action);
		sequeue.addAction(action1);
		textSprite.runAction(sequeue);
		textSprite.setPosition(playerPoints[4]);
		textSprites.add(textSprite);
	}
	
	public void playLevelUpChipsAnim(long chips) {
		ActionSequeue sequeue = new ActionSequeue();
		String text = MyApplication.getInstance().getString(R.string.game_room_levelup_chips, chips);
		ObjTextSprite textSprite = new ObjTextSprite(text, levelUpPaint1);
		textSprite.setVisible(true);

		// The chips line rises only 50 dip, lowest of the three level-up lines, and holds for 1.0
		// second.
		Vector2 dstPoint = playerPoints[4].add(new Vector2(0, -DeviceUtil.dip2px(MyApplication.getInstance(), 50f)));
		ActionMoveTo action = new ActionMoveTo(playerPoints[4], dstPoint, FLOATING_TEXT_LENGTH * 0.25f);
		ActionStill action1 = new ActionStill(dstPoint, WIN_ANIM_STILL_TIME);
		sequeue.addAction(action);
		sequeue.addAction(action1);
		textSprite.runAction(sequeue);
		textSprite.setPosition(playerPoints[4]);
		textSprites.add(textSprite);
	}
	
	public void playWinAnim(int seatIndex) {
		if (seatIndex < 0 || seatIndex >= numSeats) {
			return;
		}

		String text = MyApplication.getInstance().getString(R.string.game_room_winner);
		ObjTextSprite textSprite = new ObjTextSprite(text, winnerPaint);
		// The stroke paint outlines the gold winner text, which rises over WINNER_TIME_LENGTH, 1.5
		// seconds.
		textSprite.setPaintStroke(winnerStrokePaint);
		textSprite.setVisible(true);
		textSprite.runAction(new ActionMoveTo(playerPoints[seatIndex], playerPoints[seatIndex]
				.add(GameResMgr.FLOATING_TEXT_OFFSET), WINNER_TIME_LENGTH));
		textSprite.setPosition(playerPoints[seatIndex]);
		textSprites.add(textSprite);
	}
	
	public void showCardType(int bitSetCardType) {
		// Blanks the persistent hint so the card-type label at the same spot is the only text
		// shown there.
		roomHint.setText("");
		String text = CardUtil.getCardTypeString(bitSetCardType);
		ObjTextSprite textSprite = new ObjTextSprite(text, roomHintPaint);
		textSprite.setPaddingX(3f);
		textSprite.setPaddingY(3f);
		textSprite.setPaintBG(roomHintBgPaint);
		textSprite.setPosition(GameResMgr.roomHintPoint);
		textSprite.setVisible(true);
		// The sprite starts at roomHintPoint, but its still action is given winnerCardTypePoint
		// and lasts 2 seconds.
		textSprite.runAction(new ActionStill(GameResMgr.winnerCardTypePoint, 2f));
		textSprites.add(textSprite);
	}
	
	/**
	 * The hint stays until replaced, cleared, or blanked by showCardType.
	 */
	public void showRoomHint(String hint) {
		roomHint.setText(hint);
		roomHint.setVisible(true);
	}
}
