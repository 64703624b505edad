/*
 * Purchase observer whose only active callback logs how a purchase request turned out. The
 * billing-supported, purchase-state and restore-transaction callbacks are empty, so those events
 * are ignored here.
 */
package com.syvitia.pokerdeluxe.modules.mall;

import android.app.Activity;
import android.os.Handler;

import com.syvitia.pokerdeluxe.modules.mall.BillingService.RequestPurchase;
import com.syvitia.pokerdeluxe.modules.mall.BillingService.RestoreTransactions;
import com.syvitia.pokerdeluxe.modules.mall.Consts.PurchaseState;
import com.syvitia.pokerdeluxe.modules.mall.Consts.ResponseCode;
import com.syvitia.pokerdeluxe.util.DebugUtil;

public class MarketPurchaseObserver extends PurchaseObserver {
	/**
	 * The activity and handler go straight to the base observer, and nothing is kept in this
	 * class.
	 */
	public MarketPurchaseObserver(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void onBillingSupported(boolean supported) {
	}

	@Override
	public void onPurchaseStateChange(PurchaseState purchaseState,
			String itemId, long purchaseTime, String developerPayload) {
	}

	@Override
	public void onRequestPurchaseResponse(RequestPurchase request,
			ResponseCode responseCode) {
		// Three outcomes are told apart: accepted by the server, cancelled by the user, and every
		// other code, which is logged with its value.
		if (responseCode == ResponseCode.RESULT_OK) {
			DebugUtil.debug("purchase was successfully sent to server");
		} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
			DebugUtil.debug("user canceled purchase");
		} else {
			DebugUtil.debug("purchase failed responseCode: " + responseCode);
		}
	}

	@Override
	public void onRestoreTransactionsResponse(RestoreTransactions request,
			ResponseCode responseCode) {
	}
}
