package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * RelativeLayout for sliding panels: it knows whether an animation it started is still running,
 * and when that animation ends it takes the visibility set by setVisibilityOnAnimtionEnd (so a
 * slide-out can end GONE).
 */
public class MyRelativeLayout extends RelativeLayout {

	private boolean animating = false;
	/**
	 * Kept after use: a value set for one animation also ends every later animation until it is
	 * set again.
	 */
	private int visibilityOnAnimationEnd = VISIBLE;

	private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			animating = false;
			// Applied at every animation end; VISIBLE unless something else was set.
			setVisibility(visibilityOnAnimationEnd);
		}
	};

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The animation's own listener is replaced by this view's, which tracks its end.
	 */
	@Override
	public void startAnimation(Animation animation) {
		animating = true;
		animation.setAnimationListener(animationListener);
		super.startAnimation(animation);
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Visibility to apply when the running (or next) animation ends.
	 */
	public void setVisibilityOnAnimtionEnd(int visibility) {
		this.visibilityOnAnimationEnd = visibility;
	}
}
