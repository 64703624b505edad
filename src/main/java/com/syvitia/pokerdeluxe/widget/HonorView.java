/*
 * Draws an honor badge from two bitmaps: a level strip that starts at half the icon's width and is
 * centred on its height, with the icon drawn over it from the left. setHonor swaps both bitmaps by
 * a two-digit code and redraws. onMeasure sizes the view to half the icon's width plus the level's
 * width, by the icon's height. Every constructor loads icon1 and level1, so the view shows that
 * pair until setHonor picks another.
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

public class HonorView extends View {
    
    private Bitmap mIcon;
    private Bitmap mLevel;
    private Paint paint;

    public HonorView(Context context) {
        super(context);
        init(context);
    }
    
    private void init(Context context){
        mIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.honor_icon1);
        mLevel = BitmapFactory.decodeResource(context.getResources(), R.drawable.honor_level1);
        paint = new Paint();
    }

    public HonorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HonorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing order matters: the icon, painted second, covers the part of the level strip
        // under its right half. For example, an 80×80 icon and a 60×40 level place the level at
        // (40, 20).
        canvas.drawBitmap(mLevel, mIcon.getWidth()/2, (mIcon.getHeight() - mLevel.getHeight())/2, paint);
        canvas.drawBitmap(mIcon, 0, 0, paint);
    }
    
    public void setHonor(int honor){
        // The units digit picks level 1 to 3, and the tens digit picks icon 1 to 4, except that 21
        // keeps icon1. Codes not listed leave both bitmaps as they were but still redraw.
        switch(honor){
        case 11:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon1);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level1);
            break;
        case 12:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon1);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level2);
            break;
        case 13:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon1);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level3);
            break;
        case 21:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon1);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level1);
            break;
        case 22:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon2);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level2);
            break;
        case 23:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon2);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level3);
            break;
        case 31:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon3);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level1);
            break;
        case 32:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon3);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level2);
            break;
        case 33:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon3);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level3);
            break;
        case 41:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon4);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level1);
            break;
        case 42:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon4);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level2);
            break;
        case 43:
            mIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_icon4);
            mLevel = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.honor_level3);
            break;
        }
        
        // Only a redraw is requested; no new measurement is made here. A new pair of a different
        // size therefore keeps the earlier measured size until something else triggers layout.
        this.invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is half the icon plus the full level strip, and the height is the icon's,
        // whatever the parent's specs. The 80×80 icon and 60×40 level above give 100 by 80.
        setMeasuredDimension(mIcon.getWidth()/2 + mLevel.getWidth(), mIcon.getHeight());
    }
}
