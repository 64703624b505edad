/*
 * A two-label toggle: the left label, a background track bitmap, and the right label, with an
 * optional knob bitmap drawn near whichever end of the track matches mSelectTab. Its size comes
 * from the track bitmap plus both label widths and margins. Each touch released over the track
 * flips the side, redraws, and tells the listener whether the left side is now chosen. The
 * selected label is drawn with the gray paint and the other with the dark paint; right is selected
 * initially.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.poker.resource.R;
import com.syvitia.pokerdeluxe.ConfigMain;

public class SwitchView extends View {
    private Bitmap bmpSwitch;
    private Bitmap bmpBg;
    /**
     * Gap between each label and the track.
     */
    private int lrMargin;
    private String leftTitle = "";
    private String rightTitle = "";
    private TextPaint selectTextPaint, unSelectTextPaint;
    private float textSize;
    private SelectTab mSelectTab;

    enum SelectTab {
        SELECT_TAB_LEFT, SELECT_TAB_RIGHT;
    }

    public interface OnSwitchValueChangeListener {
        public void onSwitchValueChange(SwitchView view, boolean isLeft);
    }

    private OnSwitchValueChangeListener listener;

    public void setListener(OnSwitchValueChangeListener listener) {
        this.listener = listener;
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectTab = SelectTab.SELECT_TAB_RIGHT;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        lrMargin = a.getDimensionPixelSize(R.styleable.SwitchView_lrMargin, 5); // default 5 px
        int lrValue = a.getResourceId(R.styleable.SwitchView_lrValue, 0);
        int switchSrc = a.getResourceId(R.styleable.SwitchView_swtichSrc, 0);

        // Titles come from the first two entries only when the array has at least two; otherwise
        // both stay empty.
        if (lrValue > 0) {
            Resources res = context.getResources();
            String[] array = res.getStringArray(lrValue);
            if (array.length > 1) {
                leftTitle = array[0];
                rightTitle = array[1];
            }
        }

        // Without this attribute bmpSwitch stays null, and onDraw skips drawing the knob.
        if (switchSrc > 0) {
            bmpSwitch = BitmapFactory.decodeResource(getResources(), switchSrc);
        }

        bmpBg = BitmapFactory.decodeResource(getResources(), R.drawable.switch_view_bg);
        // The text size is fixed at 18 sp, not read from attributes.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics());

        selectTextPaint = new TextPaint();
        selectTextPaint.setAntiAlias(true);
        selectTextPaint.setTextSize(textSize);
        selectTextPaint.setColor(getResources().getColor(R.color.gray));
        selectTextPaint.setShadowLayer(1.0f, 0, -1, Color.BLACK);

        unSelectTextPaint = new TextPaint();
        unSelectTextPaint.setAntiAlias(true);
        unSelectTextPaint.setTextSize(textSize);
        unSelectTextPaint.setColor(getResources().getColor(R.color.dark1));
        unSelectTextPaint.setShadowLayer(1.0f, 0, -1, Color.BLACK);

        Typeface shadowTf = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontBold);
        if (shadowTf != null) {
            selectTextPaint.setTypeface(shadowTf);
            unSelectTextPaint.setTypeface(shadowTf);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(chooseWidthDimension(widthModel, widthSize), chooseHeightDimension(heightModel, heightSize));
    }

    /**
     * The spec is ignored. Example: track 100, margin 5, labels 40 and 50 give 200.
     */
    private int chooseWidthDimension(int widthModel, int widthSize) {
        int baseW = bmpBg.getWidth();
        int leftTextWidth = getTextBonus(leftTitle).width();
        int rightTextWidth = getTextBonus(rightTitle).width();

        return baseW + lrMargin * 2 + leftTextWidth + rightTextWidth;
    }

    private Rect getTextBonus(String text) {
        Rect r = new Rect();
        selectTextPaint.getTextBounds(text, 0, text.length(), r);
        return r;
    }

    private int chooseHeightDimension(int heightModel, int heightSize) {
        // The height is the track height; onDraw centres the labels vertically within it.
        return bmpBg.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect leftTextRect = getTextBonus(leftTitle);
        // The track starts after the left label and one margin.
        canvas.drawBitmap(bmpBg, leftTextRect.width() + lrMargin, 0, selectTextPaint);
        if (bmpSwitch != null) {
            canvas.drawBitmap(bmpSwitch, getSwitchBmpX(), getSwitchBmpY(), selectTextPaint);
        }

        // Baseline = textHeight + (viewHeight - textHeight) / 2. Example: view 40, text 14 gives
        // 27.
        canvas.drawText(leftTitle, 0, leftTextRect.height() + (getHeight() - leftTextRect.height()) / 2,
                mSelectTab == SelectTab.SELECT_TAB_LEFT ? selectTextPaint : unSelectTextPaint);
        Rect rightTextRect = getTextBonus(rightTitle);
        // The right label is right-aligned with a 2 px inset.
        canvas.drawText(rightTitle, getWidth() - rightTextRect.width() - 2, rightTextRect.height() + (getHeight() - rightTextRect.height()) / 2,
                mSelectTab == SelectTab.SELECT_TAB_RIGHT ? selectTextPaint : unSelectTextPaint);
    }

    /**
     * The knob sits 17 px inside the track's left or right end. Example: left label 40, margin 5
     * gives x 62. At the measured width, width - lrMargin - rightWidth equals the track's right
     * end, so the knob's right edge sits 17 px inside it.
     */
    private int getSwitchBmpX() {
        final int incrementX = 17;
        int leftSelect = getTextBonus(leftTitle).width() + lrMargin + incrementX;
        if (mSelectTab == SelectTab.SELECT_TAB_LEFT) {
            return leftSelect;
        } else {
            return getWidth() - bmpSwitch.getWidth() - lrMargin - incrementX - getTextBonus(rightTitle).width();
        }
    }

    private int getSwitchBmpY() {
        // Centres the knob vertically in the track; onDraw calls it only when bmpSwitch is
        // non-null.
        return (bmpBg.getHeight() - bmpSwitch.getHeight()) / 2;
    }

    private boolean switchContain(float x) {
        Rect r = getTextBonus(leftTitle);
        // Checks x only, strictly between the left label's width and that plus the track width; y
        // is not checked.
        return x > r.width() && x < r.width() + bmpBg.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (switchContain(x)) {
                invalidate();
            }
            break;
        // The toggle depends only on where the touch is released; the press may start anywhere.
        case MotionEvent.ACTION_UP:
            if (switchContain(x)) {
                if (mSelectTab == SelectTab.SELECT_TAB_LEFT) {
                    mSelectTab = SelectTab.SELECT_TAB_RIGHT;
                } else {
                    mSelectTab = SelectTab.SELECT_TAB_LEFT;
                }
                if (listener != null) {
                    listener.onSwitchValueChange(this, mSelectTab == SelectTab.SELECT_TAB_LEFT);
                }
                invalidate();
            }

            break;
        case MotionEvent.ACTION_CANCEL:
            invalidate();
        }
        // Always returns true, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * mSelectTab is never null, so exactly one of these two getters returns true.
     */
    public boolean isCheckLeft() {
        return mSelectTab == SelectTab.SELECT_TAB_LEFT;
    }

    public boolean isCheckRight() {
        return mSelectTab == SelectTab.SELECT_TAB_RIGHT;
    }

}
