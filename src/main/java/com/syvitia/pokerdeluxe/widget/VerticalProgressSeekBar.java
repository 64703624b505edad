/*
 * A vertical slider view that turns touches along a drawn track into a progress value from 0 to
 * 100. It paints the track, a thumb, a label bitmap that follows the thumb, and an extra top label
 * that appears only at the maximum. init decodes every bitmap and sizes the track from the panel
 * bitmap. onDraw lays everything out and stores the track rectangle in progressBgRect, which
 * onTouchEvent then reads to turn a touch's y into progress. setProgress clamps the value, reports
 * it to the listener and redraws, so drawing and touch share both the track geometry and the
 * progress field.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.ConfigMain;

public class VerticalProgressSeekBar extends View {

	public static final float MAX_PROGRESS = 100;
	private Drawable progressBg;
	private Drawable progressFg;

	private Bitmap maxHint;
	private Bitmap progressPanel;
	private Bitmap hint;
	private Bitmap thumb;

	/**
	 * Recomputed on every draw; before the first draw it is empty, so touch handling has no track
	 * to map onto yet.
	 */
	private Rect progressBgRect;
	/**
	 * Its top edge is where the thumb centre sits; drawThumb, drawHint and drawHintText all
	 * position themselves from it.
	 */
	private Rect progressFgRect;

	private int progress = 0;
	private VerticalProgressSeekBarListener listener;

	private int progressWidth;
	private int progressTopOffset;
	private int progressBottomOffset;

	private String hintText;
	private Paint hintPaint;
	private Rect hintTextBounds;

	private String maxHintText;
	private Paint maxHintPaint;
	private Rect maxHintTextBounds;
	
	public VerticalProgressSeekBar(Context context) {
		super(context);
		init();
	}

	public VerticalProgressSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VerticalProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		progressBg = getResources().getDrawable(R.drawable.room_raise_progress_bg);
		progressFg = getResources().getDrawable(R.drawable.room_raise_progress);
		progressBgRect = new Rect();
		progressFgRect = new Rect();
		maxHint = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_allin);
		progressPanel = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_bg);
		hint = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_hint);
		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.room_raise_thumb);

		// Track geometry is a fixed share of the panel bitmap: for a 200 by 400 panel the track is
		// 50 wide, starts 28 below the panel top and stops 17 above the view bottom.
		progressWidth = (int) (progressPanel.getWidth() * 0.25f);
		progressTopOffset = (int) (progressPanel.getHeight() * 0.07f);
		progressBottomOffset = (int) (progressPanel.getHeight() * 0.043f);

		// 17sp converted to pixels with the display density, shared by both labels.
		float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getContext().getResources().getDisplayMetrics());
		hintPaint = new Paint();
		hintTextBounds = new Rect();
		hintPaint.setColor(Color.BLACK);
		hintPaint.setTextSize(fontSize);
		hintPaint.setAntiAlias(true);
		hintPaint.setShadowLayer(1, 0, 1, Color.WHITE);
		
		maxHintPaint = new Paint();
		maxHintTextBounds = new Rect();
		maxHintPaint.setColor(Color.BLACK);
		maxHintPaint.setTextSize(fontSize);
		maxHintPaint.setAntiAlias(true);
		maxHintPaint.setShadowLayer(2, 0, 1, Color.WHITE);

		Typeface fontBold = Typeface.createFromAsset(getContext().getAssets(), ConfigMain.FontBold);
		if (fontBold != null) {
			hintPaint.setTypeface(fontBold);
			maxHintPaint.setTypeface(fontBold);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height;
		width = chooseWidthDimension(widthMeasureMode, widthMeasureSize);
		height = chooseHeightDimension(heightMeasureMode, heightMeasureSize);
		setMeasuredDimension(width, height);
	}

	/**
	 * Any mode other than EXACTLY, including AT_MOST, gets the natural width: the label column on
	 * the left plus the panel.
	 */
	private int chooseWidthDimension(int mode, int size) {
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		} else {
			return progressPanel.getWidth() + hint.getWidth();
		}
	}

	/**
	 * The natural height is the top label strip stacked above the panel.
	 */
	private int chooseHeightDimension(int mode, int size) {
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		} else {
			return progressPanel.getHeight() + maxHint.getHeight();
		}
	}

	public void setListener(VerticalProgressSeekBarListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Down, move and up events all set progress, so the listener hears every step of a drag;
		// the method returns true for every event so the view keeps receiving the gesture.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float y = event.getY();
			// Clamping keeps the thumb centre half a thumb inside either end of the track.
			if (y < progressBgRect.top + thumb.getHeight() / 2) {
				y = progressBgRect.top + thumb.getHeight() / 2;
			} else if (y > progressBgRect.bottom - thumb.getHeight() / 2) {
				y = progressBgRect.bottom - thumb.getHeight() / 2;
			}

			// Distance above the lowest thumb-centre position, divided by the usable travel. With
			// track top 100, bottom 500 and a 40 pixel thumb, y is held in 120..480; y = 300 gives
			// 180 / 360 = 0.5, so progress 50. Truncation rounds down, so 100 needs the thumb at
			// the top end.
			float progressHeight = progressBgRect.bottom - thumb.getHeight() / 2 - y;
			float offset = progressHeight / (float) (progressBgRect.height() - thumb.getHeight());
			int progress = (int) (offset * MAX_PROGRESS);
			setProgress(progress);
		}
		return true;
	}

	/**
	 * Out-of-range values are clamped into 0..100 rather than rejected, and the listener is called
	 * on every call, even when the value is unchanged.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX_PROGRESS) {
			progress = (int) MAX_PROGRESS;
		}
		this.progress = progress;
		if (listener != null) {
			listener.onProgressChanged(this.progress);
		}
		invalidate();
	}

	public int getProgress() {
		return progress;
	}
	
	/**
	 * Text bounds are measured here once, not at draw time; a null text throws from text.length().
	 */
	public void setHintText(String text) {
		hintPaint.getTextBounds(text, 0, text.length(), hintTextBounds);
		hintText = text;
		invalidate();
	}
	
	public void setMaxHintText(String text) {
		maxHintPaint.getTextBounds(text, 0, text.length(), maxHintTextBounds);
		maxHintText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawPanel(canvas);
		drawProgressBar(canvas);
		drawThumb(canvas);
		drawHint(canvas);
		drawText(canvas);
	}

	private void drawPanel(Canvas canvas) {
		int left = hint.getWidth();
		int top = maxHint.getHeight();
		canvas.drawBitmap(progressPanel, left, top, null);
	}

	private void drawProgressBar(Canvas canvas) {
		drawProgressBarBackground(canvas);
		drawProgressBarForeground(canvas);
	}

	private void drawProgressBarBackground(Canvas canvas) {
		// The track is centred in the panel, which starts right of the label column and below the
		// top strip; its bottom follows the view height, not the panel.
		int progressBgLeft = (progressPanel.getWidth() - progressWidth) / 2 + hint.getWidth();
		int progressBgTop = maxHint.getHeight() + progressTopOffset;
		progressBgRect.set(progressBgLeft, progressBgTop, progressBgLeft + progressWidth, getHeight() - progressBottomOffset);
		progressBg.setBounds(progressBgRect);
		progressBg.draw(canvas);
	}

	private void drawProgressBarForeground(Canvas canvas) {
		// The fill runs from the track bottom up to the thumb centre. With a 400 pixel track, a 40
		// pixel thumb and progress 50: 20 + 360 * 50 / 100 = 200. At 0 it is still 20 high and at
		// 100 it is 380, the same mapping onTouchEvent inverts.
		int progressHeight = (int) (thumb.getHeight() / 2 + (progressBgRect.height() - thumb.getHeight()) * progress / MAX_PROGRESS);
		progressFgRect.set(progressBgRect.left, progressBgRect.bottom - progressHeight, progressBgRect.right, progressBgRect.bottom);
		progressFg.setBounds(progressFgRect);
		progressFg.draw(canvas);
	}

	private void drawThumb(Canvas canvas) {
		// Centres the thumb horizontally on the track and vertically on the fill's top edge.
		int left = progressFgRect.right - (progressFgRect.width() + thumb.getWidth()) / 2;
		int top = progressFgRect.top - thumb.getHeight() / 2;
		canvas.drawBitmap(thumb, left, top, null);
	}

	private void drawHint(Canvas canvas) {
		// The label bitmap is drawn at the left edge at the thumb's height, so it moves with the
		// thumb.
		int hintFgTop = progressFgRect.top - thumb.getHeight() / 2;
		canvas.drawBitmap(hint, 0, hintFgTop, null);
		// The top label appears only at exactly 100, above the panel.
		if (progress == MAX_PROGRESS) {
			int maxHintTop = 0;
			canvas.drawBitmap(maxHint, hint.getWidth(), maxHintTop, null);
		}
	}
	
	private void drawText(Canvas canvas) {
		drawHintText(canvas);
		drawMaxHintText(canvas);
	}

	private void drawHintText(Canvas canvas) {
		if (hintText == null) {
			return;
		}
		// Centred inside the label bitmap, then nudged left by 10 percent of its width and up by 5
		// percent of its height; y is a text baseline, so adding half the text height centres the
		// text vertically.
		float x = (hint.getWidth() - hintTextBounds.width()) / 2 - hint.getWidth() * 0.1f;
		float y = progressFgRect.top - thumb.getHeight() / 2 + (hint.getHeight() + hintTextBounds.height()) / 2 - hint.getHeight() * 0.05f;
		canvas.drawText(hintText, x, y, hintPaint);
	}
	
	private void drawMaxHintText(Canvas canvas) {
		// Drawn only at the maximum, and only after setMaxHintText has been called.
		if (maxHintText == null || progress < MAX_PROGRESS) {
			return;
		}
		float x = hint.getWidth() + (maxHint.getWidth() - maxHintTextBounds.width()) / 2;
		float y = (maxHint.getHeight() + maxHintTextBounds.height()) / 2;
		canvas.drawText(maxHintText, x, y, maxHintPaint);
	}

	/**
	 * Receives each value passed through setProgress, after clamping.
	 */
	public interface VerticalProgressSeekBarListener {
		void onProgressChanged(int progress);
	}
}
