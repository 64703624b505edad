/*
 * Holds the position at posStart for durationTime, setting it on every update, then stops without
 * another position change.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionStill extends ActionBase {
	private Vector2 posStart = new Vector2();
	private float durationTime = 0.0f;
	private float currTime = 0.0f;
	
	public ActionStill(Vector2 posStart, float durationTime) {
		this.posStart = posStart;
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
			stop();
		} else {
			setPosition(posStart);
		}
	}

	@Override
	protected void reset() {
		currTime = 0.0f;
	}

}
