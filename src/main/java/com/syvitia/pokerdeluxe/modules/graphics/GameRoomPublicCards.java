/*
 * Manages the five community cards: dealing, revealing, collecting, and lifting or dimming single
 * cards. Each card keeps its real ID apart from the displayed ID, so it can fly in face down while
 * the real value is already known. Newly dealt cards animate in staggered order with this object
 * as their listener. When a card's animation ends and no card is still animating, the registered
 * listener gets one onGameRoomPublicCardsEnd. setListener must be called before a deal animation
 * ends.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.RoomInfo;
import com.syvitia.pokerdeluxe.uimsg.UiMsgSendPublicCards;
import com.syvitia.pokerdeluxe.util.CardUtil;

public class GameRoomPublicCards extends DrawableObject implements OnPublicCardListener
{
	public static final float			HAND_CARD_ANIM_LENGTH	= 0.5f;

	public static final float			HAND_CARD_DELAY_STEP	= 0.2f;
	
	public static final float			COLLECT_CARD_ANIM_LENGTH	= 0.5f;

	public static final float			COLLECT_CARD_DELAY_STEP	= 0.2f;
	
	/**
	 * Scale animations between this value and 1 take x from -0.5 to 1, so it passes through zero,
	 * while y grows from 0.5.
	 */
	public static final Vector2			SCALE_FROM				= new Vector2(-0.5f,0.5f);

	private ObjPublicCard[]				publicCards				= new ObjPublicCard[5];

	private OnGameRoomPublicCardsListener	listener			= null;
	
	public GameRoomPublicCards()
	{
		for (int i = 0; i < publicCards.length; i++)
		{
			publicCards[i] = new ObjPublicCard(i);
			publicCards[i].clear();
			publicCards[i].setPosition(GameResMgr.sendCardPoint);
		}
	}

	public void setListener(OnGameRoomPublicCardsListener listener)
	{
		this.listener = listener;
	}
	
	public void clear()
	{
		for (int i = 0; i < publicCards.length; i++)
		{
			publicCards[i].clear();
			publicCards[i].setPosition(GameResMgr.sendCardPoint);
			publicCards[i].setScale(GameResMgr.VECTOR_ONE);
		}
	}
		
	@Override
	public void doUpdate(float delta)
	{
		for (int i = 0; i < publicCards.length; i++)
		{
			publicCards[i].doUpdate(delta);
		}
	}
	
	@Override
	public void doDraw(Canvas canvas)
	{
		for (int i = 0; i < publicCards.length; i++)
		{
			publicCards[i].doDraw(canvas);
		}
	}
	
	/**
	 * Counts only slots whose real ID is in 0..51, so hidden and face-down markers are not
	 * counted.
	 */
	public int getNumPublicCards()
	{
		int count = 0;
		
		for (int i = 0; i < publicCards.length; i++)
		{
			if (publicCards[i].getRealCardID() >= 0 && publicCards[i].getRealCardID() <= 51)
			{
				count++;
			}
		}
		
		return count;
	}
	
	/**
	 * For count n, slots at n or above are hidden and reset, slots that already hold a card snap
	 * into place face up, and only new slots animate.
	 */
	public void sendPublicCards(UiMsgSendPublicCards uiMsgSendPublicCards)
	{
		// Counts only animated cards, e.g. a turn after the flop gives slot 3 a delay of 0 rather
		// than 0.6 s.
		int handCardIndex = 0;
		
		for (int i = 0; i < publicCards.length; i++)
		{
			if (i >= uiMsgSendPublicCards.getCount())
			{
				publicCards[i].setRealCardID(CardUtil.INVISIBLE_CARD);
				publicCards[i].setCardID(CardUtil.INVISIBLE_CARD);
				publicCards[i].setPosition(GameResMgr.sendCardPoint);
				publicCards[i].setListener(null);
			}
			else if (publicCards[i].getRealCardID() != CardUtil.INVISIBLE_CARD)
			{
				publicCards[i].setRealCardID(uiMsgSendPublicCards.getCard(i));
				publicCards[i].setCardID(uiMsgSendPublicCards.getCard(i));
				publicCards[i].setPosition(GameResMgr.publicCardPoints[i]);
				publicCards[i].setListener(null);
			}
			else
			{			
				ActionStill actionStill = new ActionStill(GameResMgr.sendCardPoint, handCardIndex * HAND_CARD_DELAY_STEP);				
				ActionCombine actionCombine = new ActionCombine();				
				ActionScaleTo actionScale = new ActionScaleTo(SCALE_FROM, GameResMgr.VECTOR_ONE, HAND_CARD_ANIM_LENGTH);
				ActionMoveTo actionMove = new ActionMoveTo(GameResMgr.sendCardPoint, GameResMgr.publicCardPoints[i], HAND_CARD_ANIM_LENGTH);				
				// Holds 0.7 s at the table spot after landing before the sequence ends.
				ActionStill actionStill2 = new ActionStill(GameResMgr.publicCardPoints[i], 0.7f);				
				ActionSequeue actionSequeue = new ActionSequeue();
				
				actionSequeue.setId(1003);
				
				actionSequeue.addAction(actionStill);
				
				actionCombine.setId(1001);
				actionCombine.addAction(actionScale);
				actionCombine.addAction(actionMove);
				
				actionSequeue.addAction(actionCombine);
				actionSequeue.addAction(actionStill2);
				
				publicCards[i].runAction(actionSequeue);
				// The start pose matches the first animation frame: at the deal point, face down
				// and at the flip scale, with the real ID kept for later.
				publicCards[i].setPosition(GameResMgr.sendCardPoint);
				publicCards[i].setRealCardID(uiMsgSendPublicCards.getCard(i));
				publicCards[i].setCardID(CardUtil.BACK_CARD);
				publicCards[i].setScale(SCALE_FROM);
				publicCards[i].setListener(this);
				
				handCardIndex++;
			}
		}
	}
	
	/**
	 * Collects right to left, e.g. with five cards slot 4 waits 0 s and slot 0 waits 0.8 s.
	 */
	public void collectPublicCards()
	{
		int handCardIndex = 0;
		for (int i = 0; i < publicCards.length; i ++)
		{
			int cardIndex = publicCards.length - i - 1;
			if (publicCards[cardIndex].getRealCardID() != CardUtil.INVISIBLE_CARD)
			{
				ActionStill actionStill = new ActionStill(GameResMgr.publicCardPoints[cardIndex], handCardIndex * HAND_CARD_DELAY_STEP);
				ActionScaleTo actionScale = new ActionScaleTo(GameResMgr.VECTOR_ONE, SCALE_FROM, COLLECT_CARD_ANIM_LENGTH);
				ActionMoveTo actionMove = new ActionMoveTo(GameResMgr.publicCardPoints[cardIndex], GameResMgr.sendCardPoint, COLLECT_CARD_ANIM_LENGTH);
				ActionSequeue actionSequeue = new ActionSequeue();
				
				actionSequeue.setId(1002);
				
				actionSequeue.addAction(actionStill);
				
				ActionCombine actionCombine = new ActionCombine();
				
				actionCombine.setId(1000);
				actionCombine.addAction(actionScale);
				actionCombine.addAction(actionMove);
				
				actionSequeue.addAction(actionCombine);
				
				// Clears the listener so collecting does not raise the deal-end callback, and
				// resets lift and transparency before the card flies back.
				publicCards[cardIndex].setListener(null);
				publicCards[cardIndex].setTransparentMode(false);
				publicCards[cardIndex].liftCard(false);
				publicCards[cardIndex].setScale(GameResMgr.VECTOR_ONE);
				
				publicCards[cardIndex].runAction(actionSequeue);
				
				handCardIndex++;
			}
		}
	}
	
	public void initPublicCards(RoomInfo roomInfo)
	{
		for (int i = 0; i < publicCards.length; i++)
		{
			// Negative values leave the slot unchanged, so only known cards are placed, face up
			// and with no animation.
			int card_Implicit = roomInfo.getPublicCard(i);
			if (card_Implicit >= 0)
			{
				publicCards[i].setRealCardID(card_Implicit);
				publicCards[i].setCardID(card_Implicit);
				publicCards[i].setPosition(GameResMgr.publicCardPoints[i]);
			}
		}
	}

	/**
	 * Returns the real ID even while the card shows its back; the index is not range checked.
	 */
	public int getPublicCard(int index)
	{
		return publicCards[index].getRealCardID();
	}

	public boolean isHandingPublicCards()
	{
		for(int i = 0; i < publicCards.length; i ++)
		{
			if (publicCards[i].isActionRunning())
			{
				return true;
			}
		}
		return false;
	}
	
	public void LiftCard(int cardIdx, boolean lift)
	{
		if (cardIdx >= 0 && cardIdx < publicCards.length)
		{
			publicCards[cardIdx].liftCard(lift);
		}
	}
	
	public void transparentCard(int cardIdx, boolean transparent)
	{
		if (cardIdx >= 0 && cardIdx < publicCards.length)
		{
			publicCards[cardIdx].setTransparentMode(transparent);
		}
	}

	@Override
	public void onPublicCardEnd()
	{
		// Only the last card to finish triggers the callback.
		if (!isHandingPublicCards())
		{
			listener.onGameRoomPublicCardsEnd();
		}
	}
}
