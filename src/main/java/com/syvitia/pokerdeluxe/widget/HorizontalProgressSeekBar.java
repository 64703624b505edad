/*
 * Touch slider whose value runs from 0 to 100, drawn as a track, a fill, a thumb bitmap centred on
 * the fill's end and, above the thumb, a hint bitmap with a text label. onDraw recomputes the
 * track rectangle from the current size and then the fill rectangle from progress. The thumb, hint
 * and text are all placed on the fill's right edge, so that drawing order must hold. Touches map
 * the finger's x back to progress through the inverse of the fill formula and go through
 * setProgress, which notifies the registered listener.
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

public class HorizontalProgressSeekBar extends View {

	public static final int MAX_PROGRESS = 100;

	/**
	 * Starts at the midpoint, 50.
	 */
	private int progress = MAX_PROGRESS / 2;

	private int pgHeight;

	private Drawable progressBg;
	private Drawable progressFg;

	private Bitmap thumb;
	private Bitmap hint;

	private Rect progressBgRect;
	private Rect progressFgRect;

	/**
	 * Half of how much wider the hint is than the thumb; it insets the track on both sides so that
	 * a hint centred on the thumb at either end stays inside the view, and it is zero when the
	 * hint is narrower.
	 */
	private int offset;
	
	private boolean hintVisiable = true;

	private Paint paint;
	private Rect textBounds;
	private String text;

	private HorizontalProgressSeekBarListener listener;

	public HorizontalProgressSeekBar(Context context) {
		super(context);
		initResources(context);
	}

	public HorizontalProgressSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public HorizontalProgressSeekBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initResources(context);
	}
	
	public void hideHint(){
		hintVisiable = false;
	}

	private void initResources(Context context) {
		progressFg = context.getResources().getDrawable(R.drawable.room_buyin_progress);
		progressBg = context.getResources().getDrawable(R.drawable.room_buyin_progress_bg);

		progressBgRect = new Rect();
		progressFgRect = new Rect();

		thumb = BitmapFactory.decodeResource(getResources(), R.drawable.room_buyin_thumb);

		hint = BitmapFactory.decodeResource(getResources(), R.drawable.room_buyin_hint);

		// The track is 62% of the thumb height, so the thumb stands taller than the bar.
		pgHeight = (int) (thumb.getHeight() * 0.62f);

		offset = (hint.getWidth() - thumb.getWidth()) / 2;
		if (offset < 0) {
			offset = 0;
		}

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, context.getResources()
				.getDisplayMetrics());
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontBold);
		if (typeFace != null) {
			paint.setTypeface(typeFace);
		}
		paint.setAntiAlias(true);
		textBounds = new Rect();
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

	private int chooseWidthDimension(int mode, int size) {
		if (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST) {
			return size;
		} else {
			// unspecified
			return 10 * pgHeight;
		}
	}

	private int chooseHeightDimension(int mode, int size) {
		// Only EXACTLY takes the offered size; AT_MOST and UNSPECIFIED both use hint plus thumb
		// height, even when that exceeds the AT_MOST limit.
		if (mode == MeasureSpec.EXACTLY) {
			return size;
		} else {
			// at most or unspecified
			return thumb.getHeight() + hint.getHeight();
		}
	}

	/**
	 * Clamps to 0..100, notifies the listener on every call even when the value is unchanged, and
	 * requests a redraw.
	 */
	public void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX_PROGRESS) {
			progress = MAX_PROGRESS;
		}
		this.progress = progress;
		if (listener != null) {
			listener.onProgressChanged(progress);
		}
		invalidate();
	}

	/**
	 * Same clamping and redraw as setProgress, but without the listener callback.
	 */
	public void setProgressWithoutNotify(int progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > MAX_PROGRESS) {
			progress = MAX_PROGRESS;
		}
		this.progress = progress;
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * Text bounds are measured once here and reused by each draw; hintText must be non-null
	 * because its length is read.
	 */
	public void setTextHint(String hintText) {
		paint.getTextBounds(hintText, 0, hintText.length(), textBounds);
		text = hintText;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// A down event outside the track returns false, so the rest of that gesture is not
			// delivered to this view; the track rectangle is only set in onDraw, so every touch is
			// rejected before the first draw.
			if (!progressBgRect.contains((int) event.getX(), (int) event.getY())) {
				return false;
			}
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			float x = event.getX();
			// The finger position is clamped to the range of possible thumb centres.
			if (x < progressBgRect.left + thumb.getWidth() / 2) {
				x = progressBgRect.left + thumb.getWidth() / 2;
			} else if (x > progressBgRect.right - thumb.getWidth() / 2) {
				x = progressBgRect.right - thumb.getWidth() / 2;
			}
			// Inverse of the fill-width formula: with track left 20, track width 400 and a
			// 40-pixel thumb, x 220 gives (220 - 20 - 20) / 360 * 100 = 50. Other actions, such as
			// cancel, are consumed without changing progress.
			setProgress((int) ((x - progressBgRect.left - thumb.getWidth() / 2)
					/ (progressBgRect.width() - thumb.getWidth()) * 100.f));
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		drawProgressBar(canvas);

		drawThumb(canvas);
		
		if(hintVisiable){
			drawHint(canvas);
		}

		drawText(canvas);
	}

	private void drawProgressBar(Canvas canvas) {
		drawProgressBarBackground(canvas);
		drawProgressBarForeground(canvas);
	}

	private void drawProgressBarBackground(Canvas canvas) {
		// The track is inset by offset on both sides and vertically centred within the thumb row
		// below the hint.
		progressBgRect.set(offset, hint.getHeight() + (thumb.getHeight() - pgHeight) / 2, getWidth() - offset, getHeight()
				- (thumb.getHeight() - pgHeight) / 2);
		progressBg.setBounds(progressBgRect);
		progressBg.draw(canvas);
	}

	private void drawProgressBarForeground(Canvas canvas) {
		// The fill ends at the thumb centre: half a thumb plus the travel range scaled by
		// progress, e.g. 20 + 360 * 50 / 100 = 200 for a 400-pixel track and a 40-pixel thumb.
		int progressWidth = (int) (thumb.getWidth() / 2 + (progressBgRect.width() - thumb.getWidth()) * progress / (float) MAX_PROGRESS);
		progressFgRect.set(progressBgRect.left, progressBgRect.top, progressBgRect.left + progressWidth,
				progressBgRect.bottom);
		progressFg.setBounds(progressFgRect);
		progressFg.draw(canvas);
	}

	private void drawThumb(Canvas canvas) {
		int left = progressFgRect.right - thumb.getWidth() / 2;
		// The thumb is bottom-aligned in the view and horizontally centred on the fill's end.
		int top = getHeight() - thumb.getHeight();
		canvas.drawBitmap(thumb, left, top, null);
	}

	private void drawHint(Canvas canvas) {
		int left = progressFgRect.right - hint.getWidth() / 2;
		// The hint is drawn from the top edge, centred on the fill's end.
		canvas.drawBitmap(hint, left, 0, null);
	}

	private void drawText(Canvas canvas) {
		// The label is still drawn when the hint bitmap is hidden.
		if (text == null) {
			return;
		}
		float x = progressFgRect.right - textBounds.width() / 2;
		// For a 50-pixel hint and 20-pixel text, the baseline is (30 + 20) / 2 = 25.
		float y = (float) ((hint.getHeight() * 0.6f + textBounds.height()) / 2.f);
		canvas.drawText(text, x, y, paint);
	}

	public void setListener(HorizontalProgressSeekBarListener listener) {
		this.listener = listener;
	}

	/**
	 * Receives the clamped progress from every setProgress call, including drags and repeated
	 * identical values.
	 */
	public interface HorizontalProgressSeekBarListener {
		public void onProgressChanged(int progress);
	}
}
