/*
 * Animates envelopes travelling from one seat to another. sendEnvelop starts an envelope at the
 * sender's point and moves it to the receiver's point over ENVELOP_ANIMATION_TIME. doUpdate
 * advances each envelope and removes those that are no longer active.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomEnvelops extends DrawableObject {
	private List<ObjEnvelop> envelops = new LinkedList<ObjEnvelop>(); 
	public static final float ENVELOP_ANIMATION_TIME = 2.0f;
	
	private int numSeats;
	
	private Vector2[] playerPoints;
	
	public GameRoomEnvelops(int numSeats, Vector2[] array){
		envelops.clear();
		
		this.numSeats = numSeats;
		playerPoints = array;
	}
	
	public void clear(){
		envelops.clear();
	}
	
	@Override
	public void doUpdate(float dt) {
		for (ObjEnvelop envelop : envelops) {
			envelop.doUpdate(dt);
		}
		
		boolean repeat = true;
		while(repeat){
			repeat = false;
			// The scan restarts after each removal so the list is never changed under a live
			// iterator.
			for (ObjEnvelop envelop : envelops) {
				if(!envelop.isActive()){
					envelops.remove(envelop);
					repeat = true;
					break;
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjEnvelop envelop : envelops) {
			envelop.doDraw(canvas);
		}
	}	
	
	/**
	 * Both seat indices must lie within 0 to numSeats-1; otherwise nothing is sent.
	 */
	public void sendEnvelop(int from, int to){
		if(from < 0 || from >= numSeats){
			return;
		}
		
		if(to < 0 || to >= numSeats){
			return;
		}
		
		ObjEnvelop obj = new ObjEnvelop();
		obj.setPosition(playerPoints[from]);
		ActionMoveTo still = new ActionMoveTo(playerPoints[from], playerPoints[to], ENVELOP_ANIMATION_TIME);
		obj.runAction(still);

		envelops.add(obj);
	}

}
