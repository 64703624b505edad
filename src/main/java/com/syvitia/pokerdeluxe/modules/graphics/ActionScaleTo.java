/*
 * Scales from scaleFrom to scaleTo over durationTime using the time fraction eased by
 * RenderUtil.quartInterplot, then sets scaleTo exactly and stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionScaleTo extends ActionBase {

	private Vector2 scaleFrom = new Vector2();
	private Vector2 scaleTo = new Vector2();
	private float durationTime = 0.0f;
	private Vector2 scaleRange = new Vector2();
	private float currTime = 0.0f;
	
	public ActionScaleTo(Vector2 scaleFrom, Vector2 scaleTo, float durationTime) {
		this.scaleFrom = scaleFrom;
		this.scaleTo = scaleTo;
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
			setScale(scaleTo);
			stop();
		} else {
			float rate = currTime / durationTime;
			rate = RenderUtil.quartInterplot(rate);
			// The per-axis difference is scaled by the eased rate and added to scaleFrom; from
			// (1,1) to (2,3), an eased rate of 0.5 gives (1.5,2).
			setScale(scaleFrom.add(scaleRange.mul(rate)));
		}
	}

	@Override
	protected void reset() {
		// scaleRange is derived here, and the constructor's reset call sets it before the first
		// update.
		scaleRange = scaleTo.sub(scaleFrom);
		currTime = 0.0f;
	}

}
