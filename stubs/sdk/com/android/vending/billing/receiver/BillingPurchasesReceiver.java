/* Stand-in for the app's billing wrapper library (com.android.vending.billing) BillingPurchasesReceiver: only the members this app calls. */
package com.android.vending.billing.receiver;

import com.android.vending.billing.model.PurchaseInfo;

public interface BillingPurchasesReceiver {

	void onPurchasesUpdated(PurchaseInfo info);

	void onPurchasesCancel();

	void onPurchasesFailure(int errorCode, String errorMsg);
}
