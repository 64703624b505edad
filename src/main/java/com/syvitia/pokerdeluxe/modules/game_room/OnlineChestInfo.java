/*
 * Tracks an online chest countdown from server replies: each update stamps the arrival time and
 * stores the chips on offer, the step and the remaining seconds converted to milliseconds, so
 * getSurplusTime can count down locally between messages.
 */
package com.syvitia.pokerdeluxe.modules.game_room;

import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChest;
import com.syvitia.pokerdeluxe.msg.MsgRespOnlineChestReward;

class OnlineChestInfo {
	public int nextChips;
	public long lastTime;
	public byte step = -1;
	public long stampTime;

	public long getSurplusTime() {
		// Example: lastTime 60000 with 15000 ms elapsed since stampTime leaves 45000; once more
		// than 60000 ms have passed, the result is clamped to 0.
		long surplus = lastTime - (System.currentTimeMillis() - stampTime);
		if (surplus <= 0) {
			surplus = 0;
		}
		return surplus;
	}

	public OnlineChestInfo() {

	}

	public void update(MsgRespOnlineChest info) {
		stampTime = System.currentTimeMillis();
		nextChips = info.nextChips;
		lastTime = info.lastTime * 1000;
		step = info.step;
	}

	public void update(MsgRespOnlineChestReward info) {
		stampTime = System.currentTimeMillis();
		nextChips = info.nextChips;
		lastTime = info.nextTimes * 1000;
		step = info.step;
	}

	public boolean isOverTop() {
		return nextChips == 0;
	}

	public void clear() {
		stampTime = 0;
		nextChips = 0;
		lastTime = 0;
		step = -1;
	}

	public static boolean isTop(int step) {
		return step == 0;
	}
}
