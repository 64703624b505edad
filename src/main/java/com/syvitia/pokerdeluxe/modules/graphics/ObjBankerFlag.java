/*
 * Draws the dealer-flag bitmap centred on a position, and can move it with an action. runAction
 * registers this object as the action's listener and starts it, doUpdate advances the action each
 * frame, and each position-change callback copies the action's position into the flag until the
 * end state drops the action.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/**
 * 庄家标志类
 */
public class ObjBankerFlag extends DrawableObject implements OnActionListener {
  private boolean visible = true;

  /**
   * 位置
   */
  private Vector2 position = new Vector2();
  /**
   * 当前正在运行的动作
   */
  private ActionBase action = null;

  @Override
  public void doUpdate(float deltaTime) {
    if (null != action)
      action.doUpdate(deltaTime);
  }

  @Override
  public void doDraw(Canvas canvas) {
    if (!visible)
      return;

    RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpBankerFlag, position.x,
        position.y);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Get position of flag.
   */
  public Vector2 getPosition() {
    return position;
  }

  /**
   * Set flag position.
   */
  public void setPosition(Vector2 position) {
    // Keeps the caller's vector, and setPosition(x, y) later writes into that same object.
    this.position = position;
  }

  public void setPosition(float x, float y) {
    this.position.x = x;
    this.position.y = y;
  }

  /**
   * 启动动作
   */
  public void runAction(ActionBase a) {
    action = a;
    if (null != action) {
      action.setOnActionListener(this);
      action.start();
    }
  }

  @Override
  public void onActionState(int id, ACTION_STATE state) {
    switch (state) {
    case AS_POSITION_CHANGED: {
      setPosition(action.getPosition());
    }
      break;

    case AS_END:
      // Once the action is released it is no longer advanced, and the flag stays at the last
      // position it was given.
      action = null;
      break;

    default:
      break;
    }
  }
}
