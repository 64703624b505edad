/*
 * Moves position in a straight line from posStart to posEnd at constant speed over durationTime,
 * then stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLinearMoveTo extends ActionBase {

	private Vector2 posStart = new Vector2();
	private Vector2 posEnd = new Vector2();
	private float durationTime = 0.0f;
	private Vector2 direction = new Vector2();
	private float currTime = 0.0f;
	
	public ActionLinearMoveTo(Vector2 posStart, Vector2 posEnd, float durationTime) {
		this.posStart = posStart;
		this.posEnd = posEnd;
		this.durationTime = durationTime;
		reset();
	}
	
	@Override
	protected void doUpdate(float dt) {
		if (!isRunning()) {
			return;
		}
		
		currTime += dt;
		
		if (currTime > durationTime) {
			// Past the duration it snaps to posStart plus the full offset, that is posEnd, and
			// sets it before stop so the listener still hears it.
			setPosition(posStart.add(direction));
			stop();
		} else {
			// E.g. start (0,0), end (100,50), duration 2: at currTime 0.5 the rate is 0.25 and the
			// position is (25,12.5).
			float rate = currTime / durationTime;
			setPosition(posStart.add(direction.mul(rate)));
		}
	}

	@Override
	protected void reset() {
		direction = posEnd.sub(posStart);
		currTime = 0.0f;
	}

}
