/*
 * Draws a slot-machine pull lever from three stacked bitmaps (spindle, lever and ball) and lets
 * the user drag the ball downward. All positions are set once at construction from the window
 * size, scaled against an 800x480 design. Each drag move places the ball, then recomputes which
 * slice of the up or down lever bitmap to show and at what offset. On release, a pull-down
 * listener fires if the ball ended below the spindle's middle, and a handler loop then slides the
 * ball back to the top while touches are ignored. setLockedResult lets the caller block touches
 * separately from that animation.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

public class DrawBarView extends View {

	private DrawBallBar drawBallBar; // 球2
	private SpindleBar spindBar; // 转轴
	private LeverBar leverBar; // 拉杆上
	private Bitmap bitmapSpind,bitmapLeverUp,bitmapBall;
	private Bitmap bitmapLeverDown;
	private boolean isLandscape = true;
	/**
	 * Scales how far the lever moves per pixel of ball travel; computed once from the placed bars
	 * in getDistanceRatio.
	 */
	private float distanceRatio = 0;
	
	private final Handler handler = new Handler();
	/**
	 * Pixels the ball rises per step of the return animation, taken off both its drawn offset and
	 * its tracked finger position.
	 */
	private final float GOBACK_VAL = 12;

	public float mTouchHistoryY;
	
	/**
	 * Set while the return animation runs, so a new drag cannot start mid-slide.
	 */
	private boolean touchLocked = false;
	/**
	 * Set from outside through setLockedResult; it blocks touches on its own, whatever the
	 * animation state.
	 */
	private boolean touchLockedResult = false;
	
	
	private OnPullDownListener pullDownListeners;
	
	public DrawBarView(Context context) {
		super(context);
		initLoadItemIco();
	}

	public DrawBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLoadItemIco();
	}

	public DrawBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLoadItemIco();
	}
	
	private void initLoadItemIco() {
		bitmapSpind = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar1);
		bitmapLeverUp = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar2);
		bitmapLeverDown = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar2down);
		bitmapBall = BitmapFactory.decodeResource(getResources(),
				R.drawable.solt_bar3);
		
		// Must follow the decodes, because the bar classes read bitmap sizes in their field
		// initializers.
		initResourcesIfNecessary();
	}

	private void initResourcesIfNecessary() {
		float windowWidth = MyApplication.getInstance().getWindowWidth();
		float windowHeight = MyApplication.getInstance().getWindowHeight();
		Configuration config = getResources().getConfiguration();
		isLandscape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
		
		drawBallBar = new DrawBallBar(windowHeight);
		drawBallBar.left = scaleX(15, windowWidth);
		drawBallBar.top = 0;

		leverBar = new LeverBar();
		leverBar.left = scaleX(12, windowWidth);
		// The lever overlaps the ball's bottom by 15 design pixels, and the spindle below it
		// overlaps the lever by 40, so the three images join into one lever.
		leverBar.top = (drawBallBar.top + drawBallBar.nHeight) - scaleY(15, windowHeight);
		
		spindBar = new SpindleBar();
		spindBar.left = 0;
		spindBar.top = (leverBar.top + leverBar.nHeight) - scaleY(40, windowHeight);
		
		// Done last because it needs the final spindle and ball positions.
		distanceRatio = getDistanceRatio();
	}

	private float scaleX(float curW, float windowWidth) {
		// Converts a length in an 800x480 design (480x800 in portrait) to window pixels; for
		// example, 15 on a 1600-wide landscape window gives 30.
		return (isLandscape) ? (windowWidth * curW) / 800
				: (windowWidth * curW) / 480;
	}

	private float scaleY(float curH, float windowHeight) {
		return (isLandscape) ? (windowHeight * curH) / 480
				: (windowHeight * curH) / 800;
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

	private int chooseWidthDimension(int mode, int size) {
		// Width is just wide enough for the ball at its left offset, whatever the parent's mode;
		// height takes the offered size unchanged.
		return (int) (drawBallBar.left + drawBallBar.getWidth());
	}

	private int chooseHeightDimension(int mode, int size) {
		return size;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private float getDistanceRatio() {
		// Vertical distance from the ball's centre to the spindle's centre. The ratio is a quarter
		// of the spindle height over that distance, so a 100-pixel spindle 200 pixels lower gives
		// 25/200 = 0.125. Both halvings are integer divisions.
		float distance = spindBar.top + spindBar.getHeight() / 2
				- drawBallBar.top - drawBallBar.nHeight / 2;// 两边间距
		float ratio = (spindBar.getHeight() / 4) / distance;
		return ratio;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The ball is drawn last so it sits over the lever and spindle.
		spindBar.draw(canvas);
		leverBar.draw(canvas);
		drawBallBar.draw(canvas);
	}
	
	public void setLockedResult(boolean isLocked){
		touchLockedResult = isLocked;
	}
	
	public boolean isUnlockResult(){
		return !touchLockedResult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are consumed rather than passed on while either lock is set.
		if(touchLocked || touchLockedResult){
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The hit test uses the ball's rest position, which is where the ball is whenever
			// touches are unlocked.
			if (drawBallBar.contain(x, y)) {
				drawBallBar.isPress = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			
			if (drawBallBar.isPress) {
				drawBallBar.setY(y);
				leverBar.moveY();
			}
	
			invalidate();// 重绘
			
			break;
		case MotionEvent.ACTION_UP:
			//判断是否触发“拉下”事件
			if(drawBallBar.isPress && (spindBar.getMiddleY() - drawBallBar.getRelativeY() < 0)){
				if(pullDownListeners != null){
					pullDownListeners.OnPullDownChangerListener();
				}
			}
			drawBallBar.isPress = false;
			// A ball already at rest needs only the lever image restored; otherwise the return
			// loop starts and keeps touches locked until it finishes.
			if(drawBallBar.isGoBack()){
				touchLocked = false;
				drawBallBar.reset();
				leverBar.reset();
			}else{
				touchLocked = true;
				handler.post(runThr1);
			}
			invalidate();// 重绘
			break;
		default:
			break;
		}
		return true;
	}
	
	
	/**
	 * 回复位置.
	 */
	private Runnable runThr1 = new Runnable() {
		// Each run raises the ball by GOBACK_VAL, updates the lever and reposts itself with no
		// delay, so the slide advances once per message-loop pass.
		@Override
		public void run() {
			// Ends once sub has clamped both ball values to top.
			if(drawBallBar.isGoBack()){
				handler.removeCallbacks(runThr1);
				touchLocked = false;
				return;
			}
			drawBallBar.sub(GOBACK_VAL);
			leverBar.moveY();
			
			invalidate();// 重绘
			handler.post(this);
		}
	};
	
	
	
	interface OnPullDownListener{
		public void OnPullDownChangerListener();
	}
	
	public void setOnPullDownChangerListener(OnPullDownListener listeners){
		pullDownListeners = listeners;
	}

	private class SpindleBar { // 转轴

		float left;
		float top;

		int nHeight = bitmapSpind.getHeight();

		void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top);
			canvas.drawBitmap(bitmapSpind,0, 0, null);
			canvas.restore();
		}

		int getHeight() {
			return nHeight;
		}

		float getMiddleY() {
			return top + nHeight / 2;
		}
	}

	private class LeverBar {

		float left;
		float top;
		float dy = 0;// 摆动的距离

		/**
		 * The slice currently drawn; null hides the lever entirely.
		 */
		Bitmap copyBit = bitmapLeverUp;// 裁剪框
		int nHeight = bitmapLeverUp.getHeight();
		int nWidth = bitmapLeverUp.getWidth();

		void draw(Canvas canvas) {
			if (copyBit == null) {
				return;
			}
			canvas.save();
			canvas.translate(left, top + dy);
			canvas.drawBitmap(copyBit,0, 0, null);
			canvas.restore();
		}

		/**
		 * Below the spindle's middle, this shows the top part of the down bitmap; above it, it
		 * shows a lower part of the up bitmap, cut in quarter steps.
		 */
		void moveY() {
			float y = drawBallBar.getMoveY();
			
			int dd = (int) (spindBar.getMiddleY() - y);
			if (dd < 0) {
				dd = Math.abs(dd);
				dy = (dd * distanceRatio);// 让变化趋于缓和
				
				// Depth below the spindle middle snaps up to a quarter or a half of the lever
				// height. With nHeight 200, dd 30 shows 50 rows, dd 80 shows 100 and dd 150 shows
				// 150.
				int clipY = dd;
				if (dd <= nHeight / 4) {
					clipY = nHeight / 4;
				} else if (dd <= nHeight / 2) {
					clipY = nHeight / 2;
				}
				
				// The down image starts below the up image's full height, pushed further by the
				// damped drag distance.
				dy += nHeight;
				if(clipY >= bitmapLeverDown.getHeight()){
					copyBit = bitmapLeverDown;
				}else{
					// If the crop runs out of memory, the previous slice stays shown.
					try{
						copyBit = Bitmap.createBitmap(bitmapLeverDown, 0, 0, nWidth, clipY);
					}catch(OutOfMemoryError ex){
						
					}
				}
				
			} else {
				y = drawBallBar.getRelativeY();
				
				// With nHeight 200 and ratio 0.25, y 80 gives dy1 20 and disY 60, so rows 50 to
				// 199 are shown at offset 70.
				float dy1 = y * distanceRatio;
				int disY = (int) (y - dy1);
				// Once the damped distance reaches the lever height, no part of the up image is
				// left to show.
				if (disY >= nHeight) {
					copyBit = null;
					return;
				}

				int clipY;
				if (disY <= nHeight / 4) {
					clipY = 0;
				} else if (disY <= nHeight / 2) {
					clipY = nHeight / 4;
				} else if (disY <= nHeight * 3 / 4) {
					clipY = nHeight / 2;
				} else {
					clipY = nHeight * 2 / 3;
				}
				try{
					copyBit = Bitmap.createBitmap(bitmapLeverUp, 0, clipY,
							nWidth, nHeight - clipY);
				}catch(OutOfMemoryError ex){
					
				}catch(Exception ex){
					
				}
				// Offsetting by clipY keeps the cropped lower part where it sat in the full image,
				// moved down by the damped travel.
				dy = dy1 + clipY;
				if (dy < 0f) dy = 0f;
			}
		}
		
		/**
		 * Restores the full up image only; dy keeps whatever moveY last set.
		 */
		void reset(){
			copyBit = bitmapLeverUp;
		}
	}

	private class DrawBallBar { // 球2

		float left;
		float top;
		boolean isPress = false; // 按下
		
		int nHeight = bitmapBall.getHeight();
		/**
		 * Last finger y, clamped by getMoveY and lowered by sub; compared with relativePosY to
		 * tell whether the ball is at rest.
		 */
		float y;
		float relativePosY; // 相对位置
		/**
		 * Gap kept between the ball's bottom and the view's bottom, rescaled in the constructor
		 * from 15 design pixels.
		 */
		int BOTTON_INTERVAL = 15;

		public DrawBallBar(float windowHeight){
			BOTTON_INTERVAL = (int)scaleY(15,windowHeight);
		}
		void draw(Canvas canvas) {
			canvas.save();
			canvas.translate(left, top + relativePosY);
			canvas.drawBitmap(bitmapBall,0, 0, null);
			canvas.restore();
		}

		/**
		 * Centres the ball on the finger, clamped so it neither rises above its rest place nor
		 * comes within BOTTON_INTERVAL of the view's bottom. getHeight here is the enclosing
		 * view's height.
		 */
		void setY(float y) {
			this.y = y;
			if (y < nHeight / 2) {
				relativePosY = 0f;
			} else if (y + nHeight / 2 + BOTTON_INTERVAL > getHeight()) { // 不能拖到底
				relativePosY = getHeight() - nHeight - BOTTON_INTERVAL;
			} else {
				relativePosY = y - nHeight / 2;
			}
		}

		int getWidth() {
			return bitmapBall.getWidth();
		}
		
		void reset(){
			y = relativePosY = top;
		}
		
		boolean isGoBack(){
			// The exact float comparison works because sub and reset set both values to exactly
			// top.
			return (relativePosY == top && y == top);
		}

		boolean contain(float x, float y) {
			return x >= left && x < left + bitmapBall.getWidth() && y >= top
					&& y < top + nHeight;
		}

		float getRelativeY() {
			return top + relativePosY;
		}
		
		float getMoveY(){
			// Also clamps the stored y as a side effect, so a later sub starts from the clamped
			// value.
			if (y + nHeight / 2 + BOTTON_INTERVAL > getHeight()) { // 不能拖到底
				y = getHeight() - nHeight / 2 - BOTTON_INTERVAL;
			}
			return top + y;
		}

		void sub(float val) {
			relativePosY -= val;
			y -= val;
			if (relativePosY < top)
				relativePosY = top;
			if(y < top)
				y = top;
		}
	}
}
