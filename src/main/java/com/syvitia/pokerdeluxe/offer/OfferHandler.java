package com.syvitia.pokerdeluxe.offer;

import android.os.Handler;

public abstract class OfferHandler extends Handler {
	
	/**
	 * The hook runs from the constructor, before any subclass fields are initialized.
	 */
	public OfferHandler() {
		onRegisterOffer();
	}

	/**
	 * Called from the constructor; override to register offers.
	 */
	protected void onRegisterOffer() {
	}
}
