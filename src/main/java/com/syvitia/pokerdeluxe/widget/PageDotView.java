/*
 * Draws a centred row of page-indicator dots, with the selected dot in white and the rest in gray.
 * setDots or setSelectedIndex store the count and selection, then rebuild the dot positions.
 * onSizeChanged also rebuilds them, because the positions depend on the view's width and height.
 * onMeasure takes the parent's size when one is given and otherwise falls back to a height of
 * three radii and a width of 100.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

import java.util.ArrayList;
import java.util.List;

public class PageDotView extends View {
    private List<Dot> dots = new ArrayList<>();

    private int totalNum = 0;
    private int selectedIndex = 0;
    private Paint paint;
    private int dotRadiu = 0;

    public PageDotView(Context context) {
        super(context);
        init(context, null);
    }

    public PageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);

        // The dimension is truncated to whole pixels, so the spacing and the default height scale
        // from an integer radius.
        dotRadiu = (int) context.getResources().getDimension(R.dimen.PageDotView_radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredW = chooseWidthDimension(modeW, widthSize);
        int measuredH = chooseHeightDimension(modeH, heightSize);

        setMeasuredDimension(measuredW, measuredH);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        generateDots();
    }

    private int chooseHeightDimension(int mode, int size) {
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }

        // Without an exact height, three radii give room for one dot's diameter plus half a radius
        // of margin above and below.
        return dotRadiu * 3;
    }

    private int chooseWidthDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST
                || mode == MeasureSpec.EXACTLY) {
            return size;
        }

        // Only reached in UNSPECIFIED mode; the dots are still centred within this width.
        return 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page shows no indicator, so with zero or one dot nothing is drawn.
        if (dots.size() <= 1) {
            return;
        }

        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            if (i == selectedIndex) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.GRAY);
            }
            canvas.drawCircle(dot.centerX, dot.centerY, dot.radius, paint);
        }
    }

    public void setDots(int totalNum, int selectedIndex) {
        this.totalNum = totalNum;
        this.selectedIndex = selectedIndex;

        generateDots();
    }

    public void setSelectedIndex(int selectedIndex) {
        // The check uses the built dot list, not totalNum, so calls made before setDots or with an
        // out-of-range index are ignored.
        if (selectedIndex < 0 || selectedIndex >= dots.size()) {
            return;
        }

        this.selectedIndex = selectedIndex;
        generateDots();
    }

    private void generateDots() {
        dots.clear();
        float x = 0;
        // Centre-to-centre spacing is six radii, which leaves a gap of four radii between dot
        // edges.
        float space = dotRadiu * 6;
        for (int i = 0; i < totalNum; i++) {
            Dot dot = new Dot();
            dot.centerX = x;
            // getHeight() is 0 before the first layout; onSizeChanged rebuilds the dots once real
            // sizes are known.
            dot.centerY = getHeight() / 2;
            dot.radius = dotRadiu;
            dots.add(dot);
            x += space;
        }
        // Distance from the first centre to the last: with radius 5 and three dots the centres are
        // 0, 30, 60, so maxX = 60.
        float maxX = x - space;

        // center the row of dots horizontally
        float dx = getWidth() / 2 - maxX / 2f;
        for (int i = 0; i < totalNum; i++) {
            dots.get(i).centerX += dx;
        }

        invalidate();
    }

    private class Dot {
        float centerX;
        float centerY;
        float radius;
    }

}
