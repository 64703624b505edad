/*
 * Draws a row of five icons where one lit icon sweeps back and forth as a loading indicator. Both
 * bitmaps are decoded once in init, which also places the holders 1.5 icon widths apart. onMeasure
 * sizes the view from those positions, ignoring the parent's specs. onDraw paints every holder,
 * then moves the lit index once at least 250 ms have passed. It then calls invalidate, so the view
 * keeps redrawing itself for as long as it is shown.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

public class LoadingPokerView extends View {

    private Bitmap darkIcon;
    private Bitmap lightIcon;

    /**
     * Holder x positions are fixed in init, and onMeasure reads the last one to get the total
     * width.
     */
    private Holder[] holders = new Holder[5];
    private Paint paint;

    private int curIndex = 0;
    /**
     * Step added to curIndex on each tick; it flips at either end, so the lit icon goes
     * 0,1,2,3,4,3,2,… and back.
     */
    private int delta = 1;

    /**
     * A value of 0 means no frame has been drawn yet; the first onDraw only records the time, so
     * the first step comes 250 ms after that.
     */
    private long time = 0;

    public LoadingPokerView(Context context) {
        super(context);
        init();
    }

    public LoadingPokerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingPokerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        darkIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_ico001);
        lightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_ico002);

        for (int i = 0; i < holders.length; i++) {
            holders[i] = new Holder();
            holders[i].x = i * 1.5f * darkIcon.getWidth();
            holders[i].y = 0;
        }

        paint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds 0.2 icon widths of slack past the last icon's left edge; for a 40 px icon, x = 4 ×
        // 1.5 × 40 = 240 and width = 48 + 240 = 288.
        int width = (int) (darkIcon.getWidth() * 1.2f + holders[holders.length - 1].x);
        int height = (int) (darkIcon.getHeight() * 1.2f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < holders.length; i++) {
            if (i == curIndex) {
                holders[i].doDraw(canvas, lightIcon, paint);
            } else {
                holders[i].doDraw(canvas, darkIcon, paint);
            }
        }

        if(time == 0) {
            time = System.currentTimeMillis();
        } else if(System.currentTimeMillis() - time >= 250) {
            time = System.currentTimeMillis();
            if (curIndex == holders.length - 1) {
                delta = -1;
            } else if (curIndex == 0) {
                delta = 1;
            }
            curIndex += delta;
        }

        // Requests another frame right away, which drives the animation; without it the lit icon
        // would stay still.
        invalidate();
    }

    private class Holder {
        float x;
        float y;

        void doDraw(Canvas canvas, Bitmap bitmap, Paint paint) {
            canvas.drawBitmap(bitmap, x, y, paint);
        }
    }

}
