/*
 * Runs child actions one after another: each update drives only the child at currActionIndex,
 * starting it if it is not running. As every child's listener, it forwards the current child's
 * position, scale and rotation. It reports child starts and ends as AS_SUBACT_START and
 * AS_SUBACT_END with the child's id, and advances on each AS_END, stopping itself after the last
 * child.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import java.util.Vector;

public class ActionSequeue extends ActionBase implements OnActionListener {

	private Vector<ActionBase> actionList = new Vector<ActionBase>();
	private int currActionIndex = 0;

	public ActionSequeue() {
		reset();
	}
	
	public void addAction(ActionBase action) {
		actionList.add(action);
		action.setOnActionListener(this);
	}
	
	/**
	 * Returns null past the end, which doUpdate treats as nothing left to run; with no children
	 * the sequence stays running and does nothing.
	 */
	private ActionBase getAction(int index) {
		if (index >= actionList.size()) {
			return null;
		}
		return actionList.get(index);
	}
	
	@Override
	protected void doUpdate(float dt) {
		if (!isRunning()) {
			return;
		}
		
		ActionBase action = getAction(currActionIndex);
		if (action != null) {
			if (!action.isRunning()) {
				action.start();
			}
			action.doUpdate(dt);
		}
	}
	
	@Override
	protected void reset() {
		// stop calls this, so every child is reset and the next start begins again from the first
		// child.
		for (ActionBase action : actionList) {
			action.reset();
		}
		currActionIndex = 0;
	}

	@Override
	public void onActionState(int id, ACTION_STATE state) {
		switch (state) {
		case AS_START:
			notifyActionState(id, ACTION_STATE.AS_SUBACT_START);
			break;
		case AS_END:
			notifyActionState(id, ACTION_STATE.AS_SUBACT_END);
			// The index moves here, so the next update starts the following child; e.g. with two
			// children, the second AS_END makes the index 2 and stops the sequence.
			if (getAction(++currActionIndex) == null) {
				stop();
			}
			break;
		case AS_POSITION_CHANGED:
			{
				ActionBase action = getAction(currActionIndex);
				if (action != null) {
					setPosition(action.getPosition());
				}
			}
			break;
		case AS_SCALE_CHANGED:
			{
				ActionBase action = getAction(currActionIndex);
				if (action != null) {
					setScale(action.getScale());
				}
			}
			break;
		case AS_ROTATION_CHANGED:
			{
				ActionBase action = getAction(currActionIndex);
				if (action != null) {
					setRotation(action.getRotation());
				}
			}
			break;
		}
	}
	
}
