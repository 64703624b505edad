/*
 * Rotates from rotateFrom to rotateTo at a constant rate over durationTime, then stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLinearRotateTo extends ActionBase {

	private float rotateTo;
	private float durationTime = 0.0f;
	private float currTime = 0.0f;
	private float rotateFrom;
	
	public ActionLinearRotateTo(float rotateFrom, float rotateTo, float durationTime) {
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
		
		// Only a time strictly past the duration ends it; reaching it exactly gives rate 1, and
		// stopping waits for the next update.
		if (currTime > durationTime) {
			setRotation(rotateTo);
			stop();
		} else {
			float rate = currTime / durationTime;
			// E.g. 0 to 90 over 1 second: at currTime 0.25 the rotation is 22.5.
			setRotation(rotateFrom + (rotateTo - rotateFrom) * rate);
		}
	}

	@Override
	protected void reset() {
		currTime = 0.0f;
	}

}
