/*
 * Draws one card, face or back, at a position with scale and rotation. The card is dimmed in
 * transparent mode and drawn from the highlighted face set when highlighted. doDraw skips
 * INVISIBLE_CARD, and drawCard builds a transform around the card's centre, draws in a card-sized
 * local frame, then resets the canvas transform.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.util.CardUtil;
import com.syvitia.pokerdeluxe.util.RenderUtil;

/**
 * Card object.
 */
public class ObjCard extends DrawableObject {
  /**
   * 卡牌位置，默认在原点
   */
  private Vector2 position = GameResMgr.VECTOR_ZERO;
  /**
   * 缩放
   */
  private Vector2 scale = GameResMgr.VECTOR_ONE;
  /**
   * 旋转角度
   */
  private float rotation = 0.0f;

  /**
   * 卡牌ID
   */
  private int cardID = CardUtil.BACK_CARD;

  /**
   * Transparent mode. A transparent card is drawn with a translucent black paint.
   */
  private boolean transparentMode = false;

  /**
   * 是否高亮显示。
   */
  private boolean highlight = false;

  public boolean isTransparentMode() {
    return transparentMode;
  }

  public void setTransparentMode(boolean transparentMode) {
    this.transparentMode = transparentMode;
  }

  public boolean isHighlight() {
    return highlight;
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
  }

  public Vector2 getPosition() {
    return position;
  }

  public void setPosition(Vector2 position) {
    this.position = position;
  }

  public float getRotation() {
    return rotation;
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  /**
   * Get scale vector.
   */
  public Vector2 getScale() {
    return scale;
  }

  /**
   * Set scaling factor for 2 axes.
   */
  public void setScale(Vector2 scale) {
    this.scale = scale;
  }

  public int getCardID() {
    return cardID;
  }

  public void setCardID(int cardID) {
    this.cardID = cardID;
  }

  @Override
  public void doUpdate(float deltaTime) {
  }

  @Override
  public void doDraw(Canvas canvas) {
    if (cardID == CardUtil.INVISIBLE_CARD)
      return;

    drawCard(canvas, cardID, this.position, this.rotation);
  }

  protected void drawCard(Canvas canvas, int cardID, Vector2 pos, float rotation) {
    // Only BACK_CARD or an id from 0 to 51 is drawn; any other value draws nothing.
    if (cardID != CardUtil.BACK_CARD && (cardID < 0 || cardID >= 52)) {
      return;
    }

    // The translucent paint set here is reset to null after drawing. The two steps are paired so
    // that later draws do not inherit the dim paint.
    if (!isTransparentMode()) {
    } else {
      RenderUtil.setPaint(GameResMgr.paintBlackTrans);
    }

    // The piece size of face set 1 is used for both face sets. The transform scales and rotates
    // about the centre, then translates so the centre lands on pos. For example, a 60x80 piece at
    // (200,300) is translated by (170,260), and its centre (30,40) lands on (200,300).
    int bmpWidth = (int) GameResMgr.getInstance().getBsCardFace(1).getPieceWidth();
    int bmpHeight = (int) GameResMgr.getInstance().getBsCardFace(1).getPieceHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(scale.x, scale.y, bmpWidth / 2, bmpHeight / 2);
    matrix.postRotate(rotation, bmpWidth / 2, bmpHeight / 2);
    matrix.postTranslate(pos.x - bmpWidth / 2, pos.y - bmpHeight / 2);
    canvas.setMatrix(matrix);

    // 11: highlighted card face, 1: normal card face
    RenderUtil.drawCard(canvas, isHighlight() ? 11 : 1, cardID, bmpWidth / 2, bmpHeight / 2);

    // Resets the canvas to the identity transform so objects drawn later are not scaled, rotated
    // or moved by this card.
    canvas.setMatrix(null);

    if (!isTransparentMode()) {
    } else {
      RenderUtil.setPaint(null);
    }
  }
}
