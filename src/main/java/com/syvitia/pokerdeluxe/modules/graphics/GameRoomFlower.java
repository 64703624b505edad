/*
 * Plays a burst of flower sprites around a point to mark a win. playWinAnimation replaces any
 * current flowers with a ring built by getOval. Each flower flies out from the centre and then
 * drifts, and doUpdate removes flowers that are no longer active.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.MyApplication;

import java.util.ArrayList;
import java.util.Random;

public class GameRoomFlower extends DrawableObject {
	/**
	 * Ring radius in layout units, before scaling.
	 */
	private int radius  = 80;
	
	Random random = new Random();
	
	ArrayList<ObjLevelUpFlowerItem> flowers = new ArrayList<ObjLevelUpFlowerItem>();

	/**
	 * Duration of the drift stage of each flower.
	 */
	float still;
	
	float scaleX, scaleY;
	
	public GameRoomFlower(float still) {
		super();
		this.still = still;
		
		// Scale factors that map an 800 by 480 layout onto the actual window.
		scaleX = MyApplication.getInstance().getWindowWidth() / 800.0f;
		scaleY = MyApplication.getInstance().getWindowHeight() / 480.0f;
	}

	@Override
	public void doUpdate(float dt) {
		try {
			for (ObjLevelUpFlowerItem flower : flowers) {
				flower.doUpdate(dt);
			}
			
			boolean repeat = true;
			// The scan restarts after each removal, because removing inside a for-each would break
			// the iterator.
			while(repeat){
				repeat = false;
				for (ObjLevelUpFlowerItem flower : flowers) {
					if(!flower.isActive()){
						flowers.remove(flower);
						repeat = true;
						break;
					}
				}
			}	
		} catch (OutOfMemoryError e) {
			
		}
		
	}

	@Override
	public void doDraw(Canvas canvas) {
		try {
			for (ObjLevelUpFlowerItem flower : flowers) {
				flower.doDraw(canvas);
			}
		} catch (Exception e) {
			
		}
	}

	public void clear() {

	}
	
	public void playWinAnimation(Vector2 position){
		flowers.clear();
		flowers.addAll(getOval(position, radius));
	}
	
   /**
    * Builds 20 flowers, one every 18 degrees, using 3.14 for pi. Each ring point is scaled and
    * then jittered by random.nextInt() % 25, which can be negative, so the offset ranges from -24
    * to 24. Each flower gets an image index from 0 to 11 and a sequence: a move from centerPos to
    * the point over 0.5, then a 30-unit move along y over still.
    */
   public ArrayList<ObjLevelUpFlowerItem> getOval(Vector2 centerPos,int radius) {
	   ArrayList<ObjLevelUpFlowerItem> os = new ArrayList<ObjLevelUpFlowerItem>();
        for(int i = 0; i<360; i+=18) {
            float x = (float)(centerPos.x + radius * Math.cos(i * 3.14 / 180.0));
            x=x*scaleX+random.nextInt()%25;
            float y = (float)(centerPos.y + radius * Math.sin(i * 3.14 / 180.0));
            y=y*scaleY+random.nextInt()%25;
            Vector2 v = new Vector2(x, y);
        	ObjLevelUpFlowerItem flower = new ObjLevelUpFlowerItem (random.nextInt(12));

            ActionSequeue resolution = new ActionSequeue();
            ActionMoveTo move1 = new ActionMoveTo(centerPos, v, 0.5f);
            ActionStill actionStill = new ActionStill(v, still);
            ActionMoveTo move2 = new ActionMoveTo(v, v.add(0.0f, 30.0f), still);
            resolution.addAction(move1);
            resolution.addAction(move2);
            
            flower.runAction(resolution);
            
            os.add(flower);
        }
        return os;
    }  
}
