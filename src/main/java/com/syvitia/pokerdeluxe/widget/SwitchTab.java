/*
 * Draws a row of equal-width nine-patch tab buttons over a background bitmap, with a translucent
 * highlight (FlingTab) that slides to the selected tab. The constructor reads styled attributes
 * and builds the paints. init then loads the bitmaps, sizes every tab from the widest label and
 * lays the tabs out, and onSizeChanged repositions them with padding or centring. Releasing a
 * touch on a pressed tab starts the slide and locks touch. onDraw advances the slide each frame
 * and, once it stops, unlocks touch and notifies the Listener. Setting a corner badge on any tab
 * raises paddingTop, which shifts the whole row down.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.ConfigMain;

import java.util.ArrayList;
import java.util.List;

public class SwitchTab extends View {
	
	public interface Listener {
		void onItemSelected(View v, int index);
	}
	
	/**
	 * Badge drawn over a tab's top-right corner, with its label offsets computed once from the
	 * badge bitmap, the text bounds and the current tab size. With paddingTop at half the badge
	 * height, the text baseline lands near the badge's vertical centre.
	 */
	class RightTopObj {
		float offAmountX;
		float offAmountY;
		String strContext;
		Paint textpaintAngle;
		
		public RightTopObj(String context) {
			strContext = context;
			if ( textpaintAngle == null ) {
				textpaintAngle = new Paint();
			}
			textpaintAngle.setAntiAlias(true);
			textpaintAngle.setTextSize(textSize);
			textpaintAngle.setColor(Color.WHITE);
			textpaintAngle.setShadowLayer(1, 0, -1, Color.BLACK);
			textpaintAngle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			
			Rect r = new Rect();
			textpaintAngle.getTextBounds(strContext, 0, strContext.length(), r);
			offAmountX = maxLenRect.width() - amountBmp.getWidth() + (amountBmp.getWidth() - r.width()) / 2;
			offAmountY = (amountBmp.getHeight() + r.height()) / 2 - textYOffset;
		}
		
		void clearContent() {
			strContext = null;
			textpaintAngle = null;
		}
		
		/**
		 * The bitmap is centred on the tab's top-right corner, so half of it sits above the tab;
		 * paddingTop reserves that space.
		 */
		void draw(Canvas canvas) {
			canvas.drawBitmap(amountBmp, maxLenRect.width() - amountBmp.getWidth() / 2, 0 - amountBmp.getHeight() / 2, null);
			canvas.drawText(strContext, offAmountX + paddingTop, offAmountY - paddingTop, textpaintAngle);
		}
	}
	
	/**
	 * One button; left and top are view coordinates. draw, drawText and drawRightTop each
	 * translate to (left, top + paddingTop), so the layers line up even though onDraw calls them
	 * in separate passes.
	 */
	private class Tab {
		float left, top;
		boolean pressed = false;
		float textX, textY;
		String text;
		Paint textPaint;
		RightTopObj rightTopObj = null;
		
		void draw(Canvas c) {
			c.save();
			c.translate(left, top + paddingTop);
			if (pressed) {
				btnBmpPressed.draw(c, maxLenRect);
			} else {
				btnBmp.draw(c, maxLenRect);
			}
			c.restore();
		}
		
		/**
		 * Hit test uses the same shifted rectangle as drawing; the right and bottom edges are
		 * exclusive.
		 */
		boolean contain(float x, float y) {
			return x >= left && x < left + maxLenRect.width() && y >= top + paddingTop && y < top + paddingTop + maxLenRect.height();
		}

		void removeRightTopObj() {
			if ( rightTopObj != null ) {
				rightTopObj.clearContent();
				rightTopObj = null;
			}
		}

		/**
		 * Centres the label in the tab: x = (w - textWidth) / 2, baseline y = (h + textHeight) / 2
		 * - textYOffset. Example: w 120, text 60 wide gives x 30; h 40, text 14 high, offset 2
		 * gives y 25.
		 */
		void setText(String text, Paint textPaint) {
			this.text = text;
			this.textPaint = textPaint;
			Rect r = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), r);
			float x = (maxLenRect.width() - r.width()) / 2;
			float y = (maxLenRect.height() + r.height()) / 2 - textYOffset;
			textX = x;
			textY = y;
		}
		
		void drawText(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top + paddingTop);
			canvas.drawText(text, textX, textY, textPaint);
			canvas.restore();
		}

		/**
		 * A null amount removes the badge; any other value replaces the existing one, measured
		 * with the current textSize and tab size.
		 */
		void setRightTop(String amount) {
			if ( amount == null ) {
				removeRightTopObj();
				return;
			}

			rightTopObj = new RightTopObj(amount);
		}

		void drawRightTop(Canvas canvas) {
			if ( rightTopObj != null ) {
				canvas.save();
				canvas.translate(left, top + paddingTop);
				rightTopObj.draw(canvas);
				canvas.restore();
			}
		}
	};
	
	/**
	 * Highlight drawn above the buttons. It is at rest when left equals dst; startFling sets a
	 * target and a duration, and update moves it once per frame.
	 */
	private class FlingTab extends Tab {
		float dst;
		int life = 0;
		long time = 0;
		boolean goLeft = false; 
		
		Paint paint;
		public FlingTab() {
			paint = new Paint();
			paint.setAlpha(200);
		}
		
		/**
		 * delta is measured from the time stored by startFling. Each step moves the remaining
		 * distance divided by the remaining life, times delta, and snaps to dst when life runs
		 * out. Example: left 0, dst 200, life 2500, delta 50 gives life 2450 and a step of about
		 * 4.08.
		 */
		void update() {
			int delta = (int) (System.currentTimeMillis() - time);
			if (this.left == dst) return;
			life -= delta;
			if ( life <= 0 ) {
				left = dst;
				return;
			}
			// The step's sign follows the direction; the checks below clamp it so it never passes
			// dst.
			float n = (dst - left) / life * delta;
			
			if ( goLeft ) {
				// 左移
				if ( left + n < dst ) {
					left = dst;
					life = 0;
					return;
				}
			} 
			
			if ( !goLeft ) {
				// 初始为右移
				if ( left + n > dst ) {
					left = dst;
					life = 0;
					return;
				}
			}
			
			left += n;
		}
		
		/**
		 * Exact float comparison works because every path that ends a slide assigns dst straight
		 * to left.
		 */
		boolean isFling() { 
			return dst != left;
		}
		
		/**
		 * The direction is fixed once here for the overshoot clamp; if dst equals left, isFling is
		 * already false and nothing moves.
		 */
		void startFling(float dst, int life) {
			this.dst = dst;
			this.life = life;
			this.time = System.currentTimeMillis();
			if ( dst > left ) {
				goLeft = false;
			} else {
				goLeft = true;
			}
		}
		
		@Override
		void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top + paddingTop);
			// At rest it is drawn opaque; while moving, the paint with alpha 200 of 255 makes it
			// translucent.
			if (dst == left) {
				flashNinePatch.draw(canvas, maxLenRect);
			} else {
				flashNinePatch.draw(canvas, maxLenRect, paint);
			}
			canvas.restore();
		}
	}
	

	private NinePatch flashNinePatch;
	private FlingTab flingTab;

	private Listener listener;
	private List<Tab> btnTabs = new ArrayList<Tab>();
	private NinePatch btnBmp;
	private NinePatch btnBmpPressed;
	/**
	 * Size of every tab, shared by the buttons, the highlight, hit tests and badge placement.
	 */
	Rect maxLenRect;
	
	/**
	 * Selected tab; it changes when a slide starts, not when it ends.
	 */
	private int index = 0;

	private float interval = 0;
	private int paddingLeft;
	/**
	 * True from tabSelected until onDraw sees the slide finish; touches are swallowed meanwhile.
	 */
	private boolean touchLocked = false;
	private Bitmap bgBmp;

	public SwitchTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchTab);
		
		// textPaint and textSize must be ready before init, because init measures the labels with
		// textPaint.
		interval = a.getDimensionPixelSize(R.styleable.SwitchTab_interval, 5);
		int tabRes = a.getResourceId(R.styleable.SwitchTab_tab_array, 0);
		mAlignCenter = a.getBoolean(R.styleable.SwitchTab_tab_align_center, false);
		int textSizeValue = a.getInteger(R.styleable.SwitchTab_tab_text_size, 0x11);
		paddingLeft = a.getDimensionPixelSize(R.styleable.SwitchTab_tab_paddingLeft, 5);
		paddingText = a.getDimensionPixelSize(R.styleable.SwitchTab_tab_text_padding, 5);
		// Centring computes its own offset in onSizeChanged, so the left padding is dropped.
		if ( mAlignCenter ) {
			paddingLeft = 0;
		}
		int min = (int)context.getResources().getDimension(R.dimen.switch_tab_min_width);
		minTabWidth = a.getDimensionPixelSize(R.styleable.SwitchTab_tab_min_width, min);

		a.recycle();
		
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeValue, context.getResources().getDisplayMetrics());
		textPaint = new TextPaint();
		textPaint.setAntiAlias( true );
		textPaint.setTextSize(textSize);
		textPaint.setColor(Color.WHITE);
		textPaint.setShadowLayer(1, 0, -1, Color.BLACK);
		Typeface shadowTf = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontBold);
		if (shadowTf != null) {
			textPaint.setTypeface(shadowTf);
		} else {
			textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		
		// A 1 dp lift applied to every label and badge baseline.
		textYOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		
		init(context, tabRes);
	}
	
	private NinePatch getNinePatch(Resources res, int id) {
		Bitmap bmp = BitmapFactory.decodeResource(res, id);
		// Passing the bitmap's own chunk makes it stretch according to its nine-patch data.
		return new NinePatch(bmp, bmp.getNinePatchChunk(), null);
	}

	/**
	 * Precondition: arrayid names a string array with at least one entry, since later sizing reads
	 * the last tab. Calling it again through setArray replaces the tabs in btnTabs.
	 */
	private void init(Context context, int arrayid) {
		Resources res = context.getResources();
		String[] array = res.getStringArray(arrayid);
		
		amountBmp = BitmapFactory.decodeResource(getResources(), R.drawable.num_bg);
		bgBmp = BitmapFactory.decodeResource(res, R.drawable.tab_bg);
		btnBmp = getNinePatch(res, R.drawable.tab_button);
		btnBmpPressed = getNinePatch(res, R.drawable.tab_button_down);
		flashNinePatch = getNinePatch(res, R.drawable.tab_button_select);
		
		initMaxTextRect(array);
		
		// Aligns the buttons with the bottom of the background bitmap.
		int top = bgBmp.getHeight() - btnBmp.getHeight();
		int w = maxLenRect.width();
		btnTabs.clear();
		for (int i = 0, len = array.length; i < len; i++) {
			Tab t = new Tab();
			// Provisional positions; onSizeChanged recomputes them with padding and centring.
			t.left = i * (w + interval);
			t.top = top;
			t.pressed = false;
			t.setText(array[i], textPaint);
			btnTabs.add(t);
		}
		
		flingTab = new FlingTab();
		flingTab.top = top;
		flingTab.left = 0;
		// The highlight rests at x 0 until onSizeChanged moves it under the selected tab.
		flingTab.dst = 0;
	}
	
	public void setLisntener(Listener listener) {
		this.listener = listener;
	}

	private float textYOffset;
	private boolean mAlignCenter;
	private Bitmap amountBmp;

	private int paddingTop;

	private int paddingText;

	private int minTabWidth;

	private TextPaint textPaint;
	
	float textSize = 0;
	
	
	/**
	 * Width = max(minTabWidth, button bitmap width, widest label) + 2 * paddingText; height =
	 * button bitmap height. Example: min 80, bitmap 60, widest label 100, padding 5 gives 110.
	 */
	private void initMaxTextRect(String[] array) {
		// 宽度至少为按钮图片宽度
		if ( btnBmp.getWidth() > minTabWidth ) {
			minTabWidth = btnBmp.getWidth();
		}

		maxLenRect = new Rect(0, 0, minTabWidth, 0);
		for (String s : array) {
			Rect r = new Rect();
			textPaint.getTextBounds(s, 0, s.length(), r);
			if (r.width() > maxLenRect.width()) {
				maxLenRect.set(r);
			}
		}
		
		// set(r) copied the label's vertical bounds, so the height is reset here.
		maxLenRect.top = 0;
		maxLenRect.bottom = btnBmp.getHeight();
		
		maxLenRect.right += paddingText*2;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightModel = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		setMeasuredDimension(chooseWidthDimension(widthModel, widthSize), chooseHeightDimension(heightModel, heightSize));
	}
	
	private int chooseWidthDimension(int widthModel, int widthSize) {
		switch ( widthModel ) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			return widthSize;
		}
		// Without a size limit, the width reaches the last tab's right edge using the lefts as
		// they stand at measure time.
		return (int) (btnTabs.get(btnTabs.size() - 1).left + btnBmp.getWidth());
	}
	
	private int chooseHeightDimension(int heightModel, int heightSize) {
		// The height ignores the spec: the background height plus any badge space.
		return bgBmp.getHeight() + paddingTop;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float screenW = w - paddingLeft;
		float step = maxLenRect.width() + interval;
		// Example: 3 tabs 110 wide, interval 5, w 400, centred: step 115, totalW 340, offset 30,
		// lefts 30, 145 and 260.
		float totalW = (btnTabs.size() - 1) * step + maxLenRect.width();
		// Centring spreads the leftover width evenly. Lefts are recomputed from init's spacing,
		// so a later size change does not shift the tabs again.
		float leftOffset = mAlignCenter ? (screenW - totalW) / 2 : 0;
		for (int i = 0; i < btnTabs.size(); i++) {
			btnTabs.get(i).left = i * step + paddingLeft + leftOffset;
		}
		
		// The highlight jumps under the selected tab without animating.
		flingTab.left = btnTabs.get(index).left;
		flingTab.dst = flingTab.left;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect r = new Rect(0, paddingTop, getWidth(), getHeight());
		// Layer order: background, buttons and highlight first, then labels and badges last so
		// they stay visible over the highlight.
		canvas.drawBitmap(bgBmp, null, r, null);
		
		for (Tab tab : btnTabs) {
			tab.draw(canvas);
		}
		
		flingTab.draw(canvas);

		// Each frame steps the slide and requests another. The first frame after it stops releases
		// the lock and notifies the listener, once per touch selection.
		if (flingTab.isFling()) {
			flingTab.update();
			invalidate();
		} else if (touchLocked) {
			touchLocked = false;
			if (listener != null) {
				listener.onItemSelected(this, index);
			}
		}
		
		for (Tab tab : btnTabs) {
			tab.drawText(canvas);
			tab.drawRightTop(canvas);
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All events are consumed while a slide runs, so no other tab can be pressed
		// mid-animation.
		if (touchLocked) {
			return true;
		}
		
		float x = event.getX();
		float y = event.getY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			for (Tab tab : btnTabs) {
				if (tab.contain(x, y)) {
					tab.pressed = true;
					invalidate();
					break;
				}
			}
			return true;
		}

		case MotionEvent.ACTION_MOVE: {
			for (Tab tab : btnTabs) {
				// Dragging off a pressed tab unpresses it, so releasing elsewhere selects nothing.
				if (tab.pressed && !tab.contain(x, y)) {
					tab.pressed = false;
					invalidate();
					break;
				}
			}
			return true;
		}

		case MotionEvent.ACTION_UP: {
			for (int i = 0, len = btnTabs.size(); i < len; i++) {
				Tab tab = btnTabs.get(i);
				if (tab.pressed) {
					// tabSelected ignores the current tab, so re-tapping it starts no slide and
					// gives no callback.
					tabSelected(i);
				}
				tab.pressed = false;
			}
			invalidate();
			break;
		}
		
		case MotionEvent.ACTION_OUTSIDE: {
			for (Tab tab : btnTabs) {
				tab.pressed = false;
			}
			break;
		}
		
		case MotionEvent.ACTION_CANCEL: {
			try {
				for (Tab tab : btnTabs) {
					tab.pressed = false;
				}
				invalidate();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
			break;
		}
		}
		return true;
	}

	public void setTabAngleFlag(int index, String flag) {
		Tab tab = btnTabs.get(index);
		tab.setRightTop(flag);
		// requestLayout follows because the measured height includes paddingTop.
		if ( !TextUtils.isEmpty(flag) ) {
			// Any non-empty flag reserves half the badge height above the tabs.
			paddingTop = amountBmp.getHeight() / 2;
		}
		requestLayout();
		invalidate();
	}

	public void removeTabAngleFlag(int index) {
		Tab tab = btnTabs.get(index);
		tab.removeRightTopObj();
		// paddingTop returns to 0 only when no tab still carries a badge.
		for ( Tab t : btnTabs ) {
			if ( t.rightTopObj != null ) {
				return;
			}
		}
		paddingTop = 0;
	}
	
	/**
	 * Jumps without animation and notifies the listener immediately, unlike touch selection, which
	 * notifies after the slide.
	 */
	public void setSelection(int index) {
		Tab tab = btnTabs.get(index);
		flingTab.left = tab.left;
		flingTab.dst = tab.left;
		this.index = index;
		if (listener != null) {
			listener.onItemSelected(this, index);
		}
		invalidate();
	}
	
	public int getSelection() {
		return index;
	}

	private void tabSelected(int index) {
		if (this.index == index) return;
		touchLocked = true;
		this.index = index;
		// 2500 is the slide's duration in milliseconds, consumed by FlingTab.update.
		flingTab.startFling(btnTabs.get(index).left, 2500);
	}

	public void clear() {
		if ( btnTabs != null ) {
			btnTabs.clear();
			btnTabs = null;
		}
	}

	public void setInterval(float mInterval) {
		interval = mInterval;
	}

	public void setArray(int resId) {
		// Reloads the bitmaps and rebuilds sizes and tabs from the new array.
		init(getContext(), resId);
	}

	public void setAligncenter(boolean align) {
		mAlignCenter = align;
		if (align) {
			paddingLeft = 0;
		}
	}

	public void setTextSize(int sizeRes) {
		textSize = getResources().getDimension(sizeRes);
	}
}
