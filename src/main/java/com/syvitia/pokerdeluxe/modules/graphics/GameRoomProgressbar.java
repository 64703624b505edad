/*
 * Draws the turn-countdown bar over the acting player's background, fed by player-progress UI
 * messages. It keeps both the server seat id and the mapped screen seat index, so after a table
 * rotation the two rotate hooks can look up the index again and move the bar. For the main
 * player's own seat, doUpdate plays a hurry sound once per turn when a quarter or less of the time
 * is left. It also posts a local clock message each time the whole remaining second changes.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.msg.MessageMgr;
import com.syvitia.pokerdeluxe.msg.local.MsgLocalClockUpdate;
import com.syvitia.pokerdeluxe.uimsg.UiMsgPlayerProgress;

public class GameRoomProgressbar extends DrawableObject
{
	private ObjProgressBar			progressBar			= null;
	
	private int						seatIndex			= -1;
	
	private int						seatId				= -1;

	private int						numSeats			= 0;

	private Vector2[]				playerPoints		= null;

	private boolean					playSound			= false;
	
	private int						lastRemainSeconds	= 0;
	
	public GameRoomProgressbar(int numSeats, Vector2[] playerPoints)
	{
		progressBar = new ObjProgressBar();
		
		this.numSeats = numSeats;
		this.playerPoints = playerPoints;
	}
	
	/**
	 * Arguments follow setProgress(total, remain) as used in updateProgressBar, so total is 1 and
	 * remaining is 0. seatId is left unchanged here.
	 */
	public void clear()
	{
		progressBar.setProgress(1.0f, 0.0f);
		
		seatIndex = -1;
		
		playSound = false;
		
		lastRemainSeconds = 0;
	}

	public void updateProgressBar(UiMsgPlayerProgress uiMsgPlayerProgress, int seatIndex)
	{
		if (uiMsgPlayerProgress.isShowProgress())
		{
			// Both ids are stored before the range check, so an out-of-range index is remembered
			// but the bar is not moved or restarted.
			this.seatId = uiMsgPlayerProgress.getSeatId();
			this.seatIndex = seatIndex;
			
			if (seatIndex < 0 || seatIndex >= numSeats)
			{
				return;
			}
			
			// Truncated to whole seconds, e.g. 7.9 s gives 7, so doUpdate does not re-announce the
			// starting second.
			lastRemainSeconds = (int)uiMsgPlayerProgress.getRemainTime();
			
			progressBar.setProgress(uiMsgPlayerProgress.getTotalTime(), uiMsgPlayerProgress.getRemainTime());
			progressBar.setRect(playerPoints[seatIndex].x, playerPoints[seatIndex].y, GameResMgr.getInstance().bmpPlayerBackground.getWidth(), GameResMgr.getInstance().bmpPlayerBackground.getHeight());
			
			playSound = true;
		}
		else
		{
			// A hide message for seat -1 clears unconditionally; otherwise it clears only when it
			// names the seat currently shown.
			if (seatIndex == -1 || seatIndex == this.seatIndex)
			{
				clear();
			}
		}
	}
	
	@Override
	public void doUpdate(float delta)
	{
		progressBar.doUpdate(delta);
		
		if (GameRoom.getInstance().getRoleMainPlayerSeatMapIndex() == seatIndex)
		{
			if (playSound && progressBar.getProgress() <= 0.25f)
			{
				SoundMgr.getInstance().playSoundEffect(R.raw.turnhurry);
				playSound = false;
			}
			
			int remainSeconds = (int)progressBar.getRemainTime();
			
			if (lastRemainSeconds != remainSeconds)
			{
				lastRemainSeconds = remainSeconds;
				
				notifyClockUpdate(lastRemainSeconds);
			}
		}
	}

	@Override
	public void doDraw(Canvas canvas)
	{
		progressBar.doDraw(canvas);
	}

	private void notifyClockUpdate(int remainSeconds)
	{		
		MsgLocalClockUpdate msgLocalClockUpdate = new MsgLocalClockUpdate(remainSeconds);
		MessageMgr.getInstance().sendLocalMessage(msgLocalClockUpdate);
	}

	/**
	 * Looks up the stored server seat again after rotation and moves the bar; a missing seat or
	 * mapping leaves it where it was.
	 */
	public void notifyFinishRotate()
	{
		if (seatId == -1)
		{
			return;
		}
		
		seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
		
		if (seatIndex == -1)
		{
			return;
		}
		
		progressBar.setRect(playerPoints[seatIndex].x, playerPoints[seatIndex].y, GameResMgr.getInstance().bmpPlayerBackground.getWidth(), GameResMgr.getInstance().bmpPlayerBackground.getHeight());
	}

	/**
	 * Performs the same remap as notifyFinishRotate.
	 */
	public void notifyCleanRotate()
	{
		if (seatId == -1)
		{
			return;
		}
		
		seatIndex = GameRoom.getInstance().getSeatMapIndex(seatId);
		
		if (seatIndex == -1)
		{
			return;
		}
		
		progressBar.setRect(playerPoints[seatIndex].x, playerPoints[seatIndex].y, GameResMgr.getInstance().bmpPlayerBackground.getWidth(), GameResMgr.getInstance().bmpPlayerBackground.getHeight());
	}
}
