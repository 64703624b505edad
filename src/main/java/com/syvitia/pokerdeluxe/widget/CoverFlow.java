/*
 * Horizontal cover-flow view that shows five fixed bitmap pictures as pages, draws them in
 * perspective with the centred one in full colour and the others darkened, and lets the user drag,
 * fling or tap them. The scroll position is the shared state: onDraw turns getScrollX into a
 * fractional page offset, each PolyPicture turns that offset into a four-corner quad and a
 * horizontal shift, and doDraw maps its bitmap onto that quad. While dragging, touches move the
 * scroll directly; on release, snapToPage starts a Scroller animation that computeScroll advances,
 * and when it ends computeScroll copies mNextPage into mCurrentPage. onMeasure sets pageWidth,
 * which every page-to-pixel conversion uses.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.syvitia.pokerdeluxe.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Page indices are hard-wired to 0..4 throughout, matching the five entries of polyPictures; the
 * clamps, snaps and draw orders all assume that count.
 */
public class CoverFlow extends View {

    private static final int INVALID_SCREEN = -1;

    /**
     * Fling threshold in pixels per second, since velocity is computed with a 1000 ms unit; a
     * release faster than this moves one page however short the drag was.
     */
    private static final int SNAP_VELOCITY = 700;
    public static final int SPEC_UNDEFINED = -1;

    /**
     * Lets onMeasure scroll to mCurrentPage once, so a page set before the first measure is shown
     * at its slot.
     */
    private boolean mFirstLayout = true; 

    private int mCurrentPage;    
    /**
     * Target page of a running snap, INVALID_SCREEN when there is none; computeScroll commits it
     * once the Scroller stops, and scrollLeft/scrollRight refuse to start while it is set.
     */
    private int mNextPage = INVALID_SCREEN;

    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * REST until a horizontal move passes the touch slop, SCROLLING until the gesture ends;
     * decides whether ACTION_UP snaps a drag or handles a tap.
     */
    private int mTouchState = TOUCH_STATE_REST;

    private Set<OnScrollListener> mListeners = new HashSet<OnScrollListener>();

    private float mLastMotionX;
    private float mLastMotionY;
    private int mTouchSlop;
    private int mMaximumVelocity;    
    private int pageWidth;
    private int pageWidthSpec;
    private boolean mAllowLongPress;

    /**
     * One entry per page: the index is both the page number and the position reported to
     * OnItemClickedListener.
     */
    private PolyPicture[] polyPictures = new PolyPicture[5];

    private OnItemClickedListener onItemClickedListener;

    /**
     * Set to 43% of the view height in onSizeChanged; it is both the top edge where pictures are
     * drawn and the line at or above which touches are cancelled.
     */
    private float topMargin = 0f;

    public CoverFlow(Context context) {
        super(context);
        init();
    }

    public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mCurrentPage = 0;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        // Each picture's middle is its page index, and the ranges around it are in page units:
        // flat within 0.3 of it, turning over the next 0.4, turned further beyond. The first
        // picture's left bounds and the last picture's right flat bound use ±100 so they stay flat
        // past the scroll ends.
        polyPictures[0] = new PolyPicture(R.drawable.home_giftshop, 0, -100, .3f, -100, -100, 0.3f, 0.7f);
        polyPictures[1] = new PolyPicture(R.drawable.home_tourmt, 1, .7f, 1.3f, .3f, .7f, 1.3f, 1.7f);
        polyPictures[2] = new PolyPicture(R.drawable.home_playnow, 2, 1.7f, 2.3f, 1.3f, 1.7f, 2.3f, 2.7f);
        polyPictures[3] = new PolyPicture(R.drawable.home_holdem, 3, 2.7f, 3.3f, 2.3f, 2.7f, 3.3f, 3.7f);
        polyPictures[4] = new PolyPicture(R.drawable.home_getchips, 4, 3.7f, 100, 3.3f, 3.7f, 100, 1.0f);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Clamps to 0..4 and jumps there without animation.
     */
    public void setCurrentPage(int currentPage) {
        if (currentPage > 4) {
            currentPage = 4;
        } else if (currentPage < 0) {
            currentPage = 0;
        }

        mCurrentPage = currentPage;
        scrollTo(getScrollXForPage(mCurrentPage), 0);
        invalidate();
    }

    public int getPageWidth() {
        return pageWidth;
    }

    /**
     * Only records the requested width; onMeasure reads pageWidthSpec when it works out pageWidth.
     */
    public void setPageWidth(int pageWidth) {
        this.pageWidthSpec = pageWidth;
    }

    /**
     * Scroll position that centres a page-wide slot for whichPage: measured width 1000 and
     * pageWidth 180 give padding 410, so page 2 maps to 360 - 410 = -50. Adding the padding back
     * and dividing by pageWidth, as onDraw does, gives the page index again.
     */
    private int getScrollXForPage(int whichPage) {
        return pageWidth * whichPage - pageWidthPadding();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame applies its position and requests another frame; the
        // first call after it stops turns the pending page into the current one.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        } else if (mNextPage != INVALID_SCREEN) {
            mCurrentPage = mNextPage;
            mNextPage = INVALID_SCREEN;
            postInvalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        topMargin = h * .43f;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs on every draw pass, so listeners hear each animation frame. scrollX here is
        // measured from page 0's slot; a finished page is reported only when it is an exact
        // multiple of pageWidth, e.g. 360 with pageWidth 180 reports page 2.
        for (OnScrollListener listener : mListeners) {
            int scrollX = getScrollX() + pageWidthPadding();
            listener.onScroll(scrollX);
            if (scrollX % pageWidth == 0) {
                listener.onViewScrollFinished(scrollX / pageWidth);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fractional page the view is centred on, e.g. 1.5 midway between pages 1 and 2.
        float offset = (getScrollX() + pageWidthPadding()) / (float) getPageWidth();
        int[] indexs = new int[5];
        // Back-to-front drawing order: the page nearest the offset is drawn last so it overlaps
        // its neighbours, and the rest follow a fixed order for each band.
        if (offset < 0.5f) {
            indexs[0] = 4;
            indexs[1] = 3;
            indexs[2] = 2;
            indexs[3] = 1;
            indexs[4] = 0;
        } else if (offset < 1.5f) {
            indexs[0] = 4;
            indexs[1] = 3;
            indexs[2] = 2;
            indexs[3] = 0;
            indexs[4] = 1;
        } else if (offset < 2.5f) {
            indexs[0] = 4;
            indexs[1] = 0;
            indexs[2] = 3;
            indexs[3] = 1;
            indexs[4] = 2;
        } else if (offset < 3.5f) {
            indexs[0] = 0;
            indexs[1] = 1;
            indexs[2] = 2;
            indexs[3] = 4;
            indexs[4] = 3;
        } else {
            indexs[0] = 0;
            indexs[1] = 1;
            indexs[2] = 2;
            indexs[3] = 3;
            indexs[4] = 4;
        }

        int i;

        // Every picture's pose is updated before any drawing, since each quad and shift depends
        // only on the shared offset.
        for (i = 0; i < polyPictures.length; i++) {
            polyPictures[i].setOffset(offset);
        }
        
        for (i = 0; i < polyPictures.length; i++) {
            // Each picture's slot starts half a page left of index times pageWidth; the canvas is
            // already shifted by the view's scroll, so these are content coordinates. doDraw also
            // records the span used for taps.
            polyPictures[indexs[i]].doDraw(canvas, indexs[i] * pageWidth - pageWidth / 2, topMargin);
        }
    }

    /**
     * Space on each side of a centred page, e.g. (1000 - 180) / 2 = 410.
     */
    int pageWidthPadding() {
        return (getMeasuredWidth() - pageWidth) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int chosenWidth = chooseWidthDimension(widthMode, widthSize);
        final int chosenHeight = chooseHeightDimension(heightMode, heightSize);

        setMeasuredDimension(chosenWidth, chosenHeight);
        // pageWidth is worked out after setMeasuredDimension because the fallback and the clamp
        // read getMeasuredWidth().
        pageWidth = pageWidthSpec == SPEC_UNDEFINED ? getMeasuredWidth() : pageWidthSpec;
        pageWidth = Math.min(pageWidth, getMeasuredWidth());
        // FIXME Magic number 0.45f
        pageWidth = (int) (polyPictures[0].drawable.getWidth() * .45f);
        // The pageWidth kept is 45% of the first bitmap's width, e.g. 400 px gives 180; the first
        // measure uses it to scroll to the current page.
        if (mFirstLayout) {
            scrollTo(getScrollXForPage(mCurrentPage), 0);
            mFirstLayout = false;
        }
    }

    /**
     * An unspecified width falls back to 1000 px; otherwise the parent's size is used as given.
     */
    private int chooseWidthDimension(int mode, int size) {
        return (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) ? size : 1000;
    }

    /**
     * An unspecified height falls back to 2.4 times the first bitmap's height.
     */
    private int chooseHeightDimension(int mode, int size) {
        return (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) ? size : (int) (polyPictures[0].drawable.getHeight() * 2.4f);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        boolean flag = true;
        // Left and right focus moves go one page with animation unless already at page 0 or 4,
        // where the default handling takes over.
        if (direction == FOCUS_LEFT) {
            if (getCurrentPage() > 0) {
                snapToPage(getCurrentPage() - 1);
                return flag;
            }
        } else if (direction == FOCUS_RIGHT) {
            if (getCurrentPage() < 4) {
                snapToPage(getCurrentPage() + 1);
                return flag;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Only horizontal movement beyond the touch slop starts a drag; vertical movement alone leaves
     * the state at rest, so the release is handled as a tap.
     */
    private void checkStartScroll(float x, float y) {
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);
        final boolean xMoved = xDiff > mTouchSlop;
        final boolean yMoved = yDiff > mTouchSlop;
        if (xMoved || yMoved) {
            if (xMoved) {
                mTouchState = TOUCH_STATE_SCROLLING;
            }
        }
    }

    /**
     * Only one item listener is kept; a new call replaces the previous one.
     */
    public void setOnItemClickeListener(OnItemClickedListener listener) {
        onItemClickedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        VelocityTracker velocityTracker;
        // The tracker is created lazily and released after a drag ends; every event passed in is
        // added to it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        if (y <= topMargin) { // Cancel if touching above topMargin
            action = MotionEvent.ACTION_CANCEL;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops a running snap; mNextPage stays set, so the next
                // computeScroll promotes it.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Baseline for the slop test; it is not moved again until the drag starts, so the
                // first drag step includes the slop distance.
                mLastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_REST) {
                    checkStartScroll(x, y);
                } else if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // A finger moving left gives a positive deltaX and scrolls toward higher
                    // pages; the view follows at half the finger's speed, e.g. a 9 px move scrolls
                    // 4 px.
                    final int deltaX = (int) (mLastMotionX - x);
                    mLastMotionX = x;
                    int delta = deltaX / 2;
                    // Keep at least one pixel of movement when halving rounds to zero
                    if (delta == 0) {
                        if (deltaX > 0) {
                            delta = 1;
                        } else if (deltaX < 0) {
                            delta = -1;
                        }
                    }

                    // While dragging, mCurrentPage follows the nearest page, e.g. offset 2.6 sets
                    // page 3, so the fling and snap decisions on release start from it. The offset
                    // is read before this step's scrollBy.
                    float offset = (getScrollX() + pageWidthPadding()) / (float) getPageWidth();

                    if (offset <= 0.5f) {
                        mCurrentPage = 0;
                    } else if (0.5f <= offset && offset < 1.5f) {
                        mCurrentPage = 1;
                    } else if (1.5f <= offset && offset < 2.5f) {
                        mCurrentPage = 2;
                    } else if (2.5f <= offset && offset < 3.5f) {
                        mCurrentPage = 3;
                    } else if (3.5f <= offset) {
                        mCurrentPage = 4;
                    }

                    scrollBy(delta, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker = mVelocityTracker;
                    // Pixels per second, capped at the system's maximum fling speed. A positive
                    // value means the finger moved right, which goes back a page; a negative value
                    // goes forward.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > SNAP_VELOCITY && mCurrentPage > 0) {
                        snapToPage(mCurrentPage - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentPage < 4) {
                        snapToPage(mCurrentPage + 1);
                    } else {
                        snapToDestination();
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                } else {

                    // A release without a drag is a tap: pictures are tested in index order
                    // against the horizontal spans stored by the last doDraw, and the first match
                    // is reported.
                    for (int i = 0; i < polyPictures.length; i++) {
                        if (polyPictures[i].contains(x - getLeft(), y - getTop())) {
                            if (onItemClickedListener != null) {
                                onItemClickedListener.onItemClicked(this, i);
                            }
                            break;
                        }
                    }
                }
                // Every release returns to rest so the next gesture starts with the slop test
                // again.
                mTouchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel, which also covers any touch at or above topMargin, settles a drag the
                // same way a release does but never reports a tap.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > SNAP_VELOCITY && mCurrentPage > 0) {
                        snapToPage(mCurrentPage - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentPage < 4) {
                        snapToPage(mCurrentPage + 1);
                    } else {
                        snapToDestination();
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                mTouchState = TOUCH_STATE_REST;
                // Returning false for a cancel above topMargin marks the event as unhandled; for a
                // touch-down there, the view then gets no further events of that gesture.
                if (y <= topMargin) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                // Outside events are handled like cancel.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > SNAP_VELOCITY && mCurrentPage > 0) {
                        snapToPage(mCurrentPage - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentPage < 4) {
                        snapToPage(mCurrentPage + 1);
                    } else {
                        snapToDestination();
                    }

                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                }
                mTouchState = TOUCH_STATE_REST;
                if (y <= topMargin) {
                    return false;
                }
                break;
        }

        return true;
    }

    private void snapToDestination() {
        final int startX = getScrollXForPage(mCurrentPage);
        int whichPage = mCurrentPage;
        // Stays on mCurrentPage unless the scroll is more than an eighth of the view width away
        // from its slot (width 1000 gives 125 px), then moves one page that way, clamped to 0..4.
        if (getScrollX() < (startX - getWidth() / 8)) {
            whichPage = Math.max(0, whichPage - 1);
        } else if (getScrollX() > (getWidth() / 8 + startX)) {
            whichPage = Math.min(4, whichPage + 1);
        }
        snapToPage(whichPage);
    }

    public void snapToPage(int whichPage) {
        // whichPage is not clamped here, so callers keep it within 0..4. The duration is 12 ms per
        // pixel, e.g. a 180 px snap lasts 2160 ms.
        mNextPage = whichPage;
        int newX = getScrollXForPage(whichPage);
        final int delta = newX - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 12);
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the page index is saved.
        final SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentScreen = mCurrentPage;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A stored -1 leaves the current page unchanged; the scroll position is not moved here.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        if (savedState.currentScreen != INVALID_SCREEN) {
            mCurrentPage = savedState.currentScreen;
        }
    }

    public void scrollLeft() {
        // Ignored while a snap is pending or the Scroller is still running, so repeated calls
        // cannot queue several pages.
        if (mNextPage == INVALID_SCREEN && mCurrentPage > 0 && mScroller.isFinished()) {
            snapToPage(mCurrentPage - 1);
        }
    }

    public void scrollRight() {
        if (mNextPage == INVALID_SCREEN && mCurrentPage < 4 && mScroller.isFinished()) {
            snapToPage(mCurrentPage + 1);
        }
    }

    public boolean allowLongPress() {
        return mAllowLongPress;
    }

    /**
     * Carries the page index across save and restore; the default -1 equals INVALID_SCREEN and
     * means no page was stored.
     */
    public static class SavedState extends BaseSavedState {
        int currentScreen = -1;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the same order writeToParcel writes: the superclass state first, then the page.
         */
        private SavedState(Parcel in) {
            super(in);
            currentScreen = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentScreen);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Listeners are kept in a HashSet, so adding the same one twice registers it once and the call
     * order is not defined.
     */
    public void addOnScrollListener(OnScrollListener listener) {
        mListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mListeners.remove(listener);
    }

    /**
     * One page picture with its colour bitmap, a darkened copy and the corner quad it is warped
     * onto. setOffset must run before doDraw each frame, and doDraw records the horizontal span
     * that contains checks.
     */
    private class PolyPicture {

        private Bitmap drawable;
        private Matrix matrix = new Matrix();
        /**
         * Extra horizontal shift that grows with the picture's distance from the centred page.
         */
        float drawOffset = 0.0f;

        /**
         * Corners as x,y pairs: top-left, top-right, bottom-right, bottom-left. src stays the
         * bitmap's own rectangle, setOffset rewrites dst, and both feed setPolyToPoly.
         */
        private float[] src = new float[8];
        private float[] dst = new float[8];

        private Paint paint;

        /**
         * True only while the picture is in its flat range; selects the colour bitmap over the
         * darkened one.
         */
        private boolean highLight;

        private float width;
        private float height;

        /**
         * middle and all range bounds are in page units and are compared with the fractional
         * offset from onDraw.
         */
        private float middle;
        private float presentAreaLeft;
        private float presentAreaRight;
        private float rotateLeftAreaLeft;
        private float rotateLeftAreaRight;
        private float rotateRightAreaLeft;
        private float rotateRightAreaRight;

        private float boundsLeft = 0.0f;
        private float boundsRight = 0.0f;

        /**
         * Switch bitmap filtering on for the warped draw and back off afterwards.
         */
        private PaintFlagsDrawFilter setfil = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        private PaintFlagsDrawFilter remfil = new PaintFlagsDrawFilter(Paint.FILTER_BITMAP_FLAG, 0);
        private Bitmap grayBitmap;
        /**
         * Fraction of width and height taken off the inset edge: 0 when flat and 0.05 at the end
         * of the turning range.
         */
        float scale = 1.0f;
        /**
         * Share of the height pulled in at each end of the receding edge at 90 degrees, scaled by
         * degree / 90.
         */
        float rotateYRate = .3f;

        private Paint mirrorPaint;

        private PolyPicture(int drawableId, float middle, float presentAreaLeft, float presentAreaRight, float rotateLeftAreaLeft, float rotateLeftAreaRight, float rotateRightAreaLeft, float rotateRightAreaRight) {
            this.middle = middle;
            this.presentAreaLeft = presentAreaLeft;
            this.presentAreaRight = presentAreaRight;
            this.rotateLeftAreaLeft = rotateLeftAreaLeft;
            this.rotateLeftAreaRight = rotateLeftAreaRight;
            this.rotateRightAreaLeft = rotateRightAreaLeft;
            this.rotateRightAreaRight = rotateRightAreaRight;
            drawable = BitmapFactory.decodeResource(getResources(), drawableId);
            width = drawable.getWidth();
            height = drawable.getHeight();

            float left = 0;
            float top = 0;

            src[0] = left;
            src[1] = top;
            src[2] = left + width;
            src[3] = top;
            src[4] = left + width;
            src[5] = top + height;
            src[6] = left;
            src[7] = top + height;

            dst[0] = left;
            dst[1] = top;
            dst[2] = left + width;
            dst[3] = top;
            dst[4] = left + width;
            dst[5] = top + height;
            dst[6] = left;
            dst[7] = top + height;

            paint = new Paint();
            paint.setAntiAlias(true);

            mirrorPaint = new Paint();
            mirrorPaint.setAntiAlias(true);
            mirrorPaint.setFilterBitmap(true);
            mirrorPaint.setAlpha(200);

            highLight = false;

            // Builds the darkened copy: a semi-transparent black layer is drawn first, then the
            // picture with DST_ATOP, which keeps the black only where the picture has alpha and
            // shows the picture beneath it, so the result is the picture dimmed and keeps its
            // shape.
            Bitmap black = Bitmap.createBitmap(drawable.getWidth(), drawable.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas blackCanvas = new Canvas(black);
            blackCanvas.drawColor(0x88000000);

            grayBitmap = Bitmap.createBitmap(drawable.getWidth(), drawable.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(grayBitmap);

            Paint p = new Paint();
            canvas.drawBitmap(black, 0, 0, p);

            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            canvas.drawBitmap(drawable, 0, 0, p);
        }

        void setOffset(float difference) {
            // Chooses the pose from where the offset falls: flat and highlighted inside the
            // present range, turning across the next 0.4 pages on either side, and held further
            // turned beyond them.
            if (presentAreaLeft <= difference && difference <= presentAreaRight) {
                scale = 0;
                reset();
            } else if (rotateLeftAreaLeft <= difference && difference <= rotateLeftAreaRight) {
                float lengthOffset = rotateLeftAreaRight - rotateLeftAreaLeft;
                float relativeOffset = difference - rotateLeftAreaLeft;
                // degree runs from 60 at the far end of this range to 0 where it meets the flat
                // range, and scale from 0.05 to 0; the square root makes the change fastest near
                // the flat range. For picture 2 at offset 1.4 the ratio is 0.25, so degree is
                // about 52 and scale about 0.043.
                float degree = (float) (60.0 * Math.sqrt(1f - relativeOffset / lengthOffset));
                scale = (float) (1.0 - 0.05f * Math.sqrt(1f - relativeOffset / lengthOffset));
                scale = 1.0f - scale;

                rotateLeft(degree);
            } else if (rotateRightAreaLeft <= difference && difference <= rotateRightAreaRight) {
                float lengthOffset = rotateRightAreaRight - rotateRightAreaLeft;
                float relativeOffset = difference - rotateRightAreaLeft;
                // Mirror of the left case: degree rises from 0 at the flat range to 60 at the far
                // end.
                float degree = (float) (60.0 * Math.sqrt(relativeOffset / lengthOffset));
                scale = (float) (1.0 - 0.05f * Math.sqrt(relativeOffset / lengthOffset));
                scale = 1.0f - scale;

                rotateRight(degree);
            } else if (difference < rotateLeftAreaLeft) {
                float length = rotateLeftAreaLeft - difference;
                // Past the turning range, degree eases from 60 to 40 over two pages and then stays
                // at 40, while scale carries on from 0.05: two pages away it is 0.05 + 0.3 times
                // the square root of 0.1, about 0.145.
                float degree = length > 2 ? 40f : 40f + (1 - length / 2.0f) * 20f;
                scale = (float) (0.95f - 0.3f * Math.sqrt(length / 20.0f));
                scale = 1.0f - scale;

                rotateLeft(degree);
            } else if (difference > rotateRightAreaRight) {
                float length = difference - rotateRightAreaRight;
                float degree = length > 2 ? 40f : 40f + (1 - length / 2.0f) * 20f;
                scale = (float) (0.95f - 0.3f * Math.sqrt(length / 20.0f));
                scale = 1.0f - scale;

                rotateRight(degree);
            }

            // The shift grows with the square of the distance in pages, e.g. a gap of 2 gives
            // (2/4)² times width/2, which is width/8. It is capped at half the width beyond four
            // pages, and its sign follows the gap, so pictures farther away are pushed outward.
            float gap = middle - difference;
            if (gap >= 0) {
                if (gap > 4) {
                    drawOffset = width * 0.5f;
                } else {
                    drawOffset = gap / 4.0f * gap / 4.0f * width * 0.5f;
                }
            } else {
                if (gap < -4) {
                    drawOffset = -width * 0.5f;
                } else {
                    drawOffset = -gap / 4.0f * gap / 4.0f * width * 0.5f;
                }
            }
        }

        /**
         * The left edge moves right by (1 - cos) of the width and loses rate times rotateYRate of
         * the height at each end, while the right edge is inset by scale/2. At 60 degrees the left
         * edge sits at half the width, with 20% of the height cut at top and bottom.
         */
        private void rotateLeft(float degree) {
            highLight = false;
            float rate = degree / 90.0f;

            double radian = degree / 180.0f * Math.PI;
            dst[0] = (float) ((1 - Math.cos(radian)) * width);
            dst[1] = height * rate * rotateYRate;

            dst[2] = (1.0f - scale / 2f) * width;
            dst[3] = scale / 2f * height;

            dst[4] = (1.0f - scale / 2f) * width;
            dst[5] = (1.0f - scale / 2f) * height;

            dst[6] = (float) ((1 - Math.cos(radian)) * width);
            dst[7] = height - height * rate * rotateYRate;
        }

        /**
         * Mirror of rotateLeft: the right edge is drawn in to cos times the width and shortened,
         * and the left edge is inset by scale/2.
         */
        private void rotateRight(float degree) {
            highLight = false;
            float rate = degree / 90.0f;

            double radian = degree / 180.0f * Math.PI;
            dst[0] = scale / 2f * width;
            dst[1] = scale / 2f * height;

            dst[2] = (float) (width * Math.cos(radian));
            dst[3] = height * rate * rotateYRate;

            dst[4] = (float) (width * Math.cos(radian));
            dst[5] = height - height * rate * rotateYRate;

            dst[6] = scale / 2f * width;
            dst[7] = (1.0f - scale / 2f) * height;
        }

        /**
         * Puts back the undistorted rectangle and selects the colour bitmap.
         */
        private void reset() {
            highLight = true;

            float left = 0;
            float top = 0;

            dst[0] = left;
            dst[1] = top;
            dst[2] = left + width;
            dst[3] = top;
            dst[4] = left + width;
            dst[5] = top + height;
            dst[6] = left;
            dst[7] = top + height;
        }

        private void doDraw(Canvas canvas, float x, float y) {
            // The translate to the slot comes before the warp, so the quad is placed relative to
            // the slot; restore undoes both.
            canvas.save();
            canvas.translate(drawOffset + x, y);
            matrix.reset();
            // src.length >> 1 is 4 points, the most setPolyToPoly accepts, which gives a full
            // perspective mapping.
            matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
            canvas.concat(matrix);

            canvas.setDrawFilter(setfil);

            if (highLight) {
                canvas.drawBitmap(drawable, 0, 0, paint);
            } else {
                canvas.drawBitmap(grayBitmap, 0, 0, paint);
            }

            // The reflection is the darkened bitmap turned 180 degrees about a point 1.92 heights
            // down, shrunk to 98% and drawn with alpha 200, so it hangs upside down below the
            // picture, spanning about 0.94 to 1.92 heights.
            canvas.translate(width, height * 1.92f);
            canvas.rotate(180f);
            canvas.scale(.98f, .98f);
            canvas.drawBitmap(grayBitmap, 0, 0, mirrorPaint);

            canvas.setDrawFilter(remfil);
            canvas.restore();

            // Hit span in view coordinates: the warped top corners plus slot and shift, minus the
            // scroll. It reflects the last frame drawn.
            boundsLeft = dst[0] + drawOffset + x - (getScrollX());
            boundsRight = dst[2] + drawOffset + x - (getScrollX());
        }

        private boolean contains(float x, float y) {
            // Only x is tested, so a touch at any height matches.
            return x >= boundsLeft && x <= boundsRight;
        }
    }

    public interface OnScrollListener {

        /**
         * scrollX is measured from page 0's centred slot, so when aligned it equals page times
         * pageWidth.
         */
        void onScroll(int scrollX);

        void onViewScrollFinished(int currentPage);
    }

    public interface OnItemClickedListener {

        /**
         * position is the polyPictures index, 0 to 4.
         */
        public void onItemClicked(View view, int position);
    }
}
