/*
 * Renders a chat bubble. The text is split by StringUtil.split with maxNumLine and
 * maxNumCharWidth, each line is measured into bounds stacked downward, and a background drawable
 * covers the union of those bounds plus padding. Bracketed emotion tokens inside a line are drawn
 * inline as icon bitmaps. The constructor calls layout, the position setters shift every rect by a
 * delta from the stored top-left, and an optional action runs until its end state clears it, which
 * is what isAlive reports.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.game_room.EmotionTemplate;
import com.syvitia.pokerdeluxe.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气泡对象类
 */
public class ObjChatBubble extends DrawableObject implements OnActionListener {
  /**
   * One laid-out line: its text, its bounds in bubble coordinates, and the emotion tokens found in
   * it, in order.
   */
  private class TextLine {
    String text;

    Rect bounds;

    /**
     * emotionList 存表情符串序列，像此种字符串的形式：[1]
     */
    List<String> emotionList;

    TextLine(String text, Rect bounds) {
      this.text = text;
      this.bounds = bounds;
      this.emotionList = StringUtil.splitEmotion(text, EmotionTemplate.getEmotionIdList());
    }

    /**
     * For each token in turn, draws the text before it, then the icon in a square the height of
     * the line, then deletes the token from a local copy. For "hi[1]yo": "hi" is drawn, then the
     * icon, the copy becomes "hiyo", start moves to 2, and "yo" is drawn at the end.
     */
    public void doDraw(Canvas canvas) {
      String text = this.text;

      if (emotionList.size() <= 0) {
        canvas.drawText(text, bounds.left, bounds.bottom, textPaint);
        return;
      }

      int left = bounds.left;
      int start = 0;
      int end = 0;

      for (String emotion : emotionList) {
        // After the deletion, end points at the first character that followed the token, so the
        // search for the next token continues from there.
        end = text.indexOf(emotion, end);
        int emotionEnd = end + emotion.length();

        if (start < end) {
          String tmp = text.substring(start, end);

          int width = (int) textPaint.measureText(tmp);
          canvas.drawText(tmp, left, bounds.bottom, textPaint);
          left += width;
        }

        // The text between the brackets is parsed as the emotion id, so "[12]" gives 12; text that
        // is not a number throws NumberFormatException.
        Bitmap bm = EmotionTemplate.createEmotionIconBitmap(Integer.valueOf(emotion.substring(1,
            emotion.length() - 1)));
        canvas.drawBitmap(bm, null, new Rect(left, bounds.top, left + bounds.height(), bounds.bottom),
            textPaint);
        // The x position advances by the bitmap's own width, not by the square it was drawn into.
        left += bm.getWidth();

        StringBuilder tmpSB = new StringBuilder(text);

        text = tmpSB.delete(end, emotionEnd).toString();
        start = end;
      }

      if (start < text.length()) {
        canvas.drawText(text.substring(start, text.length()), left, bounds.bottom, textPaint);
      }
    }

  }

  /**
   * These limits are static, so every bubble shares them.
   */
  private static int maxNumCharWidth = 20;
  private static int maxNumLine = 2;

  private String text;
  /**
   * 气泡背景区
   */
  private Drawable bgDrawable;
  private Rect paddingRect;

  /**
   * 位置
   */
  private Vector2 position = new Vector2();
  private Paint textPaint;
  private Rect bgBounds = new Rect();
  private List<TextLine> textLines = new ArrayList<TextLine>();
  private ActionBase action = null;

  public ObjChatBubble(String text, int bitmapPieceIndexTL, int bitmapPieceIndexT,
      Drawable bgDrawable, Rect paddingRect) {
    this.text = text;
    textPaint = new Paint();
    textPaint.setTextSize(GameResMgr.textSizeSmall);
    textPaint.setAntiAlias(true);
    textPaint.setTypeface(GameResMgr.typeFaceHelvetical);

    this.bgDrawable = bgDrawable;
    this.paddingRect = paddingRect;

    layout();
  }

  @Override
  public void doUpdate(float deltaTime) {
    if (null != action)
      action.doUpdate(deltaTime);
  }

  @Override
  public void doDraw(Canvas canvas) {
    // When text is empty or whitespace only, layout produces no lines and nothing is drawn,
    // background included.
    if (textLines.size() == 0)
      return;

    bgDrawable.setBounds(bgBounds);
    bgDrawable.draw(canvas);

    for (TextLine textLine : textLines) {
      textLine.doDraw(canvas);
    }
  }

  public void runAction(ActionBase a) {
    this.action = a;
    if (null != this.action) {
      this.action.setOnActionListener(this);
      this.action.start();
    }
  }

  public boolean isAlive() {
    return (null != action);
  }

  public int getWidth() {
    return bgBounds.width();
  }

  public int getHeight() {
    return bgBounds.height();
  }

  /**
   * Shifts every rect by the difference between the old and new top-left, then copies the new
   * coordinates. For example, moving from (0,0) to (100,50) adds 100 and 50; the caller's vector
   * is not kept.
   */
  public void setTopLeftPosition(Vector2 position) {
    move(this.position, position);

    this.position.x = position.x;
    this.position.y = position.y;
  }

  /**
   * Uses the current laid-out size, so layout must run before this; the constructor already calls
   * it.
   */
  public void setBottomLeftPosition(Vector2 position) {
    Vector2 topLeftPosition = new Vector2();
    topLeftPosition.x = position.x;
    topLeftPosition.y = position.y - getHeight();

    setTopLeftPosition(topLeftPosition);
  }

  public void setBottomRightPosition(Vector2 position) {
    Vector2 topLeftPosition = new Vector2();
    topLeftPosition.x = position.x - getWidth();
    topLeftPosition.y = position.y - getHeight();

    setTopLeftPosition(topLeftPosition);
  }

  public void setCenterPosition(Vector2 position) {
    Vector2 topLeftPosition = new Vector2();
    // Half the width and height are subtracted, so the bubble is centred on position.
    topLeftPosition.x = position.x - getWidth() / 2;
    topLeftPosition.y = position.y - getHeight() / 2;

    setTopLeftPosition(topLeftPosition);
  }

  public Vector2 getPosition() {
    return new Vector2(position);
  }

  /**
   * Rebuilds all rects in text-local coordinates, where tops are negative because text bounds are
   * measured from the baseline. It then moves them from bgBounds' top-left to the stored position,
   * so the bubble stays in place after a re-layout.
   */
  public void layout() {
    layoutTextLines();
    layoutBackgroundBounds();

    // update position
    move(new Vector2(bgBounds.left, bgBounds.top), position);
  }

  private void move(Vector2 oldPosition, Vector2 newPosition) {
    // The deltas are truncated to int, so fractional positions lose their fraction.
    int deltaX = (int) (newPosition.x - oldPosition.x);
    int deltaY = (int) (newPosition.y - oldPosition.y);

    // move background bounds
    bgBounds.set(bgBounds.left + deltaX, bgBounds.top + deltaY, bgBounds.right + deltaX,
        bgBounds.bottom + deltaY);

    // move text lines
    for (TextLine textLine : textLines) {
      textLine.bounds.set(textLine.bounds.left + deltaX, textLine.bounds.top + deltaY,
          textLine.bounds.right + deltaX, textLine.bounds.bottom + deltaY);
    }
  }

  /**
   * layout text lines
   */
  private void layoutTextLines() {
    textLines.clear();

    int top = 0;
    // top adds up the line heights so that each line sits below the previous one. Lines that are
    // blank after trimming are skipped and take no space.
    List<String> texts = StringUtil.split(text, maxNumLine, maxNumCharWidth);
    for (String text : texts) {
      if (text.trim().length() <= 0)
        continue;

      Rect bounds = new Rect();
      textPaint.getTextBounds(text, 0, text.length(), bounds);

      bounds.top += top;
      bounds.bottom += top;
      TextLine textLine = new TextLine(text, bounds);
      textLines.add(textLine);

      top += bounds.height();
    }
  }

  private void layoutBackgroundBounds() {
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    // Takes the union of all line bounds; with no lines, the union stays at zero and the rect
    // holds only the padding.
    for (int i = 0; i < textLines.size(); i++) {
      TextLine textLine = textLines.get(i);
      if (i == 0) {
        left = textLine.bounds.left;
        top = textLine.bounds.top;
        right = textLine.bounds.right;
        bottom = textLine.bounds.bottom;
      } else {
        left = Math.min(left, textLine.bounds.left);
        top = Math.min(top, textLine.bounds.top);
        right = Math.max(right, textLine.bounds.right);
        bottom = Math.max(bottom, textLine.bounds.bottom);
      }
    }

    // The padding expands the rect outward. The minimum intrinsic size grows the rect only to the
    // right and downward, so its top-left stays fixed.
    bgBounds.set(left - paddingRect.left, top - paddingRect.top, right + paddingRect.right, bottom
        + paddingRect.bottom);

    // 解析后大小不能比实际背景小
    if (bgBounds.width() < bgDrawable.getIntrinsicWidth()) {
      bgBounds.right = bgBounds.left + bgDrawable.getIntrinsicWidth();
    }

    if (bgBounds.height() < bgDrawable.getIntrinsicHeight()) {
      bgBounds.bottom = bgBounds.top + bgDrawable.getIntrinsicHeight();
    }
  }

  @Override
  public void onActionState(int id, ACTION_STATE state) {
    switch (state) {
    // Dropping the action makes isAlive return false.
    case AS_END:
      action = null;
      break;

    default:
      break;
    }
  }
}
