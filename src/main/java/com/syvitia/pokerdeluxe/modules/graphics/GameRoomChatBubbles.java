/*
 * Keeps at most one timed chat or voice bubble per seat, keyed by seat number, and paints them
 * above players. addChatBubble builds a bubble, anchors it beside the seat and starts a still
 * action; doUpdate advances every bubble and then drops those no longer alive. All access to the
 * map happens under the instance lock.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class GameRoomChatBubbles extends DrawableObject {
	public enum ChatType{
		Message,
		Voice,
	};
	
	
	
	/**
	 * Length handed to each bubble's ActionStill, which keeps the bubble alive at its anchor.
	 */
	private static final float BUBBLE_STILL = 3.0f;
	
	private int seatNum;
	
	private Vector2[] playerPoints;
	
	private Vector2[]chatBubbleOffsets;
	/**
	 * Per-seat bubble style: 1 selects the first drawable set anchored bottom-left; any other
	 * value selects the second set anchored bottom-right.
	 */
	private int[]chatBubbleDrawableIndex;
	
	
	private Map<Integer, ObjChatBubble> chatBubbles = new HashMap<Integer, ObjChatBubble>(); 
    
	public GameRoomChatBubbles(int numSeats, Vector2[] array, Vector2[]cOffsets, int[]chatIndex){
		seatNum = numSeats;
		playerPoints = array;
		chatBubbleOffsets = cOffsets;
		chatBubbleDrawableIndex = chatIndex;
	}
	
	@Override
	public void doUpdate(float dt) {
		synchronized (this) {
	        for (ObjChatBubble value : chatBubbles.values()) {
	        	value.doUpdate(dt);
			} 
			
			// Dead bubbles are removed in a second pass by seat key, so the map is never changed
			// while its values are being iterated; any exception here is swallowed.
			try {
				for (int i = 0; i < seatNum; i++) {
					ObjChatBubble bubble = chatBubbles.get(i);
					if (bubble != null && !bubble.isAlive())
						chatBubbles.remove(i);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas) {
		synchronized (this) {
			for (ObjChatBubble value : chatBubbles.values()) {
	        	value.doDraw(canvas);
			}
		}
	}

	public void clear() {
		synchronized (this) {
			chatBubbles.clear();
		}
	}
	
	/**
	 * The bubble is built outside the lock and only the map insert is locked; a new message for a
	 * seat replaces that seat's current bubble.
	 */
	public void addChatBubble(ChatType type, int seat, String text) {
		// Bubble bounds are one sixth of the window in each direction.
		int width = MyApplication.getInstance().getWindowWidth() / 6;
		int height = MyApplication.getInstance().getWindowHeight() / 6;
		
		Drawable bubble = null;
		Rect padding = null;
		
		if(chatBubbleDrawableIndex[seat] == 1){
			if (type == ChatType.Message) {
				bubble = GameResMgr.getInstance().drawChatBubble1;
				padding = GameResMgr.getInstance().paddingChatBubble1;
			} else {
				bubble = GameResMgr.getInstance().drawVoiceBubble1;
				padding = GameResMgr.getInstance().paddingVoiceBubble1;
			}
		}else{
			if (type == ChatType.Message) {
				bubble = GameResMgr.getInstance().drawChatBubble2;
				padding = GameResMgr.getInstance().paddingChatBubble2;
			} else {
				bubble = GameResMgr.getInstance().drawVoiceBubble2;
				padding = GameResMgr.getInstance().paddingVoiceBubble2;
			}
		}
		
		ObjChatBubble chatBubble = new ObjChatBubble(text, width, height, bubble, padding);
		// The anchor is the player point plus this seat's offset, and the still action holds the
		// bubble there.
		Vector2 offset = playerPoints[seat].add(chatBubbleOffsets[seat]);
		if(chatBubbleDrawableIndex[seat] == 1){
			chatBubble.setBottomLeftPosition(offset);
		}else{
			chatBubble.setBottomRightPosition(offset);
		}
		ActionStill still = new ActionStill(offset, BUBBLE_STILL);
        chatBubble.runAction(still);
        
        synchronized (this) {
        	chatBubbles.put(seat, chatBubble);
        }
	}
}
