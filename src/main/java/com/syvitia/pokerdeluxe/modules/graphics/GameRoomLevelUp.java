/*
 * Plays a chained level-up celebration of three steps, each half a second after the last, driven
 * by one timer. addLeveUpData stores the level and reward and starts the chain. Each timeout plays
 * a sprite animation and one of three flowers, then arms the next step. setGameRoomSprite must be
 * called before the first timeout fires.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

public class GameRoomLevelUp extends DrawableObject implements OnGameRoomTimerListener
{
	public static final float		WIN_TIME_IMMIDLITY		= 0.5f;

	public static final float		WIN_START_TIME			= 0.0f;
	
	public static final int			STATE_LEVEL_UP			= 1;
	
	public static final int			STATE_LEVEL_UP_LEVEL	= 2;
	
	public static final int			STATE_LEVEL_UP_CHIPS	= 3;
	
	/**
	 * Replaced on each call to addLeveUpData; the later steps read whatever is stored when they
	 * fire.
	 */
	public LevelUpAnimData			levelUpData;

	private ArrayList<GameRoomFlower>	flowers					= new ArrayList<GameRoomFlower>();

	private ObjTimer				luTimer					= null;

	private GameRoomSprite			gameRoomSprite			= null;
	
	public GameRoomLevelUp()
	{
		luTimer = new ObjTimer(this);

		for (int i = 0; i < 3; i++)
		{
			// Flower durations step down as 2.0, 1.5 and 1.0.
			GameRoomFlower flower = new GameRoomFlower(2.0f - i * 0.5f);
			flowers.add(flower);
		}
	}

	public void clear()
	{
		luTimer.startTimer(WIN_START_TIME, 0);
	}

	public void setGameRoomSprite(GameRoomSprite gameRoomSprite)
	{
		this.gameRoomSprite = gameRoomSprite;
	}

	public void addLeveUpData(int level, long rewardChips)
	{
		levelUpData = new LevelUpAnimData(level, rewardChips);

		// While a chain is running it is not restarted, so a second level-up only updates the data
		// that the remaining steps will show.
		if (!luTimer.isActive())
		{
			luTimer.setId(STATE_LEVEL_UP);
			luTimer.startTimer(WIN_START_TIME, 1);
		}
	}

	@Override
	public void doUpdate(float delta)
	{
		luTimer.doUpdate(delta);
		
		Iterator<GameRoomFlower> iterators = flowers.iterator();

		while (iterators.hasNext())
		{
			GameRoomFlower object = iterators.next();
			object.doUpdate(delta);
		}
	}

	@Override
	public void doDraw(Canvas canvas)
	{
		Iterator<GameRoomFlower> iterators = flowers.iterator();

		while (iterators.hasNext())
		{
			GameRoomFlower object = iterators.next();
			object.doDraw(canvas);
		}
	}

	@Override
	public void onGameRoomTimerTimeOut(int id)
	{
		switch (id)
		{
			// The first step shows the level-up banner and arms the level step.
			case STATE_LEVEL_UP:
			{
				luTimer.setId(STATE_LEVEL_UP_LEVEL);
				luTimer.startTimer(WIN_TIME_IMMIDLITY, 1);
				
				gameRoomSprite.playLevelUpAnim();
				flowers.get(0).playWinAnimation(new Vector2(570.0f, 280.0f));
				
				break;
			}
			case STATE_LEVEL_UP_LEVEL:
			{
				luTimer.setId(STATE_LEVEL_UP_CHIPS);
				luTimer.startTimer(WIN_TIME_IMMIDLITY, 1);
				
				gameRoomSprite.playLevelUpLevelAnim(levelUpData.level);
				flowers.get(1).playWinAnimation(new Vector2(620.0f, 350.0f));
				
				break;
			}
			// The last step arms no further timer, so the chain ends here.
			case STATE_LEVEL_UP_CHIPS:
			{				
				gameRoomSprite.playLevelUpChipsAnim(levelUpData.rewardChips);
				flowers.get(2).playWinAnimation(new Vector2(590.0f, 300.0f));
				
				break;
			}
			default:
				break;
		}
	}

	private class LevelUpAnimData
	{		
		private int level	= 0;	
		private long rewardChips = 0;
		
		public LevelUpAnimData(int level, long rewardChips)
		{
			setRewardChips(rewardChips);
			setLevel(level);
		}
		
		public long getRewardChips()
		{
			return rewardChips;
		}
		
		public void setRewardChips(long rewardChips)
		{
			this.rewardChips = rewardChips;
		}
		
		public int getLevel()
		{
			return level;
		}
		
		public void setLevel(int level)
		{
			this.level = level;
		}
	}
}
