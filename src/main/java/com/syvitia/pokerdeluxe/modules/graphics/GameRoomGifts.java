/*
 * Animates gifts passing between seats. giveGift creates a gift item tagged with both IDs, starts
 * it at the giver's point and moves it to the receiver's point plus that seat's trinket offset
 * over GIVE_GIFT_LENGTH. doUpdate advances every gift and removes inactive ones, restarting the
 * scan after each removal so the list is never changed during iteration.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomGifts extends DrawableObject {
	private List<ObjGiftItem> gifts = new LinkedList<ObjGiftItem>(); 
	public static final float GIVE_GIFT_LENGTH = 1.0f;
	
	private int numSeats;
	
	private Vector2[] playerPoints;
	/**
	 * Per-seat offsets from the player point to where a received gift comes to rest.
	 */
	private Vector2[] playerTrinketOffsets;
	
	public GameRoomGifts(int numSeats, Vector2[] array1, Vector2[] array2){
		gifts.clear();
		this.numSeats = numSeats;
		playerPoints = array1;
		playerTrinketOffsets = array2;
	}
	
	public void clear(){
		gifts.clear();
	}
	
	@Override
	public void doUpdate(float dt) {
		for (ObjGiftItem gift : gifts) {
			gift.doUpdate(dt);
		}
		
		boolean repeat = true;
		while(repeat){
			repeat = false;
			for (ObjGiftItem emotion : gifts) {
				if(!emotion.isActive()){
					gifts.remove(emotion);
					repeat = true;
					break;
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjGiftItem gift : gifts) {
			gift.doDraw(canvas);
		}
	}
	
	/**
	 * Both seats must be within 0 to numSeats-1, since they index the point arrays directly;
	 * otherwise the call does nothing.
	 */
	public void giveGift(int from, int to, int vid, long gid){
		if(from < 0 || from >= numSeats){
			return;
		}
		
		if(to < 0 || to >= numSeats){
			return;
		}
		
		ObjGiftItem obj = new ObjGiftItem();
		obj.setGiftID(vid, gid);
		obj.setPosition(playerPoints[from]);
		ActionMoveTo move = new ActionMoveTo(playerPoints[from], playerPoints[to].add(playerTrinketOffsets[to]), GIVE_GIFT_LENGTH);
		obj.runAction(move);
		gifts.add(obj);
	}
}
