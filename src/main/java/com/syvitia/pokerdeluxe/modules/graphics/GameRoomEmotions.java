/*
 * Shows emoticons at players' seats. playEmotion places an emotion object on a player point and
 * holds it there with a still action for EMOTION_TIME_LENGTH. doUpdate advances them all and
 * removes those that are no longer active.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.LinkedList;
import java.util.List;

public class GameRoomEmotions extends DrawableObject {
	private List<ObjEmotion> emotions = new LinkedList<ObjEmotion>(); 
	public static final float EMOTION_TIME_LENGTH  = 3.0f;
	
	private int numSeats;
	
	private Vector2[] playerPoints;
	
	public GameRoomEmotions(int numSeats, Vector2[] array){
		emotions.clear();
		
		this.numSeats = numSeats;
		playerPoints = array;
	}
	
	public void clear(){
		emotions.clear();
	}
	
	@Override
	public void doUpdate(float dt) {
		for (ObjEmotion emotion : emotions) {
			emotion.doUpdate(dt);
		}
		
		boolean repeat = true;
		// Each removal restarts the scan, because removing during a for-each would break the
		// iterator; the loop ends after a full pass finds nothing inactive.
		while(repeat){
			repeat = false;
			for (ObjEmotion emotion : emotions) {
				if(!emotion.isActive()){
					emotions.remove(emotion);
					repeat = true;
					break;
				}
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		for (ObjEmotion emotion : emotions) {
			emotion.doDraw(canvas);
		}
	}	
	
	public void playEmotion(int netPos, int emotionId){
		// netPos indexes playerPoints directly, so values outside 0 to numSeats-1 are ignored.
		if(netPos < 0 || netPos >= numSeats){
			return;
		}
		
		ObjEmotion obj = new ObjEmotion();
		obj.setEmotionId(emotionId);
		ActionStill still = new ActionStill(playerPoints[netPos], EMOTION_TIME_LENGTH);
		obj.runAction(still);
		obj.setPosition(playerPoints[netPos]);
		
		emotions.add(obj);
	}

}
