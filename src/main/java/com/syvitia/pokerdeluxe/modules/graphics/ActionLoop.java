/*
 * Repeats one wrapped action, restarting it whenever it is not running and mirroring its position,
 * scale and rotation through the listener callbacks. loopCount limits the runs; with loopCount 0
 * or less it repeats until stopped from outside.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public class ActionLoop extends ActionBase implements OnActionListener {
	private ActionBase action;
	private int loopCount = 0;
	private int currCount = 0;
	
	public ActionLoop(ActionBase action, int loopCount) {
		this.action = action;
		
		this.action.setOnActionListener(this);
		this.loopCount = loopCount;
		reset();
	}
	
	@Override
	protected void doUpdate(float dt) {
		if (!isRunning()) {
			return;
		}
		
		if (action != null) {
			if (!action.isRunning()) {
				action.start();
				// Each restart uses up one run; e.g. loopCount 2 starts the action twice, and the
				// second AS_END finds currCount 0 and stops the loop.
				if (currCount > 0) {
					currCount--;
				}
			}
			action.doUpdate(dt);
		}
	}

	@Override
	protected void reset() {
		if (action != null) {
			// Stopping the child also resets it, so its next start begins from its initial timing.
			action.stop();
		}
		currCount = loopCount;
	}

	@Override
	public void onActionState(int id, ACTION_STATE state) {
		switch (state) {
		case AS_END:
			if (action != null) {
				action.stop();
			}
			if (loopCount > 0 && currCount == 0) {
				stop();
			}
			break;
		case AS_ROTATION_CHANGED:
			if (action != null) {
				setRotation(action.getRotation());
			}
			break;
		case AS_SCALE_CHANGED:
			if (action != null) {
				setScale(action.getScale());
			}
			break;
		case AS_POSITION_CHANGED:
			if (action != null) {
				setPosition(action.getPosition());
			}
			break;
		}
	}
}
