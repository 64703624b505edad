/*
 * Draws one chip stack: a background bitmap in a normal or pot variant, a chip icon piece chosen
 * from the amount, and a "$" label formatted by StringUtil.getValueAuto10K. An amount of zero or
 * less draws nothing. Movement uses the same action-listener pattern as the other drawables, and
 * ChipData copies the amount, icon index and running action out of a chip and back into one.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;
import com.syvitia.pokerdeluxe.util.StringUtil;

public class ObjChip extends DrawableObject implements OnActionListener {
  private Vector2 mPosition = GameResMgr.VECTOR_ZERO;
  private long mChips = 0;
  private int mChipIndex = 0;
  /*
   * 正在运行的动作
   */
  private ActionBase mActionIndex = null;

  /**
   * 筹码在筹码数组中的位置。
   */
  private int mIndex = -1;

  /*
   * fixme.可以静态。
   */
  private Bitmap chipsBg = GameResMgr.getInstance().bmpChipNormalBg;

  /*
   * fixme.可以静态。
   */
  private Paint paint = new Paint();

  /**
   * Chip item.
   */
  public ObjChip() {
    super();
    paint.setAntiAlias(true);
    paint.setTextSize(GameResMgr.textSizeTiny);
    paint.setColor(Color.WHITE);
    paint.setTypeface(GameResMgr.typeFaceHelvetical);
  }

  /**
   * Passing false leaves the current background and typeface unchanged; this method only switches
   * a chip to the pot look.
   */
  public void setPool(boolean pool) {
    if (pool) {
      chipsBg = GameResMgr.getInstance().bmpChipPoolBg;
      paint.setTypeface(GameResMgr.typeFaceHelveticalBold);
    }
  }

  public void setPosition(Vector2 position) {
    this.mPosition = position;
  }

  public Vector2 getPosition() {
    return mPosition;
  }

  /**
   * The icon index is recomputed from each new amount. clear sets the amount to 0, which hides the
   * chip.
   */
  public void setChip(long chip) {
    this.mChips = chip;
    mChipIndex = ChipDataTemplate.calcBitmapIndex(chip);
  }

  public long getChip() {
    return mChips;
  }

  public int getBmpChipIndex() {
    return mChipIndex;
  }

  public void setIndex(int index) {
    this.mIndex = index;
  }

  public int getIndex() {
    return mIndex;
  }

  public void clear() {
    setChip(0);
  }

  /**
   * 启动动作
   */
  public void runAction(ActionBase a) {
    this.mActionIndex = a;
    if (null != mActionIndex) {
      mActionIndex.setOnActionListener(this);
      mActionIndex.start();
    }
  }

  public boolean isAlive() {
    return (null != mActionIndex);
  }

  @Override
  public void doUpdate(float deltaTime) {
    if (null != mActionIndex) {

      // Any exception thrown while the action updates is caught and discarded, and the action
      // stays attached.
      try {
        mActionIndex.doUpdate(deltaTime);
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void doDraw(Canvas canvas) {
    if (this.mChips <= 0)
      return;

    RenderUtil.drawBitmapCenter(canvas, chipsBg, mPosition.x, mPosition.y);

    // Places the icon at the left end of the background: the left edge plus half a piece width.
    // For example, a background 100 wide, a piece 30 wide and x=200 give 200-50+15=165.
    float x = mPosition.x - chipsBg.getWidth() / 2
        + GameResMgr.getInstance().getBsChips().getPieceWidth() / 2.0f;
    RenderUtil.drawBitmapPiece(canvas, GameResMgr.getInstance().getBsChips(), x,
        mPosition.y, mChipIndex);

    // The label is centred on the chip, one pixel above its centre.
    RenderUtil.drawText(canvas, "$" + StringUtil.getValueAuto10K(mChips), paint,
        mPosition.x, mPosition.y - 1.0f);
  }

  @Override
  public void onActionState(int id, ACTION_STATE state) {
    switch (state) {
    case AS_POSITION_CHANGED: {
      setPosition(mActionIndex.getPosition());
    }
      break;

    case AS_END:
      mActionIndex = null;
      break;

    default:
      break;
    }
  }

  /**
   * The snapshot holds the same action reference and no position. setChipData does not call
   * setOnActionListener, so a restored action keeps whatever listener it was given.
   */
  ChipData getChipData() {
    ChipData cd = new ChipData();
    cd.mChips = this.mChips;
    cd.mChipIndex = this.mChipIndex;
    cd.mActionIndex = this.mActionIndex;

    return cd;
  }

  void setChipData(ChipData cd) {
    this.mChips = cd.mChips;
    this.mChipIndex = cd.mChipIndex;
    this.mActionIndex = cd.mActionIndex;
  }

  class ChipData {
    long mChips;
    int mChipIndex;
    ActionBase mActionIndex;
  }

}
