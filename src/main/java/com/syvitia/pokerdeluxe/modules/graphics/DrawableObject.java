/*
 * Base type for scene objects that are advanced by a time step and then painted.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

public abstract class DrawableObject {
	public abstract void doUpdate(float dt);
	public abstract void doDraw(Canvas canvas);
}
