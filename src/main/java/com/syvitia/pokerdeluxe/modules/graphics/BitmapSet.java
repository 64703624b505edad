/*
 * Decodes one resource bitmap, treated as a grid of row by col equal pieces, and exposes the piece
 * size.
 */
package com.syvitia.pokerdeluxe.modules.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSet {
	private Bitmap bmpSet = null;
	private int row = 0;
	private int col = 0;
	private float pieceWidth = 0;
	private float pieceHeight = 0;

	public BitmapSet(Resources res, int id, int row, int col) {
		bmpSet = BitmapFactory.decodeResource(res, id);
		this.row = row;
		this.col = col;
		// Piece sizes are floats; e.g. a 300 by 200 bitmap with 3 columns and 2 rows gives 100 by
		// 100 pieces.
		this.pieceWidth =  (float)bmpSet.getWidth() / (float)col;
		this.pieceHeight = (float)bmpSet.getHeight() / (float)row;
	}

	/**
	 * Recycles the bitmap and clears the fields; afterwards getBmpSet returns null, so call this
	 * at most once.
	 */
	public void release() {
		bmpSet.recycle();
		bmpSet = null;
		row = 0;
		col = 0;
		pieceWidth = 0;
		pieceHeight = 0;
	}
	
	public Bitmap getBmpSet() {
		return bmpSet;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public float getPieceWidth() {
		return pieceWidth;
	}

	public float getPieceHeight() {
		return pieceHeight;
	}
}
