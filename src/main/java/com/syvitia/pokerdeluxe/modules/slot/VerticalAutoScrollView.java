/*
 * Draws a vertical slot-machine reel: a fixed strip of reel images is decoded once, sized from a
 * centre background bitmap, and drawn as a wrapping column around the currently centred index.
 * Each draw advances scrollOffset by the current speed, and every time a whole item plus the gap
 * has passed, curSelected steps down by one with wraparound. Callers start with setScrollPrepare
 * and drive frames through flush. Once setScrollFreeGear and setScrollingPerformedStop are called,
 * the view redraws itself. When setResultVal names a target, it slows down, stops on that index
 * and reports it to the listener.
 */
package com.syvitia.pokerdeluxe.modules.slot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏滚轮用.
 */
public class VerticalAutoScrollView extends View {
  /**
   * Index into listBg of the item drawn at the centre; it is decremented as the reel moves down.
   */
  public int curSelected = 0;
  /**
   * Target index the reel must stop on; -1 means there is no target yet, so free spinning
   * continues.
   */
  public int resultVal = -1;

  /**
   * Every constructor decodes all reel images at once, so the sizes are known before the first
   * measure.
   */
  public VerticalAutoScrollView(Context context) {
    super(context);
    initLoadItemIco();
  }

  public VerticalAutoScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initLoadItemIco();
  }

  public VerticalAutoScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLoadItemIco();
  }

  // 间隔距离
  private int interval = 0;
  /**
   * Scrolling listener
   */
  private OnWheelChangedListener changingListeners;
  // Item高
  private int nItemHeight = 0;
  // Item宽
  private int nItemWidth = 0;
  // Count of items
  private int nItemCount = 0;
  // 滚动速度
  private int ITEM_OFFSET_SCROLL = 0;
  // 图标资源
  private List<Bitmap> listBg = null;
  // 控件总高
  private int totalHeight = 0;
  // 控件总宽度
  private int totalWidth = 0;
  // 在onDraw里面rect.
  private Rect rect = new Rect();
  // Scrolling offset
  private int scrollOffset = 0;
  // canvas.middle X
  private float middleX;
  // canvas.middle Y
  private float middleY;
  // 背景图片编号
  private int bgArray[] = {R.drawable.solt_wheel1, R.drawable.solt_wheel2,
      R.drawable.solt_wheel3, R.drawable.solt_wheel4,
      R.drawable.solt_wheel5, R.drawable.solt_wheel6,
      R.drawable.solt_wheel7, R.drawable.solt_wheel8,
      R.drawable.solt_wheel9, R.drawable.solt_wheel10,
      R.drawable.solt_wheel11, R.drawable.solt_wheel12};
  // 轮廓顶部偏移量
  private int RECT_TOP_OFFSET = 5;
  /**
   * The only message value the handler acts on.
   */
  private final int MSG_CONTINUE_SCROLL = 1;
  // Handler
  private final Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // invalidate runs on the thread whose looper the handler was bound to when the view was
      // created, which lets flush be called from other code paths.
      if (msg.what == MSG_CONTINUE_SCROLL) {
        invalidate();
      }
    }
  };
  /**
   * Scrolling flag
   */
  private boolean isScrollingPerformed = false;

  /**
   * Set by setScrollFreeGear. While true, the view keeps animating on its own once
   * isScrollingPerformed is cleared, and it is reset only when the reel lands on resultVal.
   */
  private boolean isScrollFreeGear = false;

  /**
   * The first image is decoded once just for its size, so every slot uses the width and height of
   * solt_wheel1. The list is then filled in bgArray order, so a list index equals a reel value.
   */
  private void initLoadItemIco() {
    Resources res = getResources();
    Bitmap bitmap = BitmapFactory.decodeResource(res, bgArray[0]);
    nItemWidth = bitmap.getWidth();
    nItemHeight = bitmap.getHeight();

    if (listBg == null) {
      listBg = new ArrayList<Bitmap>(bgArray.length);
    }

    for (int j = 0; j < bgArray.length; j++) {
      listBg.add(BitmapFactory.decodeResource(res, bgArray[j]));
    }

    nItemCount = listBg.size();
    // The centre background sets the whole view size used by onMeasure and by the clip rectangle.
    bitmap = BitmapFactory.decodeResource(res, R.drawable.solt_roll_bg_center);
    totalHeight = bitmap.getHeight();
    totalWidth = bitmap.getWidth();
    rect.left = 0;
    // The clip rect is inset by RECT_TOP_OFFSET at top and bottom; for example, a 300 px tall
    // background clips to 5..295.
    rect.top = RECT_TOP_OFFSET;
    rect.right = totalWidth;
    rect.bottom = totalHeight - RECT_TOP_OFFSET;
    // The gap is 10 px on a 480 px tall window and scales with the real height; see setInterval.
    setInterval(10/* = > 10 / 480 Item间高度 */);
  }

  /**
   * @see View#measure(int, int)
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // Both helpers ignore the measure spec and return the background bitmap size, so layout
    // parameters cannot stretch the reel.
    int width = chooseWidthDimension(widthMode, widthSize);
    int height = chooseHeightDimension(heightMode, heightSize);
    setMeasuredDimension(width, height);
  }

  private int chooseWidthDimension(int mode, int size) {
    return totalWidth;
  }

  private int chooseHeightDimension(int mode, int size) {
    return totalHeight;
  }


  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Centre point used to place the selected item in the middle of the view.
    middleX = w * 0.5f;
    middleY = h * 0.5f;
  }

  /**
   * Draws items
   *
   * @param canvas the canvas for drawing
   */
  private void drawItems(Canvas canvas) {

    // The landing check runs before moving, so a reel that reached resultVal on the last frame is
    // frozen at offset 0 this frame. It applies only after external driving has stopped and free
    // gear is on.
    if (!isScrollingPerformed && isScrollFreeGear && resultVal != -1) {
      if (resultVal == curSelected) {// 到达目的地
        resultVal = -1;
        scrollOffset = 0;
        isScrollingPerformed = false;
        isScrollFreeGear = false;

        // The listener fires once per landing, because the flags and resultVal are cleared just
        // above.
        if (changingListeners != null) {
          changingListeners.OnWheelChangerListener(VerticalAutoScrollView.this, curSelected);
        }
      }
    }


    // Speed is added even while the reel is driven externally. A full step of nItemHeight +
    // interval brings the item from above into the centre, so curSelected counts down, wrapping
    // from 0 to nItemCount-1.
    if (isScrollingPerformed || isScrollFreeGear) {
      scrollOffset += ITEM_OFFSET_SCROLL;// 移速
      if (scrollOffset >= nItemHeight + interval) {
        // Subtracting instead of zeroing keeps the leftover distance so the motion stays smooth;
        // for example, with height 90 and interval 16, an offset of 110 becomes 4.
        scrollOffset -= nItemHeight + interval;
        if (--curSelected < 0) {
          curSelected = nItemCount - 1;
        }
      }
      if (isScrollFreeGear) {
        // Without a target, the speed drops by 8 per frame but never below 8 px.
        if (-1 == resultVal) {// 自由加速滚动
          ITEM_OFFSET_SCROLL -= 8;// 速度--
          if (ITEM_OFFSET_SCROLL < 8) {
            ITEM_OFFSET_SCROLL = 8;
          }

        } else {// 自由减速滚动
          // leftDis counts the index steps still needed, since curSelected only decreases. With 12
          // items, curSelected 3 and resultVal 7, it is 3-7+12 = 8, and minus 1 gives 7.
          int leftDis = curSelected - resultVal;
          if (leftDis < 0) {
            leftDis += nItemCount;
          }
          leftDis--;
          // While leftDis is at least a third of the strip (12/3 = 4), speed is reset to a quarter
          // of the item height. Closer in, it drops by 10 per frame to a floor of 10 px, so the
          // reel eases onto the target.
          if (leftDis >= (nItemCount / 3)) {
            ITEM_OFFSET_SCROLL = nItemHeight / 4;
          } else {
            ITEM_OFFSET_SCROLL -= 10;
            if (ITEM_OFFSET_SCROLL < 10) {
              ITEM_OFFSET_SCROLL = 10;
            }
          }
        }
      }
    }


    // y is the top of the centred item; scrollOffset shifts the whole column down.
    int y = (int) (middleY - nItemHeight / 2);
    canvas.save();
    canvas.translate(middleX - nItemWidth / 2, y + scrollOffset);
    canvas.drawBitmap(listBg.get(curSelected), 0, 0, null);
    canvas.restore();

    // up items
    int startPos = curSelected - nItemCount / 2;
    // The window spans nItemCount/2 on each side, so each image is drawn at most once. With 12
    // items, 6 go above and 5 below; with 11, endPos is bumped so 5 go each way.
    int endPos = curSelected + nItemCount / 2;
    if (nItemCount % 2 != 0) {
      endPos++;
    }

    // Items above are placed one step higher each time, stopping once an item lies wholly above
    // the top edge. Negative indices wrap; for example, -2 with 12 items becomes 10.
    for (int i = curSelected - 1, offsetPos = y + scrollOffset; i >= startPos; i--) {
      offsetPos -= nItemHeight + interval;
      if (offsetPos + nItemHeight < 0) {
        break;
      }

      int index = i;
      while (index < 0) {
        index += nItemCount;
      }
      canvas.save();
      canvas.translate(middleX - nItemWidth / 2, offsetPos);
      canvas.drawBitmap(listBg.get(index), 0, 0, null);
      canvas.restore();
    }

    // down items
    for (int i = curSelected + 1, offsetPos = y + scrollOffset; i < endPos; i++) {
      offsetPos += nItemHeight + interval;
      // Items below stop once their top passes the view height, and indices past the end wrap back
      // to the start.
      if (offsetPos > getHeight()) {
        break;
      }
      int index = i;
      while (index >= nItemCount) {
        index -= nItemCount;
      }
      canvas.save();
      canvas.translate(middleX - nItemWidth / 2, offsetPos);
      canvas.drawBitmap(listBg.get(index), 0, 0, null);
      canvas.restore();
    }

    // Only free spinning after external driving stops schedules the next frame here; otherwise
    // frames come from flush or other invalidations.
    if (!isScrollingPerformed && isScrollFreeGear) {
      invalidate();
    }
  }

  /**
   * 背景清晰区矩形.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Clipping before drawing hides the items at the very top and bottom, outside the inset rect.
    canvas.clipRect(rect);
    drawItems(canvas);
  }

  private int getSize() {
    // Falls back to the list size if the count has not been set yet.
    return nItemCount == 0 ? listBg.size() : nItemCount;
  }

  /**
   * 设置显示位置
   */
  public void setCurSelected(int val) {
    curSelected = val;
  }

  /**
   * 设置最终返回
   */
  public void setResultVal(int val) {
    // The modulo keeps targets inside the strip; for example, 14 with 12 items becomes 2. Java
    // keeps the sign, so -1 stays -1 and clears the target.
    resultVal = val % getSize();
  }

  /**
   * Scales the gap against a 480 px reference height; for example, 10 on an 800 px window gives
   * 10*800/480 = 16 after integer division. If the window height is not positive, the raw value is
   * used.
   */
  public void setInterval(int interval) {
    int height = MyApplication.getInstance().getWindowHeight();

    if (height > 0) {
      this.interval = interval * height / 480;
    } else {
      this.interval = interval;
    }
  }

  /**
   * 设置速度
   *
   * @param speed 速度
   */
  public void setSpeedOff(int speed) {
    // Speed builds up across calls and is clamped between 5 px and a third of the item height, for
    // example 30 px for 90 px items. The floor of 5 wins if a third is below 5.
    ITEM_OFFSET_SCROLL += speed;

    if (ITEM_OFFSET_SCROLL > nItemHeight / 3) {
      ITEM_OFFSET_SCROLL = nItemHeight / 3;
    }
    if (ITEM_OFFSET_SCROLL < 5) {
      ITEM_OFFSET_SCROLL = 5;
    }
  }

  /**
   * 画轮
   */
  public void flush() {
    // Each call requests one redraw, which advances the reel by the current speed.
    handler.sendEmptyMessage(MSG_CONTINUE_SCROLL);
  }

  /**
   * 自由滚动
   */
  public void setScrollFreeGear() {
    isScrollFreeGear = true;
  }

  /**
   * 停止滚动.
   */
  public void setScrollingPerformedStop() {
    isScrollingPerformed = false;
  }

  /**
   * 抽奖滚动
   */
  public void setScrollPrepare() {
    isScrollingPerformed = true;
  }

  /**
   * 滚动
   *
   * @return the flag of scrolling.
   */
  public boolean isScrollingPerformed() {
    return isScrollingPerformed;
  }

  /**
   * 是否停滞.
   */
  public boolean isStopScroll() {
    // True only when neither external driving nor free spinning is active, that is, after landing
    // or before starting.
    return !isScrollingPerformed && !isScrollFreeGear;
  }

  /**
   * 移动监听器
   */
  public void setOnWheelChangerListener(OnWheelChangedListener changingListeners) {
    this.changingListeners = changingListeners;
  }

  /**
   * Interface
   */
  interface OnWheelChangedListener {
    /**
     * 滚动改变
     */
    abstract public void OnWheelChangerListener(View wheel, int newValue);
  }
}
