package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvitia.pokerdeluxe.ConfigMain;

/**
 * TextView in the game's regular font (ConfigMain.FontRegular). The typeface is loaded from the
 * assets once and shared by every instance.
 */
public class HelveticaTextView extends TextView {

	/**
	 * Set by the first instance and never reloaded; later contexts are not used for it.
	 */
	private static Typeface regularTypeface;

	public HelveticaTextView(Context context) {
		super(context);
		init(context);
	}

	public HelveticaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HelveticaTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs after super, so this typeface replaces any typeface the attributes or style gave.
	 */
	private void init(Context context) {
		if (regularTypeface == null) {
			regularTypeface = Typeface.createFromAsset(context.getAssets(), ConfigMain.FontRegular);
		}
		setTypeface(regularTypeface);
	}
}
