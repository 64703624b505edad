package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

/**
 * Plain horizontal bar for a percentage: the track fills the view and the bar covers
 * progress / 100 of its width from the left. Wrap-content takes the track's own size.
 */
public class HorizontalProgressBar extends View {

	/**
	 * Progress is in percent.
	 */
	public static final int MAX_PROGRESS = 100;

	private Drawable progressBg;
	private Drawable progressFg;
	private int progress = 0;

	public HorizontalProgressBar(Context context) {
		super(context);
		init(context);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		progressBg = context.getResources().getDrawable(R.drawable.progress_bg1);
		progressFg = context.getResources().getDrawable(R.drawable.progress_bar1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Wrap-content gives the track drawable's minimum size; an exact or at-most spec is
		// honoured by resolveSize.
		setMeasuredDimension(resolveSize(progressBg.getMinimumWidth(), widthMeasureSpec),
				resolveSize(progressBg.getMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * Percent from 0 to 100; values outside are held to the nearest end.
	 */
	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds are set on every draw, so the track follows size changes.
		progressBg.setBounds(0, 0, getWidth(), getHeight());
		progressBg.draw(canvas);

		// At 0 nothing is drawn over the track.
		if (progress > 0) {
			// Example: width 200, progress 37 gives 200 * 37 / 100 = 74 px; integer division drops
			// any fraction.
			progressFg.setBounds(0, 0, getWidth() * progress / MAX_PROGRESS, getHeight());
			progressFg.draw(canvas);
		}
	}
}
