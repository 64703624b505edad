/*
 * Moves position from posStart to posEnd over durationTime, shaping the time fraction with
 * RenderUtil.quartInterplot before it scales the offset. Once the time passes the duration, it
 * lands exactly on posEnd and stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionMoveTo extends ActionBase {
	
	private Vector2 posStart = new Vector2();
	private Vector2 posEnd = new Vector2();
	private float durationTime = 0.0f;
	private Vector2 direction = new Vector2();
	private float currTime = 0.0f;
	
	public ActionMoveTo(Vector2 posStart, Vector2 posEnd, float durationTime) {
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
		
		// dt accumulates, so one large dt can jump straight to the end.
		currTime += dt;
		
		if (currTime > durationTime) {
			// posEnd is set directly, not through the eased rate, so the last frame is exact
			// whatever the curve returns near 1.
			setPosition(posEnd);
			stop();
		} else {
			float rate = currTime / durationTime;
			rate = RenderUtil.quartInterplot(rate);
			setPosition(posStart.add(direction.mul(rate)));
		}
	}

	@Override
	protected void reset() {
		direction = posEnd.sub(posStart);
		currTime = 0.0f;
	}

}
