/*
 * Static helpers that draw bitmaps, sprite-sheet pieces, text and playing cards onto an Android
 * Canvas, most of them placing the image by its center point. Bitmap draws share the one static
 * Paint set through setPaint, while text draws take a Paint from the caller. drawCard ties the
 * pieces together: it fetches bitmap sets from GameResMgr and calls drawBitmapPiece for the card
 * face and then its number. Several draws catch OutOfMemoryError and simply skip that draw.
 */
package com.syvitia.pokerdeluxe.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syvitia.pokerdeluxe.GameResMgr;
import com.syvitia.pokerdeluxe.modules.graphics.BitmapSet;

/**
 * Description 渲染工具类
 *
 */
public class RenderUtil {

	/**
	 * Used as the paint by every bitmap draw in this class, while the text methods use their own
	 * Paint; replacing it through setPaint affects all later bitmap draws from any caller.
	 */
	private static Paint pain = null;

	public static Paint getPaint() {
		return pain;
	}

	public static void setPaint(Paint paint) {
		RenderUtil.pain = paint;
	}

	/**
	 * Treats the sheet as a grid of equal pieces numbered row by row and draws the piece at index
	 * at its natural size, centered on (x, y).
	 */
	public static void drawBitmapPiece(Canvas c, BitmapSet bmpSet, float x,
			float y, int index) {
		// Row-major: with 4 columns, index 6 gives row 1 and col 2, so the source spans
		// pieceWidth*2 to pieceWidth*3 across and pieceHeight*1 to pieceHeight*2 down.
		int row = index / bmpSet.getCol();
		int col = index % bmpSet.getCol();
		// For a non-negative index col is already below getCol, so the row test is what skips
		// indexes past the last row.
		if (col < bmpSet.getCol() && row < bmpSet.getRow()) {
			// An OutOfMemoryError during the draw is swallowed, so the piece is skipped and the
			// caller carries on.
			try {
				c.drawBitmap(
						bmpSet.getBmpSet(),
						new Rect((int) (col * bmpSet.getPieceWidth()), (int) (row
								* bmpSet.getPieceHeight()),
								(int) ((col + 1) * bmpSet.getPieceWidth()),
								(int) ((row + 1) * bmpSet.getPieceHeight())),
						new RectF(x - bmpSet.getPieceWidth() / 2.0F, y
								- bmpSet.getPieceHeight() / 2.0F, x
								+ bmpSet.getPieceWidth() / 2.0F, y
								+ bmpSet.getPieceHeight() / 2.0F), pain);
			} catch (OutOfMemoryError e) {
			}
		}
	}
	/**
	 * 将整张图片拉伸绘制到(0,0,w,h)区域
	 */
	public static void fillBitmap(Canvas c, Bitmap bmp, int w, int h) {
		if (bmp == null) {
			return;
		}
		try {
		// The whole bitmap is stretched to (0, 0, w, h) with no regard for aspect ratio; a null
		// bitmap or an out-of-memory error draws nothing.
		c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp
				.getHeight()), new Rect(0, 0, w, h), pain);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Draws only the left ratio fraction of the bitmap, keeping its left edge where the full image
	 * would sit if centered on (x, y).
	 */
	public static void drawClipedBitmap(Canvas c, Bitmap bmp, float x, float y,
			float ratio) {
		if (bmp == null) {
			return;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Example: a 100-wide bitmap with ratio 0.3 copies source columns 0 to 30 into x-50 to
		// x-20. w / 2 and h / 2 are integer halves, so odd sizes shift by half a pixel.
		c.drawBitmap(bmp, new Rect(0, 0, (int) (w * ratio), h),
				new RectF(x - w / 2, y - h / 2, x - w / 2 + w * ratio, y + h / 2),
				pain);
	}

	public static void drawBitmapCenter(Canvas c, Bitmap bmp, float x, float y) {
		if (bmp == null) {
			return;
		}
		// Integer halving: a 101-pixel-wide bitmap is placed at x - 50, so the center can be off
		// by half a pixel.
		c.drawBitmap(bmp, x - bmp.getWidth() / 2, y - bmp.getHeight() / 2, pain);
	}

	public static void drawBitmapCenterScaled(Canvas c, Bitmap bmp, float x,
			float y, float ratio) {
		if (bmp == null) {
			return;
		}
		// Both sizes are truncated: a 100x60 bitmap at ratio 0.5 becomes 50x30 and lands in (x-25,
		// y-15, x+25, y+15), cast to int. A null source rectangle means the whole bitmap.
		int w = (int) (bmp.getWidth() * ratio);
		int h = (int) (bmp.getHeight() * ratio);
		try {
		c.drawBitmap(bmp, null, new Rect((int) (x - w / 2), (int) (y - h / 2),
				(int) (x + w / 2), (int) (y + h / 2)), pain);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Stretches the whole bitmap into a w by h box centered on (x, y).
	 */
	public static void drawBitmapCenter(Canvas c, Bitmap bmp, float x, float y,
			float w, float h) {
		if (bmp == null) {
			return;
		}
		try {
		c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
				new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2), pain);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Draws the bitmap rotated by angle degrees about its own center, with that center placed on
	 * (x, y).
	 */
	public static void drawBitmapCenter(Canvas c, Bitmap bmp, float x, float y,
			float angle) {
		if (bmp == null) {
			return;
		}
		Matrix m = new Matrix();
		// Rotation is set first, in the bitmap's own coordinates, and the translation is applied
		// after it; in the other order the turn would pivot around a point away from the bitmap.
		m.setRotate(angle, bmp.getWidth() / 2, bmp.getHeight() / 2);
		m.postTranslate(x - bmp.getWidth() / 2, y - bmp.getHeight() / 2);
		c.drawBitmap(bmp, m, pain);
	}

	/**
	 * Quartic ease-out 1 - (input - 1)^4: 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.9375, so the
	 * output rises fast and settles slowly.
	 */
	public static float quartInterplot(float input) {
		float t = input - 1;
		return -(t * t * t * t - 1);
	}
	
	/**
	 * Centers text on (x, y) from its measured bounds: half the width to the left and the baseline
	 * half the height below y. Null or empty text draws nothing.
	 */
	public static void drawText(Canvas canvas, String text, Paint p, float x, float y) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		try {
		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);
		canvas.drawText(text, x - (r.width() / 2), y + (r.height() / 2), p);
		} catch (OutOfMemoryError e) {
		}
	}
	/**
	 * Draws a pill-shaped box behind centered text: the bounds are padded by distanceX and
	 * distanceY, centered, widened by half the text height on each side and extended down by a
	 * quarter of it; the corner radius is half the box height, so the ends are round.
	 */
	public static void drawTextWithBackground(Canvas canvas, String text, Paint p, float x, float y, Paint backgroundPaint, float distanceX, float distanceY) {
		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);
		RectF textBounds = new RectF(r.left - distanceX, r.top - distanceY, r.right + distanceX, r.bottom + distanceY);
		// offsetTo keeps the size and moves the top-left corner, which centers the padded box on
		// (x, y).
		textBounds.offsetTo(x -  textBounds.width() / 2, y - textBounds.height() / 2);
		textBounds.left+=(-r.height() / 2.0F);
		textBounds.right+=(r.height() / 2.0F);
		textBounds.top+=0;
		textBounds.bottom+=r.height() / 4.0F;
		canvas.drawRoundRect(textBounds, textBounds.height() / 2, textBounds.height() / 2, backgroundPaint);
		// The baseline sits an extra seventh of the text height lower than in drawText.
		canvas.drawText(text, x - (r.width() / 2), y + (r.height() / 2) + r.height() / 7, p);
	}
	
	/**
	 * Same as the previous overload but with separate padding per side; the box is still centered
	 * on (x, y) as a whole, so the text stays centered on x whatever the padding.
	 */
	public static void drawTextWithBackground(Canvas canvas, String text, Paint p, float x, float y, Paint backgroundPaint, float distanceLeft, float distanceRight, float distanceTop, float distanceBottom) {
		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);
		RectF textBounds = new RectF(r.left - distanceLeft, r.top - distanceTop, r.right + distanceRight, r.bottom + distanceBottom);
		textBounds.offsetTo(x -  textBounds.width() / 2, y - textBounds.height() / 2);
		textBounds.left+=(-r.height() / 2.0F);
		textBounds.right+=(r.height() / 2.0F);
		textBounds.top+=0;
		textBounds.bottom+=r.height() / 4.0F;
		canvas.drawRoundRect(textBounds, textBounds.height() / 2,textBounds.height() / 2, backgroundPaint);
		canvas.drawText(text, x - (r.width() / 2), y + (r.height() / 2) + r.height() / 7, p);
	}
	
	/**
	 * Variant with no padding whose widening terms are integer divisions: 15-pixel-high text adds
	 * 7 pixels per side and 3 at the bottom.
	 */
	public static void drawTextWithBackground(Canvas canvas, String text, Paint p, float x, float y, Paint backgroundPaint) {
		Rect r = new Rect();
		p.getTextBounds(text, 0, text.length(), r);
		RectF textBounds = new RectF(r.left, r.top, r.right, r.bottom);
		textBounds.offsetTo(x - r.width() / 2, y - r.height() / 2);
		textBounds.left+=(-(r.bottom - r.top) / 2);
		textBounds.right+=((r.bottom - r.top) / 2);
		textBounds.top+=0;
		textBounds.bottom+=((r.bottom - r.top) / 4);
		canvas.drawRoundRect(textBounds, (r.bottom - r.top) / 2, (r.bottom - r.top) / 2, backgroundPaint);
		canvas.drawText(text, x - (r.width() / 2), y + (r.height() / 2) + r.height() / 7, p); 
	}
	/**
	 * 绘制一张扑克牌
	 * @param canvas
	 * @param i
	 * @param cardNum
	 */
	public static void drawCard(Canvas canvas,int i, int cardNum,float x,float y){
		// BACK_CARD draws the card back bitmap and value 56 draws piece 4 of the face set; any
		// other value is split into number and type by CardUtil. i only picks which sets
		// GameResMgr returns.
		if( cardNum==CardUtil.BACK_CARD){
			RenderUtil.drawBitmapCenter(canvas, GameResMgr.getInstance().bmpBackCard, x, y);
		}else if( cardNum==56){
			BitmapSet bmpSet = GameResMgr.getInstance().getBsCardFace(i);
			RenderUtil.drawBitmapPiece(canvas,bmpSet, x, y, 4);
		}else{
			int number = CardUtil.getCardNumber(cardNum);
			int type = CardUtil.getCardType(cardNum);
			BitmapSet bmpSet = GameResMgr.getInstance().getBsCardFace(i);
			// The face piece for the type is drawn first and the number piece over it at the same
			// center, so this order decides which layer is on top.
			RenderUtil.drawBitmapPiece(canvas,bmpSet, x, y, type);
			if(type ==0 || type==2){
				//红桃或方块
				bmpSet = GameResMgr.getInstance().getBsCardNumberRed(i);
			}else{
				bmpSet = GameResMgr.getInstance().getBsCardNumberBlack(i);
			}
			// number indexes the number sheet directly and must lie within its pieces, or
			// drawBitmapPiece draws nothing.
			RenderUtil.drawBitmapPiece(canvas,bmpSet, x, y, number);
		}
	}
	
}
