package com.syvitia.pokerdeluxe.util;

import java.io.ByteArrayOutputStream;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Portrait framing and other bitmap conversions. Each returns a new bitmap and leaves its input
 * as it was.
 */
public class BitmapUtil {

	/**
	 * The bitmap with each corner rounded by its own radius (0 keeps it square).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		// ARGB_8888 has an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Path path = new Path();
		// Radii go in x,y pairs per corner, clockwise from the top left. Equal x and y give
		// circular corners.
		path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new float[] { topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft },
				Path.Direction.CW);
		// The path is drawn first as a mask. SRC_IN then keeps the bitmap's pixels only where the
		// mask is opaque.
		canvas.drawPath(path, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * A width x height card of backgroundColor with corners of backgroundRadius, and the bitmap,
	 * its corners rounded by radius, drawn on it margin / 2 in from the top left. Callers pass the
	 * bitmap's size plus margin, so the card shows as a frame all round.
	 */
	public static Bitmap getRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap, int width, int height,
			int margin, int backgroundColor, int backgroundRadius, int radius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(new RectF(0, 0, width, height), backgroundRadius, backgroundRadius, paint);
		Bitmap rounded = getRoundedCornerBitmap(bitmap, radius, radius, radius, radius);
		// The offset is half the margin on each axis. With width equal to the bitmap width plus
		// margin, the frame is margin/2 wide on every side.
		canvas.drawBitmap(rounded, margin / 2f, margin / 2f, null);
		return output;
	}

	/**
	 * The white frame used for portraits: margin and corner radius 4% of the width, frame corners
	 * 7%.
	 */
	public static Bitmap getRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap) {
		// For a 100 px wide bitmap: margin 4, card 104 wide, frame corners 7, portrait corners 4,
		// a 2 px frame on each side. Widths under 25 give margin 0, so no frame shows.
		int margin = (int) (bitmap.getWidth() * 0.04f);
		return getRoundedCornerBitmapWithRoundedBackground(bitmap, bitmap.getWidth() + margin,
				bitmap.getHeight() + margin, margin, Color.WHITE, (int) (bitmap.getWidth() * 0.07f), margin);
	}

	/**
	 * The frame of placeholder and loaded portraits in lists; the same as the portrait frame.
	 */
	public static Bitmap getDefaultRoundedCornerBitmapWithRoundedBackground(Bitmap bitmap) {
		return getRoundedCornerBitmapWithRoundedBackground(bitmap);
	}

	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		// Saturation 0 turns each pixel to its grey level and leaves alpha as it was.
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(output).drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** PNG bytes of the bitmap. */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The portrait scaled into the frame's size with the frame (a week-tournament trinket) drawn
	 * over it.
	 */
	public static Bitmap synthesizingBitmaps(Bitmap portrait, Bitmap frame) {
		Bitmap output = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// A null source rect takes the whole portrait and stretches it to the frame's size. Its
		// aspect ratio is not kept.
		canvas.drawBitmap(portrait, null, new Rect(0, 0, frame.getWidth(), frame.getHeight()), paint);
		// Drawn second, so the frame covers the portrait's edges.
		canvas.drawBitmap(frame, 0, 0, paint);
		return output;
	}

	/**
	 * Decodes the resource subsampled by a power of two until it fits maxWidth x maxHeight, for
	 * when decoding at full size ran out of memory.
	 */
	public static Bitmap compressScrawBitmap(Resources res, int resId, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the size; no pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sampleSize = 1;
		// Example: a 1000x600 image into 300x300 gives sample size 4, about 250x150, since 1000/2
		// = 500 is still too wide.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
