/*
 * Draws a percentage label above a horizontal bar whose fill tracks progress out of 1000, and
 * animates small card icons that appear around the fill's tip and glide into it. Each onDraw lays
 * out the text and bar first, which recomputes the tip point (centerX, centerY). The frame's
 * elapsed time then drives spawning, movement, drawing and removal of the icons, in that order.
 * onDraw ends by invalidating, so the view redraws continuously and progress changes show up
 * without their own invalidate call. The spawn radius starts at six bar heights and becomes a
 * fifth of the width once the view is sized.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.ConfigMain;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class HorizontalPokerProgressBar extends View {
	public static final float MAX_PROGRESS = 1000.f;
	/**
	 * Spawning is sampled once per this many milliseconds of elapsed frame time.
	 */
	private static final float CREATE_POKER_TIME = 10;
	/**
	 * Chance that one sampling trial spawns an icon.
	 */
	private static final float CREATE_POKER_RATE = 0.09f;
	/**
	 * Milliseconds each icon lives; it reaches the tip and is removed when its life reaches this
	 * value.
	 */
	private static final long LIFE_TIME = 1200;

	private Random random = new Random();

	private boolean createPoker = true;

	private float radius = 0;
	private float centerX;
	private float centerY;

	private int progress = 0;

	private int pgHeight;

	private Drawable progressBg;
	private Drawable progressFg;

	private Rect progressBgRect;
	private Rect progressFgRect;

	private Paint textPaint;
	private Rect textRect;

	private Paint pokerPaint;
	private Bitmap bmPoker1;
	private Bitmap bmPoker2;
	private Bitmap bmPoker3;
	private Bitmap bmPoker4;

	private List<Poker> pokers = new LinkedList<Poker>();

	/**
	 * Timestamp of the previous frame in milliseconds; zero means no frame has been timed yet.
	 */
	private long time = 0;

	/**
	 * One flying icon: position in view pixels, rotation in degrees, elapsed life in milliseconds
	 * and the bitmap it shows.
	 */
	private class Poker {
		float x;
		float y;
		float rotate;
		long life;
		Bitmap bitmap;

		void doDraw(Canvas canvas, Paint paint) {
			// Fraction of life spent, clamped to 1; at life 600 r is 0.5, giving scale 0.725 and
			// alpha 155, so icons shrink from full size to 0.45 and grow more opaque as they near
			// the tip.
			float r = (1.f * life / LIFE_TIME);
			if (r > 1.f) {
				r = 1.f;
			}
			float scale = 0.45f + (1.f - r) * 0.55f;
			// The paint is shared by all icons, so each draw sets its own alpha before drawing.
			paint.setAlpha((int) (80 + 150.f * r));
			// save/restore keeps this icon's translate, scale and rotate from leaking into the
			// next icon or the rest of the frame.
			canvas.save();
			canvas.translate(x, y);
			try {
				canvas.scale(scale, scale);
			} catch (Exception e) {

			}
			canvas.rotate(rotate);
			try {
				// The bitmap's top-left corner sits at (x, y), so scale and rotation pivot on that
				// corner rather than on the bitmap's centre.
				canvas.drawBitmap(bitmap, 0, 0, paint);
			} catch (OutOfMemoryError e) {
			}
			canvas.restore();
		}
	}

	public HorizontalPokerProgressBar(Context context) {
		super(context);
		initResources(context, null);
	}

	public HorizontalPokerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context, attrs);
	}

	public HorizontalPokerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initResources(context, attrs);
	}

	private void initResources(Context context, AttributeSet attrs) {
		// With XML attributes the height comes from a dimension resource, but a value of exactly
		// 20 pixels is replaced by the height of the bar bitmap; views built in code always use
		// the bitmap height.
		if (attrs != null) {
			pgHeight = (int) getResources().getDimension(R.dimen.HorizontalPokerProgressBar_height);
			if (pgHeight == 20) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A bounds-only decode fills outHeight without allocating pixels.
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
		bmPoker1 = BitmapFactory.decodeResource(getResources(), R.drawable.white_poker_ico1);
		bmPoker2 = BitmapFactory.decodeResource(getResources(), R.drawable.white_poker_ico2);
		bmPoker3 = BitmapFactory.decodeResource(getResources(), R.drawable.white_poker_ico3);
		bmPoker4 = BitmapFactory.decodeResource(getResources(), R.drawable.white_poker_ico4);

		pokerPaint = new Paint();
		pokerPaint.setAntiAlias(true);

		centerX = 0;
		centerY = 0;
		// Initial spawn radius, so onDraw works before the first size change; onSizeChanged
		// overwrites it.
		radius = 6 * pgHeight;

		progressBgRect = new Rect();
		progressFgRect = new Rect();

		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources()
				.getDisplayMetrics());
		textRect = new Rect();
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);
		textPaint.setColor(0xffffffff);
		textPaint.setShadowLayer(1.0f, 1, 1, 0xff000000);

		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontRegular);
		if (typeFace != null) {
			textPaint.setTypeface(typeFace);
		} else {
			textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
	}

	/**
	 * Stops new icons from spawning; icons already in flight keep moving until their life ends.
	 */
	public void stopCreatePokers() {
		createPoker = false;
	}

	/**
	 * Allows spawning again and empties the bar; icons already in flight are kept.
	 */
	public void reset() {
		createPoker = true;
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
		// EXACTLY and AT_MOST both take the full offered size; only UNSPECIFIED falls back to
		// multiples of the bar height.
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
	 * Values outside 0..1000 are ignored rather than clamped, so the previous progress stays.
	 */
	public void setProgress(int progress) {
		if (progress < 0 || progress > MAX_PROGRESS) {
			return;
		}
		this.progress = progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A zero radius means the view was sized to zero width or the bar height is zero, so
		// nothing is drawn and no further frame is requested.
		if (radius == 0) {
			return;
		}

		drawProgressBar(canvas);

		long currentTime = System.currentTimeMillis();
		// The first frame only records the time, since there is no elapsed interval to animate
		// yet.
		if (time == 0) {
			time = currentTime;
		} else {
			long deltaTime = currentTime - time;
			time = currentTime;
			// drawProgressBar has just refreshed the tip position, so new icons spawn around, and
			// existing ones steer toward, the current end of the fill.
			checkCreatePokers(deltaTime);
			updatePokers(deltaTime);
			drawPokers(canvas, pokerPaint);
			// Removal runs after drawing, so an icon is still drawn at its final position on the
			// frame in which its life reaches the limit.
			recyclePokers();
		}
		invalidate();
	}

	private void drawProgressBar(Canvas canvas) {
		drawProgressText(canvas);
		drawProgressBarBackground(canvas);
		drawProgressBarForeground(canvas);
	}

	private void drawProgressText(Canvas canvas) {
		// Progress 457 gives 45.7, which is truncated to "45%".
		String progressText = (int) (progress * 100 / MAX_PROGRESS) + "%";
		textPaint.getTextBounds(progressText, 0, progressText.length(), textRect);
		// The text is centred horizontally, with its baseline at 81% of the height, just above the
		// bar that starts at 84%.
		canvas.drawText(progressText, (getWidth() - textRect.width()) / 2, getHeight() * 0.81f, textPaint);
	}

	private void drawProgressBarBackground(Canvas canvas) {
		// The track spans 15% to 85% of the width, starts at 84% of the height and is pgHeight
		// tall.
		progressBgRect.set((int) (getWidth() * 0.15f), (int) (getHeight() * 0.84f), (int) (getWidth() * 0.85f), (int) (getHeight()
				* 0.84f + pgHeight));
		progressBg.setBounds(progressBgRect);
		progressBg.draw(canvas);
	}

	private void drawProgressBarForeground(Canvas canvas) {
		// The fill never drops below 3% of the track; with a 700-pixel track and progress 500 it
		// is 339.5 + 21 = 360.5, truncated to 360 pixels, while 0 gives 21 and 1000 gives 700.
		int progressWidth = (int) (progressBgRect.width() * progress / MAX_PROGRESS * 0.97f + progressBgRect.width() * 0.03f);
		progressFgRect.set(progressBgRect.left, progressBgRect.top, progressBgRect.left + progressWidth,
				progressBgRect.bottom);
		progressFg.setBounds(progressFgRect);
		progressFg.draw(canvas);

		// The tip point sits half a bar height in from the fill's right end and is vertically
		// centred on the bar.
		centerX = progressFgRect.right - pgHeight / 2.0f;
		centerY = progressFgRect.top + progressFgRect.height() / 2;
	}

	private void checkCreatePokers(long deltaTime) {
		if (!createPoker) {
			return;
		}

		float rate = CREATE_POKER_RATE;
		long time = deltaTime;
		if (time < CREATE_POKER_TIME) {
			// short frames: ten times as many trials at a tenth of the rate
			rate = 0.009000001f;
			time = time * 10;
		}
		// One trial per started 10 ms: a 16 ms frame gives ceil(1.6) = 2 trials at 0.09, a 5 ms
		// frame becomes 50 and gives 5 trials at 0.009, and a zero-length frame gives none.
		int count = (int) Math.ceil(time / CREATE_POKER_TIME);
		for (int i = 0; i < count; i++) {
			if (random.nextFloat() <= rate) {
				createPoker();
			}
		}
	}

	private void createPoker() {
		// 4 part
		float angle = 0;
		// The angle comes from one of four bands, each 75 units wide, picked with equal chance.
		int part = random.nextInt(4);
		if (part == 0) {
			angle = 0 + 75 * random.nextFloat();
		} else if (part == 1) {
			angle = (180 - 75) + 75 * random.nextFloat();
		} else if (part == 2) {
			angle = 180 + 75 * random.nextFloat();
		} else {
			angle = 254 + 75 * random.nextFloat();
		}

		float r = random.nextFloat();
		// Distance from the tip is uniform between 70% and 100% of the radius.
		r = r * radius * 0.3f + radius * 0.7f;
		float x = (float) (centerX + r * Math.cos(angle));
		float y = (float) (centerY + r * Math.sin(angle));

		Poker poker = new Poker();
		poker.x = x;
		poker.y = y;
		int type = random.nextInt(4);
		if (type == 0) {
			poker.bitmap = bmPoker1;
		} else if (type == 1) {
			poker.bitmap = bmPoker2;
		} else if (type == 2) {
			poker.bitmap = bmPoker3;
		} else {
			poker.bitmap = bmPoker4;
		}
		// Fixed rotation between 216 and 360 degrees, kept for the icon's whole life.
		poker.rotate = 360 * (0.6f + 0.4f * random.nextFloat());

		pokers.add(poker);
	}

	private void updatePokers(long deltaTime) {
		for (int i = 0; i < pokers.size(); i++) {
			Poker poker = pokers.get(i);
			// Speed is the remaining distance divided by the remaining life, so an icon closes the
			// gap linearly and lands on the tip as life reaches 1200 ms. At 100 pixels away, with
			// life 0 and a 16 ms frame, it moves about 1.33 pixels. Icons at the limit are removed
			// before the next update, so the divisor stays positive.
			float lastTime = LIFE_TIME - poker.life;
			float speedX = centerX - poker.x;
			float speedY = centerY - poker.y;
			speedX = 1.f * speedX / lastTime;
			speedY = 1.f * speedY / lastTime;
			poker.x = poker.x + speedX * deltaTime;
			poker.y = poker.y + speedY * deltaTime;
			poker.life = poker.life + deltaTime;
		}
	}

	private void drawPokers(Canvas canvas, Paint dpaint) {
		for (int i = 0; i < pokers.size(); i++) {
			Poker poker = pokers.get(i);
			poker.doDraw(canvas, dpaint);
		}
	}

	private void recyclePokers() {
		// The index advances only when nothing was removed, because removal shifts the next icon
		// into the current slot.
		for (int i = 0; i < pokers.size();) {
			Poker poker = pokers.get(i);
			if (poker.life >= LIFE_TIME) {
				pokers.remove(i);
			} else {
				++i;
			}
		}
	}
}
