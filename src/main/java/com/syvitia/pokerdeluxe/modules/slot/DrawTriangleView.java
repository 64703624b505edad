/*
 * Shows a column of three faint triangles spaced two triangle-heights apart and lights them one by
 * one, top to bottom, every 250 ms, with a blank beat after the last. Nothing is loaded or drawn
 * until start(), which decodes the bitmap and requests layout so the view measures one triangle
 * wide and five tall. close() hides the view and frees the bitmap and paint.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.R;

public class DrawTriangleView extends View {
	
	private Bitmap bitmapTriangle;
	private int nHeight,nWidth;
	private Paint paint;
	private long lTime = 0;
	/**
	 * Index of the lit triangle, cycling 0 to 3; at 3 no triangle is lit.
	 */
	private byte btPos = 0;
	
	private final byte BT_MAX_POS = 4;
	
	private boolean isStart = false;

	public DrawTriangleView(Context context) {
		super(context);
	}

	public DrawTriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DrawTriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	
	private void initResourcesIfNecessary(){
		if (paint == null) {
			paint = new Paint();
		}
		// Half-transparent paint for the background triangles; the lit copy is drawn with no
		// paint, so it is fully opaque.
		paint.setAlpha(125);
		if(bitmapTriangle == null){
			try {
				bitmapTriangle = BitmapFactory.decodeResource(getResources(),
						R.drawable.solt_bar_trigon);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		nHeight = bitmapTriangle.getHeight();
		nWidth = bitmapTriangle.getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int chosenWidth = chooseWidthDimension(widthMode, widthSize);
		int chosenHeight = chooseHeightDimension(heightMode, heightSize);

		setMeasuredDimension(chosenWidth, chosenHeight);
	}

	/**
	 * Before start() both sizes are still 0, so the view measures empty.
	 */
	private int chooseWidthDimension(int mode, int size) {
		return nWidth;
	}

	private int chooseHeightDimension(int mode, int size) {
		return nHeight * 5;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!isStart) return;
		if(bitmapTriangle == null) return;
		
		canvas.drawBitmap(bitmapTriangle, 0, 0, paint);
		canvas.drawBitmap(bitmapTriangle, 0, nHeight*2, paint);
		canvas.drawBitmap(bitmapTriangle, 0, nHeight*4, paint);
		// The timer starts on the first frame; after that, btPos steps once 250 ms or more have
		// passed since the last step.
		if(lTime == 0){
			lTime = System.currentTimeMillis();
		}else if(System.currentTimeMillis() - lTime >= 250){
			lTime = System.currentTimeMillis();
			btPos++;
			btPos %= BT_MAX_POS;
		}
		if(btPos >= 0 && btPos < (BT_MAX_POS - 1)){
			canvas.drawBitmap(bitmapTriangle, 0, nHeight* btPos * 2, null);
		}
		
		// Invalidating from onDraw keeps frames coming while the view draws, and these frames
		// drive the timer.
		invalidate();
		
		
		
	}
	
	public void start(){
		initResourcesIfNecessary();
		isStart = true;
		setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}
	
	/**
	 * Hides the view and frees the bitmap. start() decodes it again and shows the view if it is
	 * reused.
	 */
	public void close(){
		isStart = false;
		setVisibility(View.GONE);
		if(paint != null){
			paint = null;
		}
		if(bitmapTriangle != null){
			bitmapTriangle.recycle();
			bitmapTriangle = null;
		}
	}
}
