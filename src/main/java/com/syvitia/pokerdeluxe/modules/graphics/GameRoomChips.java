/*
 * Animates betting chips between seats and the pot. Each seat has a stack at its own position, and
 * the pool stack sits at the pool point. Bets collected into the pot fly as single chips from the
 * seat stacks to the pool, while payouts fly from the pool to a player. When a payout finishes,
 * its amount is handed to GameRoomSeats, so setGameRoomSeats must be called before any dispatch
 * can end. rotate shifts the seat stacks when the seat view turns.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.SoundMgr;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateBonusPool;
import com.syvitia.pokerdeluxe.uimsg.UiMsgUpdateSeatInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GameRoomChips extends DrawableObject {
	private static final float CHIP_DISPATCH_TIME = 1.0f;
	private static final float CHIP_COLLECT_TIME = 0.7f;
	
	private GameRoomSeats gameRoomSeats;
	
	/**
	 * Collect animations, from seat to pool, that vanish on arrival.
	 */
	private List<ObjChipSingle> chipSingles = new LinkedList<ObjChipSingle>();
	/**
	 * Payout animations, from pool to player, that credit the seat on arrival.
	 */
	private List<ObjChip> chips = new LinkedList<ObjChip>();
	private ObjChip poolChip = new ObjChip();
	private ObjChip[] seatChips;
	private Vector2[] playerPoints;
	private int numSeats;

	public GameRoomChips(int numSeats, Vector2[] array1, Vector2[] array2) {
		this.numSeats = numSeats;
		seatChips = new ObjChip[numSeats];
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i] = new ObjChip();
			seatChips[i].setPosition(array1[i]);
		}

		poolChip.setPosition(GameResMgr.poolPoint);
		poolChip.setPool(true);
		
		playerPoints = array2;
	}
	
	public void setGameRoomSeats(GameRoomSeats gameRoomSeats) {
		this.gameRoomSeats = gameRoomSeats;
	}

	public void clear() {
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i].clear();
		}
		poolChip.clear();
	}

	public void doUpdate(float dt) {
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i].doUpdate(dt);
		}
		poolChip.doUpdate(dt);
		Iterator<ObjChipSingle> iter = chipSingles.iterator();
		while (iter.hasNext()) {
			ObjChipSingle chipSingle = iter.next();
			chipSingle.doUpdate(dt);
			if (!chipSingle.isAlive()) {
				iter.remove();
			}
		}

		Iterator<ObjChip> iterChips = chips.iterator();
		while (iterChips.hasNext()) {
			ObjChip chip = iterChips.next();
			chip.doUpdate(dt);
			// A finished payout is removed and its amount added to the seat at the chip's stored
			// index.
			if (!chip.isAlive()) {
				iterChips.remove();

				final int index = chip.getIndex();
				gameRoomSeats.addChipRemain(index, chip.getChip());
			}
		}
	}

	public void doDraw(Canvas canvas) {
		for (int i = 0; i < seatChips.length; i++) {
			seatChips[i].doDraw(canvas);
		}
		poolChip.doDraw(canvas);
		for (int i = 0; i < chipSingles.size(); i++) {
			chipSingles.get(i).doDraw(canvas);
		}
		// Drawing uses index access; an IndexOutOfBoundsException is printed and the chip skipped.
		for (int i = 0; i < chips.size(); i++) {
			try {
				chips.get(i).doDraw(canvas);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean hasPool() {
		return poolChip.getChip() > 0;
	}

	/**
	 * Ignores out-of-range view indices and a zero or negative chipOnTable; the sound plays only
	 * when the stack amount actually changes.
	 */
	public void updatePlayerChips(UiMsgUpdateSeatInfo msg, int viewIndex) {
		if (viewIndex >= 0 && viewIndex < numSeats) {
			if (msg.getChipOnTable() > 0) {
				if (seatChips[viewIndex].getChip() != msg.getChipOnTable()) {
					seatChips[viewIndex].setChip(msg.getChipOnTable());
					
					SoundMgr.getInstance().playSoundEffect(R.raw.throw_out_chips);
				}
			}
		}
	}

	/**
	 * The pool shows the sum of positive pools only, e.g. pools 300, 0 and 150 show 450. Each
	 * non-empty seat stack then launches a collect animation and every stack is cleared. The
	 * result is always true.
	 */
	public boolean updatePools(UiMsgUpdateBonusPool msg) {
		long total = 0;
		for (int i = 0; i < msg.getNumPools(); i++) {
			long p = msg.getPool(i);
			if (p > 0) {
				total += p;
			}
		}

		poolChip.setChip(total);

		for (int i = 0; i < seatChips.length; i++) {
			if (seatChips[i].getChip() > 0) {
				playCollectChips(seatChips[i].getChip(), i);
			}
			seatChips[i].clear();
		}
		return true;
	}

	public void setPoolChip(long chip) {
		poolChip.setChip(chip);
	}

	public void playDispatchChips(long chipNum, int mapIndex) {
		// The pool amount drops at once when the payout starts, not when it lands.
		poolChip.setChip(poolChip.getChip() - chipNum);
		ObjChip chip = new ObjChip();
		chip.setChip(chipNum);
		chip.setIndex(mapIndex);

		// Destination is the player point shifted by the shared player-chips offset, reached over
		// CHIP_DISPATCH_TIME.
		Vector2 pos1 = playerPoints[mapIndex].add(GameResMgr.playerChipsOffset.x, GameResMgr.playerChipsOffset.y);
		chip.setPosition(GameResMgr.poolPoint);
		ActionMoveTo move = new ActionMoveTo(GameResMgr.poolPoint, pos1, CHIP_DISPATCH_TIME);
		chip.runAction(move);

		chips.add(chip);
	}

	private void playCollectChips(long chipNum, int mapIndex) {
		ObjChipSingle chipSingle = new ObjChipSingle();
		chipSingle.setChips(chipNum);
		Vector2 srcPoint = seatChips[mapIndex].getPosition();
		chipSingle.setPosition(srcPoint);
		ActionMoveTo move = new ActionMoveTo(srcPoint, GameResMgr.poolPoint, CHIP_COLLECT_TIME);
		chipSingle.runAction(move);

		chipSingles.add(chipSingle);
	}

	public void playPoolReturnChips(long chipNum, int netPos) {
		// Converts the network seat position to the view index before dispatching.
		int mapIndex = GameRoom.getInstance().getSeatMapIndex(netPos);
		playDispatchChips(chipNum, mapIndex);
	}

	public void clearAnim() {
		chipSingles.clear();
		chips.clear();
	}

	/**
	 * Positive counts turn clockwise; zero or negative counts go counterclockwise by the absolute
	 * value, and zero leaves every stack in place.
	 */
	public void rotate(int rotateNum) {
		if (rotateNum > 0) {
			rotateClockwise(rotateNum);
		} else {
			rotateCounterclockwise(-rotateNum);
		}
	}

	private void rotateClockwise(int rotateNum) {
		// All data is copied out first so that writing a stack never reads data already moved into
		// it.
		List<ObjChip.ChipData> temp = new ArrayList<ObjChip.ChipData>();
		int index = 0;
		for (int i = 0; i < seatChips.length; i++) {
			temp.add(seatChips[i].getChipData());
		}

		for (int i = 0; i < seatChips.length; i++) {
			// Data at seat i moves to (i + n) mod seats, e.g. with 6 seats and n = 2, seat 5 goes
			// to seat 1.
			index = (i + rotateNum) % seatChips.length;
			seatChips[index].setChipData(temp.get(i));
		}
	}

	private void rotateCounterclockwise(int rotateNum) {
		List<ObjChip.ChipData> temp = new ArrayList<ObjChip.ChipData>();
		int index = 0;
		for (int i = 0; i < seatChips.length; i++) {
			temp.add(seatChips[i].getChipData());
		}

		for (int i = 0; i < seatChips.length; i++) {
			// Data at seat i moves to i - n, wrapped once by adding the seat count, e.g. with 6
			// seats and n = 2, seat 0 goes to 4; n must not exceed the seat count for the index to
			// stay in range.
			index = i - rotateNum;
			if (index < 0)
				index += seatChips.length;
			seatChips[index].setChipData(temp.get(i));
		}
	}
}
