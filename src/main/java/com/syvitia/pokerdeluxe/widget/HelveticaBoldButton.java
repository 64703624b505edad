/*
 * Each of the three Button constructors sets the shared bold typeface once the superclass is
 * built, so buttons made in code and buttons inflated from XML look alike.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the game's bold font, the same cached typeface as HelveticaBoldTextView.
 */
public class HelveticaBoldButton extends Button {

	public HelveticaBoldButton(Context context) {
		super(context);
		setTypeface(HelveticaBoldTextView.boldTypeface(context));
	}

	public HelveticaBoldButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout inflation uses this constructor; the typeface set here overrides any font the XML
		// attributes chose.
		setTypeface(HelveticaBoldTextView.boldTypeface(context));
	}

	public HelveticaBoldButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTypeface(HelveticaBoldTextView.boldTypeface(context));
	}
}
