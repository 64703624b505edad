/*
 * Keeps two animated hand-card sprites per seat, stored at index seat*2 + card, and deals them
 * from the shared deal point to the seats. Each dealt card registers this object as its listener,
 * and onGetHandCard writes the landed card into the seat's card slot. The fold, remove and show
 * methods skip the sprites and write to the seat slots directly. setGameRoomSeats must be called
 * before any dealing or folding, since those paths dereference gameRoomSeats.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.GameRoomMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;

import java.util.ArrayList;
import java.util.List;

public class GameRoomHandCards extends DrawableObject implements OnHandCardListener
{
	public static final float				CARD_ANIM_LENGTH			= 0.8f;
	
	public static final float				BEGIN_TIME					= 0.1f;
	
	public static final Vector2				SCALE_FROM					= new Vector2(0.65f,0.65f);

	private int								numSeats;

	/**
	 * Length is numSeats * 2, so seat s owns slots 2s and 2s+1.
	 */
	private ObjHandCard[]					handCards;
	
	private GameRoomSeats					gameRoomSeats				= null;
	
	public GameRoomHandCards(int numSeats)
	{		
		this.numSeats = numSeats;
		
		handCards = new ObjHandCard[numSeats * 2];
		
		for (int i = 0; i < handCards.length; i++)
		{
			handCards[i] = new ObjHandCard();
			handCards[i].clear();
		}
	}
	
	public void setGameRoomSeats(GameRoomSeats gameRoomSeats)
	{
		this.gameRoomSeats = gameRoomSeats;
	}
	
	@Override
	public void doUpdate(float delta)
	{
		for (int i = 0; i < handCards.length; i++)
		{
			handCards[i].doUpdate(delta);
		}
	}
	
	@Override
	public void doDraw(Canvas canvas)
	{
		for (int i = 0; i < handCards.length; i++)
		{
			handCards[i].doDraw(canvas);
		}
	}	
	
	public void clear()
	{
		for (int i = 0; i < handCards.length; i++)
		{
			handCards[i].clear();
			handCards[i].setPosition(GameResMgr.sendCardPoint);		
		}
	}
	
	/**
	 * Deals in two rounds of one card per occupied seat, starting at firstSeatIndex and wrapping,
	 * so every seat gets its first card before any seat gets its second.
	 */
	public void sendHandCards(int firstSeatIndex, int numPlayerCards, int[] cardIDs)
	{		
		int cardCount = 0;
		
		int mainPlayerSeatServerIndex = GameRoom.getInstance().getSeatMapIndex(GameRoomMgr.getInstance().getRoleMainPlayerSeatId());
		
		for (int i = 0; i < 2; i++)
		{		
			for (int j = 0; j < numSeats; j++)
			{
				// Wraps the deal order, e.g. with 6 seats and firstSeatIndex 4 the order is 4, 5,
				// 0, 1, 2, 3.
				int seatIndex = (firstSeatIndex + j) % numSeats;
				
				if (gameRoomSeats.isEmptySeat(seatIndex))
				{
					continue;
				}
				
				int cardID = CardUtil.BACK_CARD;
				
				if (seatIndex == numPlayerCards)
				{
					cardID = cardIDs[i];
				}
				
				Vector2 toPosition = null;
				
				// Only the main player's cards fly to visible card positions; other seats' cards
				// fly to one shared hidden position per seat.
				if (mainPlayerSeatServerIndex == seatIndex)
				{
					toPosition = gameRoomSeats.getSeatCardPosition(seatIndex, i);
				}
				else
				{
					toPosition = gameRoomSeats.getInvisibleCardPosition(seatIndex);
				}
				
				handCards[seatIndex * 2 + i].setCardID(cardID);
				handCards[seatIndex * 2 + i].setPosition(GameResMgr.sendCardPoint);
				handCards[seatIndex * 2 + i].setSendCardIndex(i);
				handCards[seatIndex * 2 + i].setSendSeatIndex(seatIndex);
				handCards[seatIndex * 2 + i].setOnHandCardListener(this);
				
				ActionMoveTo actionMove = new ActionMoveTo(GameResMgr.sendCardPoint, toPosition, CARD_ANIM_LENGTH);
				ActionRotateTo actionRotate = new ActionRotateTo(0, 360, CARD_ANIM_LENGTH);
				ActionScaleTo actionScale = new ActionScaleTo(SCALE_FROM, SCALE_FROM, CARD_ANIM_LENGTH);
			
				ActionCombine actionCombine = new ActionCombine();
				actionCombine.addAction(actionMove);
				actionCombine.addAction(actionRotate);
				actionCombine.addAction(actionScale);
				
				// Staggers the deal by counting only cards actually dealt, e.g. with 3 occupied
				// seats round one waits 0, 0.1 and 0.2 s and round two waits 0.3, 0.4 and 0.5 s.
				ActionStill actionStill = new ActionStill(GameResMgr.sendCardPoint, cardCount * BEGIN_TIME);
				actionStill.setId(1000);
				
				ActionSequeue actionSequeue = new ActionSequeue();
				
				actionSequeue.addAction(actionStill);
				actionSequeue.addAction(actionCombine);
				
				handCards[seatIndex * 2 + i].setScale(SCALE_FROM);
				handCards[seatIndex * 2 + i].setRotation(0);
				handCards[seatIndex * 2 + i].runAction(actionSequeue);
				
				cardCount++;
			}
		}
	}
	
	/**
	 * A seatIndex of -1 means no seat and does nothing.
	 */
	public void sendOneHandCards(int seatIndex, int[] cardIDs)
	{
		if (seatIndex == -1)
		{
			return;
		}
		
		for (int i = 0; i < 2; i++)
		{
			// A card still in flight has its ID replaced, so the listener writes the new ID when
			// it lands; a card that has landed is written straight to the seat.
			if (handCards[seatIndex * 2 + i].isSendingCard())
			{
				handCards[seatIndex * 2 + i].setCardID(cardIDs[i]);
			}
			else
			{
				gameRoomSeats.setSeatCard(seatIndex, i, cardIDs[i]);
			}
		}
	}
	
	public void foldHandCards(int seatIndex)
	{
		if (seatIndex == -1)
		{
			return;
		}
		
		for (int i = 0; i < 2; i++)
		{
			gameRoomSeats.setSeatCard(seatIndex, i, CardUtil.INVISIBLE_CARD);
		}
	}
	
	public void removeAllHandCards()
	{
		for (int j = 0; j < numSeats; j++)
		{
			for (int i = 0; i < 2; i++)
			{
				gameRoomSeats.setSeatCard(j, i, CardUtil.INVISIBLE_CARD);
			}
		}
	}
	
	/**
	 * Hides only face-up cards, and leaves face-down and already hidden slots as they are.
	 */
	public void foldDisplayHandCards()
	{
		for (int j = 0; j < numSeats; j++)
		{
			for (int i = 0; i < 2; i++)
			{
				int card = gameRoomSeats.getSeatCard(j, i);
				
				if (card == CardUtil.BACK_CARD || card == CardUtil.INVISIBLE_CARD)
				{
					continue;
				}
				
				gameRoomSeats.setSeatCard(j, i, CardUtil.INVISIBLE_CARD);
			}
		}
	}

	/**
	 * Callback registered on each dealt card in sendHandCards; it copies the card into the
	 * matching seat slot.
	 */
	@Override
	public void onGetHandCard(int cardID, int seatServerIndex, int cardIndex)
	{
		gameRoomSeats.setSeatCard(seatServerIndex, cardIndex, cardID);
	}

	public void finish()
	{
		for (int i = 0; i < handCards.length; i++)
		{
			handCards[i].forceFinish();
		}
	}
	
	/**
	 * The sign picks the direction; a step of 0 takes the counterclockwise path and leaves every
	 * entry in place.
	 */
	public void rotate(int rotateStep)
	{	
		if (rotateStep > 0)
		{
			rotateClockwise(rotateStep);
		}
		else
		{
			rotateCounterclockwise(-rotateStep);
		}		
	}
	
	private void rotateClockwise(int rotateStep)
	{
		List<ObjHandCard.HandCardData> tempList = new ArrayList<ObjHandCard.HandCardData>();
		
		for (int i = 0; i < handCards.length; i++)
		{
			tempList.add(handCards[i].getHandCardData());
		}
		
		for (int i = 0; i < handCards.length; i++)
		{
			// Moves entry i to (i + rotateStep) mod length, e.g. with 12 slots and step 3, entry
			// 10 moves to slot 1.
			handCards[(i + rotateStep) % handCards.length].setHandCardData(tempList.get(i));
		}
	}
	
	private void rotateCounterclockwise(int rotateStep)
	{
		List<ObjHandCard.HandCardData> tempList = new ArrayList<ObjHandCard.HandCardData>();
		
		for (int i = 0; i < handCards.length; i++)
		{
			tempList.add(handCards[i].getHandCardData());
		}
		
		for (int i = 0; i < handCards.length; i++)
		{
			// Wraps only once, so a step larger than the array length would give a negative index.
			int index = i - rotateStep;
			
			if (index < 0)
			{
				index = index + handCards.length;
			}
			
			handCards[index].setHandCardData(tempList.get(i));
		}
	}
}
