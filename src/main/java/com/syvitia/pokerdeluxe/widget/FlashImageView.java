/*
 * Draws the logo bitmap with a bright band that sweeps left to right across it, over and over.
 * init loads the logo, builds a stretched mask strip one ninth of the logo's width, and derives
 * the speed from the logo's width. onDraw paints the plain logo on both sides of the band, then
 * the band area composited from mask and logo, and posts mRunnable. mRunnable moves maskRect by
 * the elapsed time and invalidates, so drawing and moving alternate while the band slice is
 * non-empty.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.poker.resource.R;

/**
 * 闪光视图控件
 */
public class FlashImageView extends View {
    private Paint mPaint = new Paint();
    private Bitmap srcBitmap;
    private Bitmap maskBitmap; //蒙板
    private Rect maskRect; //当前蒙板位置和大小
    private Rect textRect; //文字位置和大小
    private Xfermode xmode;
    private float velocity = 0; //速度 px/millisecond
    private long lastUpdate = 0; //上次刷新时间

    public FlashImageView(Context context) {
        super(context);
        init();
    }
    
    public FlashImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public FlashImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init(){
        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_logo);
        xmode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        
        // The strip is twice the logo's height, but maskRect and getBitmap use only its top
        // logo-height rows.
        maskBitmap = makeSrc(srcBitmap.getWidth()/9, srcBitmap.getHeight() * 2);

        textRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        maskRect = new Rect(0, 0, maskBitmap.getWidth(), srcBitmap.getHeight());
        // The speed is width/2200 px per millisecond, so the band moves one logo width in about
        // 2.2 s; a 440 px logo gives 0.2 px/ms.
        velocity = (float)textRect.width()/(float)2200; //速度根据文字大小计算
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is always the logo's size, whatever the parent asks for.
        int width = textRect.width();
        int height = textRect.height();
        setMeasuredDimension(width, height);
    }



    /**
     * 生成指定大小的蒙板位图
     *
     * @param w
     *            宽
     * @param h
     *            高
     */
    private Bitmap makeSrc(int w, int h) {
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(10);
        p.setAntiAlias(true);
        Bitmap bmTemp = BitmapFactory.decodeResource(this.getResources(), R.drawable.white_mask);
        // Drops 40 px from the top and bottom of white_mask and stretches the rest to w by h.
        Rect srcRect = new Rect(0, 40, bmTemp.getWidth(), bmTemp.getHeight() - 40); 
        Rect dstRect = new Rect(0, 0, w, h);
        c.drawBitmap(bmTemp, srcRect, dstRect, null);
        
        return bm;
    }

    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        
        //在蒙板两侧画原文字
        if(maskRect.left < textRect.right){
            Rect rect = new Rect();
            rect.left = textRect.left;
            rect.right = maskRect.left;
            rect.top = textRect.top;
            rect.bottom = textRect.bottom;
            canvas.drawBitmap(srcBitmap, rect, rect, mPaint);
        }
        
        if(maskRect.right < textRect.right){
            Rect rect = new Rect();
            rect.left = maskRect.right;
            rect.right = textRect.right;
            rect.top = textRect.top;
            rect.bottom = textRect.bottom;
            canvas.drawBitmap(srcBitmap, rect, rect, mPaint);
        }
        
        //画蒙板文字
        Rect rect = new Rect();
        // Clips the band slice to the logo: it is cut on the left while the band enters, cut on
        // the right while it leaves, and whole otherwise.
        if(maskRect.left < textRect.left && maskRect.right > textRect.left){
            rect.left = textRect.left;
            rect.right = maskRect.right;
        } else if(maskRect.left < textRect.right && maskRect.right > textRect.right){
            rect.left = maskRect.left;
            rect.right = textRect.right;
        } else {
            rect.left = maskRect.left;
            rect.right = maskRect.right;
        }
        rect.top = maskRect.top;
        rect.bottom = maskRect.bottom;
        
        if(rect.left < rect.right){
            Bitmap bitmap = getBitmap(rect);
            if(bitmap != null)
                canvas.drawBitmap(bitmap, null, rect, mPaint);    
            // Reposting only after a non-empty slice keeps the sweep running; an empty slice ends
            // the loop.
            post(mRunnable);
        }
    }
    
    //横向移动
    private Runnable mRunnable = new Runnable() {  
        @Override
        public void run() {
            if(lastUpdate == 0)
                lastUpdate = System.currentTimeMillis();
            
            // Movement happens in whole pixels. While the elapsed time yields less than one pixel,
            // lastUpdate is left alone, so time builds up until a step reaches at least 1 px.
            int v = (int)(velocity * (System.currentTimeMillis() - lastUpdate));
            if(v != 0)
                lastUpdate = System.currentTimeMillis();
            maskRect.left += v;
            maskRect.right += v;
            
            // Once the band has fully passed the right edge, it restarts just left of the logo,
            // with its right edge on textRect.left and its width unchanged.
            if(maskRect.left >= textRect.right){
                int x = maskRect.width();
                maskRect.right = textRect.left;
                maskRect.left = maskRect.right - x;
            }
            invalidate();
        }
    };
    
    //获取带蒙板的文字位图
    private Bitmap getBitmap(Rect rect){
        Paint paint = new Paint();

        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        
        canvas.drawBitmap(maskBitmap,
                new Rect(0, 0, rect.width(), rect.height()),
                new Rect(0, 0, rect.width(), rect.height()),
                paint);
        // DST_ATOP keeps the logo's alpha. Where the mask is opaque, its colour replaces the logo;
        // where the mask is transparent, the logo shows; and outside the logo's shape the result
        // is transparent.
        paint.setXfermode(xmode);
        canvas.drawBitmap(srcBitmap,
                rect,
                new Rect(0, 0, rect.width(), rect.height()),
                paint);
        paint.setXfermode(null);

        return bitmap;
    }
}
