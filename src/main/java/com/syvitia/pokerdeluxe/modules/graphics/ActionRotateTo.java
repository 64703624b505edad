/*
 * Rotates from rotateFrom to rotateTo over durationTime, easing the time fraction through
 * RenderUtil.quartInterplot, then sets rotateTo exactly and stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import com.syvitia.pokerdeluxe.util.RenderUtil;

public class ActionRotateTo extends ActionBase {

	private float rotateTo;
	private float durationTime = 0.0f;
	private float currTime = 0.0f;
	private float rotateFrom;
	
	public ActionRotateTo(float rotateFrom, float rotateTo, float durationTime) {
		this.rotateFrom = rotateFrom;
		this.rotateTo = rotateTo;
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
			setRotation(rotateTo);
			stop();
		} else {
			float rate = currTime / durationTime;
			rate = RenderUtil.quartInterplot(rate);
			// The eased rate scales the angular distance; from 30 to 90, an eased rate r gives 30
			// + 60r.
			setRotation(rotateFrom + (rotateTo - rotateFrom) * rate);
		}
	}

	@Override
	protected void reset() {
		currTime = 0.0f;
	}

}
