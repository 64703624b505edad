/*
 * Draws the fixed bold string "Joining table" into an offscreen bitmap once, at construction, then
 * shows it with a bright band sweeping across it from left to right. Each onDraw paints the text
 * outside the band straight from that bitmap, and paints the band region as the mask composited
 * with the text. Whenever that band region is non-empty, onDraw posts the runnable, which advances
 * the band by elapsed time and invalidates, so drawing and moving alternate.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.R;

public class FlashTextView extends View {
	
	private Paint mPaint = new Paint();
	
	private Bitmap textBitmap;
	private Bitmap maskBitmap;
	
	private Rect textRect;
	private Rect maskRect;
	
	private float mVelocity = 0.0f;
	private Xfermode xmode;   
	private long lastUpdate = 0;
	
	/**
	 * Moves the band by velocity times the milliseconds since the last step, truncated to int.
	 * With a 400 px bitmap (about 0.18 px/ms) and a 16 ms gap, it moves 2 px.
	 */
	private Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			// On the first run the elapsed time is zero, so the band does not jump.
			if (lastUpdate == 0) lastUpdate = System.currentTimeMillis();
			
			int n = (int) (mVelocity * (System.currentTimeMillis() - lastUpdate));
			lastUpdate = System.currentTimeMillis();
			
			maskRect.left += n;
			maskRect.right += n;
			// once the highlight has passed the text, restart it just left of the text
			if (maskRect.left >= textRect.right) {
				// The band keeps its width and is placed with its right edge on the text's left
				// edge.
				int w = maskRect.width();
				maskRect.right = textRect.left;
				maskRect.left = maskRect.right - w;	
			}
			invalidate();	
		}
	};
	
	public FlashTextView(Context context) {
		super(context);
		init();
	}
	public FlashTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public FlashTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		Paint tempPaint = new Paint();
		tempPaint.setTextSize(60.0F);
		tempPaint.setTypeface(Typeface.DEFAULT_BOLD);
		tempPaint.setAntiAlias(true);
		tempPaint.setColor(0xFF888888);
		tempPaint.setShadowLayer(1.0F, 1.0F, 0.0F, 0xFF00FF00);
		Rect bound = new Rect();
		String str = "Joining table";
		tempPaint.getTextBounds(str, 0, str.length(), bound);
		// Pads the bounds by 20 px in width and 10 px in height so the 10 px x offset and the
		// shadow fit.
		textBitmap = Bitmap.createBitmap(bound.width() + 20, bound.height() + 10, Config.ARGB_8888);
		Canvas c = new Canvas(textBitmap);
		c.drawText(str, 10, bound.height() - 5, tempPaint);
		xmode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		// The mask is one ninth of the text width and twice its height, but maskRect uses only the
		// text height.
		maskBitmap = makeSrc(textBitmap.getWidth() / 9, textBitmap.getHeight() * 2);
		textRect = new Rect(0, 0, textBitmap.getWidth(), textBitmap.getHeight());
		maskRect = new Rect(0, 0, maskBitmap.getWidth(), textBitmap.getHeight());
		// Gives pixels per millisecond, so the band crosses the text's width in about 2200 ms.
		mVelocity = textRect.width() / 2200.0f;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is always the text bitmap's size, whatever the parent's measure specs.
		setMeasuredDimension(textRect.width(), textRect.height());
	}
	
	private Bitmap makeSrc(int w, int h) {
		Bitmap bm = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		
		Canvas c = new Canvas(bm);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStrokeWidth(10);
		p.setAntiAlias(true);
	
		Bitmap bm2 = BitmapFactory.decodeResource(getResources(), R.drawable.white_mask);
		// Drops 40 px from the top and bottom of the resource and scales the rest to fill w by h.
		c.drawBitmap(bm2, new Rect(0, 40, bm2.getWidth(), bm2.getHeight() - 40), new Rect(0, 0, w, h), null);
		return bm;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.FILL);

		// Plain text to the left of the band.
		if (maskRect.left < textRect.right) {
			Rect rect = new Rect();
			rect.left = textRect.left;
			rect.right = maskRect.left;
			rect.top = textRect.top;
			rect.bottom = textRect.bottom;
			canvas.drawBitmap(textBitmap, rect, rect, mPaint);
		}
		
		// Plain text to the right of the band.
		if (maskRect.right < textRect.right) {
			Rect rect = new Rect();
			rect.left = maskRect.right;
			rect.right = textRect.right;
			rect.top = textRect.top;
			rect.bottom = textRect.bottom;
			canvas.drawBitmap(textBitmap, rect, rect, mPaint);
		}

		Rect rect = new Rect();
		// Clips the band to the text's left edge while it enters, and to the right edge while it
		// leaves.
		if (maskRect.left < textRect.left && maskRect.right > textRect.left) {
			rect.left = textRect.left;
			rect.right = maskRect.right;
		} else if (maskRect.left < textRect.right && maskRect.right > textRect.right) {
			rect.left = maskRect.left;
			rect.right = textRect.right;
		} else {
			rect.left = maskRect.left;
			rect.right = maskRect.right;
		}
		
		rect.top = maskRect.top;
		rect.bottom = maskRect.bottom;
		
		if (rect.left < rect.right) {
			Bitmap bm = getBitmap(rect);
			if (bm != null) {
				canvas.drawBitmap(bm, null, rect, mPaint);
			}
			post(mRunnable);
		}
	}
	
	// text section under the highlight, composited onto the mask with DST_ATOP
	private Bitmap getBitmap(Rect rect) {
		Paint paint = new Paint();
		Bitmap bm2 = Bitmap.createBitmap(rect.width(), rect.height(), Config.ARGB_8888);
		Canvas c2 = new Canvas(bm2); 
		// Copies the mask's top-left corner at the band's size; the mask is not shifted as the
		// band moves.
		c2.drawBitmap(maskBitmap, new Rect(0, 0, rect.width(), rect.height()), new Rect(0, 0, rect.width(), rect.height()), paint); 
		// With DST_ATOP, the result takes the text's alpha: mask colour shows where the mask is
		// opaque, and text colour shows elsewhere.
		paint.setXfermode(xmode);  
		c2.drawBitmap(textBitmap, rect, new Rect(0, 0, rect.width(), rect.height()), paint); 
		paint.setXfermode(null);
		return bm2;
	}
}
