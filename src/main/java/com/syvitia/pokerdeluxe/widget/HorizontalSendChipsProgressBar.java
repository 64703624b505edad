/*
 * Draws a horizontal track and a fill proportional to a float progress out of 1000, near the top
 * of the view. The bar height comes from an XML dimension attribute, a default based on screen
 * size, or the height of the bar bitmap. When the view is unconstrained, its measured size is a
 * multiple of that height. onDraw invalidates at the end of every frame, so the view redraws
 * continuously and setProgress needs no invalidate of its own; drawing is skipped while radius is
 * zero.
 */
package com.syvitia.pokerdeluxe.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.ConfigMain;

public class HorizontalSendChipsProgressBar extends View {
	public static final float MAX_PROGRESS = 1000.f;

	private float radius = 0;
	private float centerX;
	private float centerY;
	private int maxProgress = 0;

	private float progress = 0;
	private Context context;
	private int pgHeight;

	private Drawable progressBg;
	private Drawable progressFg;

	private Rect progressBgRect;
	private Rect progressFgRect;

	private Paint textPaint;

	public HorizontalSendChipsProgressBar(Context context) {
		super(context);
		initResources(context, null);
	}

	public HorizontalSendChipsProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context, attrs);
	}

	public HorizontalSendChipsProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context, attrs);
	}

	private void initResources(Context context, AttributeSet attrs) {
		this.context = context;
		// Default bar height in pixels when the attribute is missing: 12 for displays whose longer
		// side is at most 320, 15 up to 480, otherwise 20.
		int defaultInterval = 20;
		if (attrs != null) {
			// When built from XML the context must be an Activity, since it is cast to reach the
			// display.
			Display currentDisplay = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();
			int dw = currentDisplay.getWidth();
			int dh = currentDisplay.getHeight();
			int maxWH = Math.max(dw, dh);
			if (maxWH <= 320) {
				defaultInterval = 12;
			} else if (maxWH <= 480) {
				defaultInterval = 15;
			}

			TypedArray tta = context.obtainStyledAttributes(attrs, R.styleable.SwitchTab);
			pgHeight = tta.getDimensionPixelSize(R.styleable.SwitchTab_interval, defaultInterval);
			// A height of exactly 20, whether from the attribute or the large-screen default, is
			// replaced by the bar bitmap's height, read through a bounds-only decode.
			if (pgHeight == 20) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_bar1, options);
				pgHeight = options.outHeight;
			}

		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_bar1, options);
			pgHeight = options.outHeight;
		}

		progressFg = context.getResources().getDrawable(R.drawable.progress_bar1);
		progressBg = context.getResources().getDrawable(R.drawable.progress_bg1);

		centerX = 0;
		centerY = 0;
		// Non-zero whenever pgHeight is, so onDraw draws before the first size change;
		// onSizeChanged then sets it to a fifth of the width.
		radius = 6 * pgHeight;

		progressBgRect = new Rect();
		progressFgRect = new Rect();

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources()
				.getDisplayMetrics());
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xffffffff);
		textPaint.setShadowLayer(1.0f, 1, 1, 0xff000000);

		Typeface typeFace = Typeface.createFromAsset(context.getResources().getAssets(), ConfigMain.FontRegular);
		if (typeFace != null) {
			textPaint.setTypeface(typeFace);
		} else {
			textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	/**
	 * Empties the bar; the next continuous redraw shows the change.
	 */
	public void reset() {
		progress = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = chooseWidthDimension(widthMode, widthSize);
		int height = chooseHeightDimension(heightMode, heightSize);
		setMeasuredDimension(width, height);

	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		radius = w * 0.2f;
	}

	private int chooseWidthDimension(int mode, int size) {
		// EXACTLY and AT_MOST take the offered size; UNSPECIFIED falls back to 24 by 16 bar
		// heights.
		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			return size;
		} else {
			// unspecified
			return 24 * pgHeight;
		}
	}

	private int chooseHeightDimension(int mode, int size) {
		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			return size;
		} else {
			// unspecified
			return 16 * pgHeight;
		}
	}

	/**
	 * Values outside 0..1000 are ignored, not clamped.
	 */
	public void setProgress(float progress) {
		if (progress < 0 || progress > MAX_PROGRESS) {
			return;
		}
		this.progress = progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After a resize to zero width the radius is zero, so nothing is drawn and no further
		// frames are requested.
		if (radius == 0) {
			return;
		}

		drawProgressBar(canvas);
		invalidate();
	}

	private void drawProgressBar(Canvas canvas) {
		drawProgressBarBackground(canvas);
		drawProgressBarForeground(canvas);
	}

	private void drawProgressBarBackground(Canvas canvas) {
		// The track spans 10% to 90% of the width, sits at a fixed 10-pixel top offset and is
		// pgHeight tall.
		progressBgRect.set((int) (getWidth() * 0.1f), 10, (int) (getWidth() * 0.9f), pgHeight + 10);
		progressBg.setBounds(progressBgRect);
		progressBg.draw(canvas);
	}

	private void drawProgressBarForeground(Canvas canvas) {
		// At least 3% of the track is always filled: for a 600-pixel track and progress 250, 600 *
		// 0.25 * 0.97 + 18 = 163.5, which is truncated to 163.
		int progressWidth = (int) (progressBgRect.width() * progress / MAX_PROGRESS * 0.97f + progressBgRect.width() * 0.03f);
		progressFgRect.set(progressBgRect.left, progressBgRect.top, progressBgRect.left + progressWidth,
				progressBgRect.bottom);
		progressFg.setBounds(progressFgRect);
		progressFg.draw(canvas);

		// The tip point is centred vertically on the fill, half a bar height in from its right
		// end.
		centerY = progressFgRect.top + progressFgRect.height() / 2;
		centerX = progressFgRect.right - pgHeight / 2.0f;
	}
}
