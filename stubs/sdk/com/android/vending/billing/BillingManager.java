/* Stand-in for the app's billing wrapper library (com.android.vending.billing) BillingManager: only the members this app calls. */
package com.android.vending.billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.listener.BaseBillingUpdateListener;
import com.android.vending.billing.receiver.BillingPurchasesReceiver;

import java.util.Collections;

/**
 * Answers unpaid: the connection sets up, there is no purchase history, and a purchase flow ends
 * in onPurchasesCancel. Only a purchase handed in by reportPurchaseForTest is reported as bought.
 */
public class BillingManager {

	private static Purchase purchaseForTest;

	private BaseBillingUpdateListener listener;

	public BillingManager(Activity activity, BaseBillingUpdateListener listener) {
		this.listener = listener;
	}

	/** The receiver hears nothing: there is no history to confirm. */
	public BillingManager(Activity activity, BillingPurchasesReceiver receiver) {
	}

	/** For tests only: the next launchBillingFlow reports this purchase instead of a cancel. */
	public static void reportPurchaseForTest(Purchase purchase) {
		purchaseForTest = purchase;
	}

	public void startServiceConnection(Runnable executeOnSuccess) {
		listener.onBillingClientSetupFinished();
		executeOnSuccess.run();
	}

	/** Nothing is owned, so nothing is consumed. */
	public void consumeAsync(String purchaseToken) {
	}

	/** No history: nothing is reported. */
	public void queryPurchaseHistoryAsync(String skuType) {
	}

	public void launchBillingFlow(String sku, String type) {
		Purchase purchase = purchaseForTest;
		purchaseForTest = null;
		if (purchase != null) {
			listener.onPurchasesUpdated(Collections.singletonList(purchase));
		} else {
			listener.onPurchasesCancel();
		}
	}

	/** No history: nothing is reported. */
	public void confirmHistoryPurchase(String skuType) {
	}
}
