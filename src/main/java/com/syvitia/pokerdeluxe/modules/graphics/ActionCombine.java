/*
 * Runs several child actions in parallel and exposes their combined transform: each frame,
 * positions and rotations are summed and scales multiplied. It becomes each child's listener but
 * reacts only to their AS_END; once every child has stopped, it publishes the final combined
 * values and stops itself. Children start on the first update after the combine starts, and are
 * reset whenever the combine stops.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import java.util.Vector;

public class ActionCombine extends ActionBase implements OnActionListener {

	private Vector<ActionBase> actionList = new Vector<ActionBase>();
	private boolean childrenStarted = false;
	
	public ActionCombine() {
		reset();
	}
	
	public void addAction(ActionBase action) {
		actionList.add(action);
		// Replaces any listener the child already had.
		action.setOnActionListener(this);
	}
	
	private boolean isAllActionsStoped() {
		for (ActionBase action : actionList) {
			if (action.isRunning()) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void doUpdate(float dt) {
		if (!isRunning()) {
			return;
		}
		
		float r = 0.0f;
		// Sums start from zero offset, unit scale and zero rotation; e.g. children at (10,0) and
		// (0,5) with scales (2,2) and (1,3) combine to (10,5) and (4,6).
		Vector2 pos = new Vector2(0, 0);
		Vector2 scale = new Vector2(1, 1);
		
		if (!childrenStarted) {
			// Every child is started once, on the first frame of this combine.
			childrenStarted = true;
			for (ActionBase action : actionList) {
				action.start();
			}
		}
		for (ActionBase action : actionList) {
			if (action.isRunning()) {
				action.doUpdate(dt);
			}
			
			pos = pos.add(action.getPosition());
			scale = scale.mul(action.getScale());
			r += action.getRotation();
		}
		
		setPosition(pos);
		setScale(scale);
		setRotation(r);
	}

	@Override
	protected void reset() {
		childrenStarted = false;
		for (ActionBase action : actionList) {
			action.reset();
		}
	}

	@Override
	public void onActionState(int id, ACTION_STATE state) {
		switch (state) {
		case AS_END:
			if (isAllActionsStoped()) {
				float r = 0.0f;
				Vector2 pos = new Vector2(0, 0);
				Vector2 scale = new Vector2(1, 1);
				
				for (ActionBase action : actionList) {
					pos = pos.add(action.getPosition());
					scale = scale.mul(action.getScale());
					r += action.getRotation();
				}
				
				// Set before stop so the listener still receives the final values while this
				// combine is running.
				setPosition(pos);
				setScale(scale);
				setRotation(r);
				stop();
			}
			break;
		}
	}
	
}
