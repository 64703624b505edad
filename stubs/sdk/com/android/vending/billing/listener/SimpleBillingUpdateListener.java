/* Stand-in for the app's billing wrapper library (com.android.vending.billing) SimpleBillingUpdateListener: only the members this app calls. */
package com.android.vending.billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Does nothing on each event; callers override what they need. */
public class SimpleBillingUpdateListener implements BaseBillingUpdateListener {

	@Override
	public void onBillingClientSetupFinished() {
	}

	@Override
	public void onPurchasesUpdated(List<Purchase> purchases) {
	}

	@Override
	public void onPurchasesCancel() {
	}

	@Override
	public void onPurchasesFailure(int errorCode, String message) {
	}
}
