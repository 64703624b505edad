/*
 * Base class for timed animations that hold a position, scale and rotation and report state
 * changes to one listener. Subclasses compute values in doUpdate and call the setters, which
 * notify the listener only while running. start and stop notify only when the running flag
 * actually flips, and stop resets subclass state before announcing AS_END. Composite actions
 * register themselves as their children's listener to forward or combine these values.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

public abstract class ActionBase {
	
	private Vector2 position = new Vector2();
	private Vector2 scale = new Vector2(1, 1);
	private float rotation = 0.0f;
	private boolean running = false;
	/**
	 * Only one listener is held; setting another replaces it.
	 */
	private OnActionListener listener = null;
	private int id = 0;
	
	public Vector2 getPosition() {
		return position;
	}
	
	public void setPosition(Vector2 position) {
		// Stores the given reference; the listener hears the change only while running, so
		// subclasses set their final value before calling stop.
		this.position = position;
		if (isRunning()) {
			notifyActionState(id, OnActionListener.ACTION_STATE.AS_POSITION_CHANGED);
		}
	}
	
	public float getRotation() {
		return rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
		if (isRunning()) {
			notifyActionState(id, OnActionListener.ACTION_STATE.AS_ROTATION_CHANGED);
		}
	}
	
	public Vector2 getScale() {
		return scale;
	}
	
	public void setScale(Vector2 scale) {
		this.scale = scale;
		if (isRunning()) {
			notifyActionState(id, OnActionListener.ACTION_STATE.AS_SCALE_CHANGED);
		}
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isRunning() {
		return running;
	}
	
	// returns true if the running state actually changed
	private boolean setRunning(boolean running) {
		boolean change = this.running != running;
		this.running = running;
		return change;
	}
	
	public void start() {
		boolean change = setRunning(true);
		if (change) {
			notifyActionState(id, OnActionListener.ACTION_STATE.AS_START);
		}
	}
	
	public void stop() {
		boolean change = setRunning(false);
		// Reset runs before AS_END, so a listener reacting to the end already sees the reset
		// timers.
		reset();
		if (change) {
			notifyActionState(id, OnActionListener.ACTION_STATE.AS_END);
		}
	}
	
	/**
	 * Clears running without reset or notification, so a later start resumes from the current time
	 * and fires AS_START.
	 */
	public void pause() {
		setRunning(false);
	}
	
	public void restart() {
		stop();
		start();
	}
	
	protected abstract void doUpdate(float dt);
	
	protected abstract void reset();
	
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Exceptions thrown by the listener are swallowed, so they never propagate into the update
	 * that triggered them.
	 */
	protected void notifyActionState(int id, OnActionListener.ACTION_STATE state) {
		if (listener != null) {
			try {
				listener.onActionState(id, state);
			} catch (Exception e) {
			}
		}
	}
}
