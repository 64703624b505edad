/* Stand-in for the app's billing wrapper library (com.android.vending.billing) BaseBillingUpdateListener: only the members this app calls. */
package com.android.vending.billing.listener;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BaseBillingUpdateListener {

	void onBillingClientSetupFinished();

	void onPurchasesUpdated(List<Purchase> purchases);

	void onPurchasesCancel();

	void onPurchasesFailure(int errorCode, String message);
}
