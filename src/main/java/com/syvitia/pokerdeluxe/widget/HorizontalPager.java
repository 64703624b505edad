package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages side by side, one pager width each, in the order they were added. A horizontal drag
 * moves them; on release it snaps to the nearest page, or to the neighbour after a fling.
 * Listeners hear every scroll position and the page reached when a snap (or setCurrentPage)
 * finishes.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScrollListener {
		/** The horizontal scroll position changed to scrollX. */
		void onScroll(int scrollX);

		/** Scrolling stopped on currentPage. */
		void onViewScrollFinished(HorizontalPager view, int currentPage);
	}

	/** Snap time for a full page width, in ms; shorter distances take proportionally less. */
	private static final int PAGE_SNAP_DURATION = 400;

	/**
	 * No duplicates, notified in the order added. A listener must not add or remove listeners from
	 * its callbacks: the for-each loops would throw ConcurrentModificationException.
	 */
	private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;

	/**
	 * currentPage is the settled page; nextPage is the target of the running snap and becomes
	 * currentPage only when that snap ends.
	 */
	private int currentPage = 0;
	private int nextPage = 0;
	private boolean dragging = false;
	private float lastMotionX;
	private float lastMotionY;

	/** Steps the snap started by snapToPage, one frame at a time, until the scroller finishes. */
	private final Runnable snapRunnable = new Runnable() {
		@Override
		public void run() {
			// When the scroller finishes, currentPage is updated before listeners are told, so
			// they see the new page.
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				postOnAnimation(this);
			} else {
				currentPage = nextPage;
				notifyScrollFinished();
			}
		}
	};

	public HorizontalPager(Context context) {
		super(context);
		init(context);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void addOnScrollListener(OnScrollListener listener) {
		if (!scrollListeners.contains(listener)) {
			scrollListeners.add(listener);
		}
	}

	public void removeOnScrollListener(OnScrollListener listener) {
		scrollListeners.remove(listener);
	}

	/**
	 * Jumps to the page without animation and tells the listeners the scroll finished there.
	 */
	public void setCurrentPage(int page) {
		// Cancels a running snap, which would otherwise overwrite currentPage with its own target
		// when it ended.
		removeCallbacks(snapRunnable);
		scroller.forceFinished(true);
		currentPage = page;
		nextPage = page;
		// Before layout the width is 0 and this scrolls to 0; onSizeChanged later moves to the
		// page.
		scrollTo(page * getWidth(), 0);
		notifyScrollFinished();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child is exactly the pager's width; the height spec is passed through unchanged.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: width 480 puts child 2 at 960..1440.
			int left = i * width;
			child.layout(left, 0, left + width, child.getMeasuredHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the current page in view when the width changes (or is first known).
		scrollTo(currentPage * w, 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollListener listener : scrollListeners) {
			listener.onScroll(l);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// A touch during a snap takes the pages over at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfHorizontal(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture from the touched child, which then receives
		// ACTION_CANCEL.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Created on the first event of a gesture and released in endDrag.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap so the finger takes the pages over from where they are.
			removeCallbacks(snapRunnable);
			scroller.forceFinished(true);
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDragIfHorizontal(ev);
			}
			if (dragging) {
				// Example: 3 pages of width 480 give maxScrollX 960; the drag stays within 0..960.
				// No children gives 0.
				int maxScrollX = Math.max(0, (getChildCount() - 1) * getWidth());
				// A finger moving left raises scrollX, so the content follows the finger.
				int x = getScrollX() + (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				scrollTo(Math.max(0, Math.min(maxScrollX, x)), 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Pixels per second; positive when the finger moves right, which goes to the previous
			// page.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			// A tap on a page at rest leaves it alone; a drag or an interrupted snap settles.
			if (dragging || getScrollX() != currentPage * getWidth()) {
				// A fling moves one page from currentPage, however far the drag went.
				if (velocityX > minFlingVelocity && currentPage > 0) {
					snapToPage(currentPage - 1);
				} else if (velocityX < -minFlingVelocity && currentPage < getChildCount() - 1) {
					snapToPage(currentPage + 1);
				} else {
					snapToNearestPage();
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			snapToNearestPage();
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Starts a drag once the finger has moved past the touch slop, more across than down.
	 */
	private void startDragIfHorizontal(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - lastMotionX);
		float dy = Math.abs(ev.getY() - lastMotionY);
		// Moves that are mostly vertical are left to the children or the parent.
		if (dx > touchSlop && dx > dy) {
			dragging = true;
			// Resetting lastMotionX keeps the page from jumping by the slop distance on the first
			// drag step.
			lastMotionX = ev.getX();
			// Once dragging, the parent may not intercept the rest of the gesture.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToNearestPage() {
		int width = getWidth();
		// Rounds to the nearest page. Example: width 480, scrollX 700 gives (700 + 240) / 480 = 1;
		// scrollX 720 gives 2.
		snapToPage(width > 0 ? (getScrollX() + width / 2) / width : currentPage);
	}

	private void snapToPage(int page) {
		// With no children the range is empty, and the result is page 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		nextPage = page;
		int dx = page * getWidth() - getScrollX();
		// Example: width 480, dx 240 gives 400 * 240 / 480 = 200 ms. Width 0 gives 0 ms.
		int duration = getWidth() > 0 ? PAGE_SNAP_DURATION * Math.abs(dx) / getWidth() : 0;
		scroller.startScroll(getScrollX(), 0, dx, 0, duration);
		// Keeps a single snap runnable queued.
		removeCallbacks(snapRunnable);
		postOnAnimation(snapRunnable);
	}

	private void notifyScrollFinished() {
		for (OnScrollListener listener : scrollListeners) {
			listener.onViewScrollFinished(this, currentPage);
		}
	}
}
