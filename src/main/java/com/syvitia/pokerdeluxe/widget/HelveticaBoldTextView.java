package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.ConfigMain;

/**
 * TextView in the game's bold font (ConfigMain.FontBold). The typeface is loaded from the assets
 * once and shared with HelveticaBoldButton.
 */
public class HelveticaBoldTextView extends TextView {

	/**
	 * Shared with HelveticaBoldButton; null until the first of either view is built.
	 */
	private static Typeface boldTypeface;

	public HelveticaBoldTextView(Context context) {
		super(context);
		setTypeface(boldTypeface(context));
	}

	public HelveticaBoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(boldTypeface(context));
	}

	public HelveticaBoldTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(boldTypeface(context));
	}

	/**
	 * The cached bold typeface, loaded on first use.
	 */
	static Typeface boldTypeface(Context context) {
		// The asset is read only on the first call; the context passed to later calls goes unused.
		if (boldTypeface == null) {
			boldTypeface = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontBold);
		}
		return boldTypeface;
	}
}
