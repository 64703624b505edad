/*
 * Renders a row of card faces once, into an offscreen bitmap built during construction, and then
 * copies that bitmap on each draw, so the bitmap fixes the view's size. Both constructors set
 * cardIds and type before calling generateBitmap, which reads piece sizes from GameResMgr and
 * draws each card through RenderUtil. onMeasure then reports the bitmap's width and height.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.R;
import com.syvitia.pokerdeluxe.util.RenderUtil;

public class BestCardView extends View {
    
    private int[] cardIds;
    private int type;
    private Bitmap bitmap;
    
    public BestCardView(Context context, int[] cardIds, int type) {
        super(context);
        this.cardIds = cardIds;
        this.type = type;
        generateBitmap();
    }
    
    public BestCardView(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray a = context.obtainStyledAttributes(attr, R.styleable.BestCardView);
        // first styleable attribute: resource id of the card id array
        cardIds = getResources().getIntArray(a.getResourceId(0, 0));
        // Views inflated from XML always use card face type 1.
        type = 1;
        generateBitmap();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Both choosers return the prebuilt bitmap's size and ignore mode and size, so
        // wrap_content and match_parent measure the same.
        int width = chooseWidthDimension(widthMode, widthSize);
        int height = chooseHeightDimension(heightMode, heightSize);
        setMeasuredDimension(width, height);
    }
    
    private int chooseWidthDimension(int mode, int size) {
        return bitmap.getWidth();
    }
    
    private int chooseHeightDimension(int mode, int size) {
        return bitmap.getHeight();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if (cardIds == null) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
    
    private void generateBitmap() {
        // The bitmap holds one full piece width per id and one piece height. cardIds must be
        // non-null here, because this runs inside the constructor, before onDraw's null check can
        // apply.
        bitmap = Bitmap.createBitmap((int)(GameResMgr.getInstance().getBsCardFace(type).getPieceWidth() * cardIds.length), (int)GameResMgr.getInstance().getBsCardFace(type).getPieceHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);     
        // Each card is drawn at anchor x, which starts at half a piece and steps by 0.8 of a
        // piece. With piece width 100 and three ids, the anchors are 50, 130 and 210 in a 300-wide
        // bitmap.
        float x = GameResMgr.getInstance().getBsCardFace(type).getPieceWidth() / 2;
        float y = GameResMgr.getInstance().getBsCardFace(type).getPieceHeight() / 2;
        
        // This reads two entries, so cardIds needs at least two ids.
        boolean twoSameCard = cardIds[0] == cardIds[1];
        
        for (int i = 0; i < cardIds.length; i++) {
            RenderUtil.setPaint(null);
            if(!twoSameCard)
            {
                RenderUtil.drawCard(canvas, type, cardIds[i], x, y);
            }
            else
            {
                // identical first two ids: every slot shows card 56 instead
                RenderUtil.drawCard(canvas, type, 56, x, y);
            }
            x += GameResMgr.getInstance().getBsCardFace(type).getPieceWidth() * 0.8F;
        }
    }
}
