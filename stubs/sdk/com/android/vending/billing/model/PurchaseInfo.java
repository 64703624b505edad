/* Stand-in for the app's billing wrapper library (com.android.vending.billing) PurchaseInfo: only the members this app calls (none). The stand-in has no purchase history, so none is ever made. */
package com.android.vending.billing.model;

public class PurchaseInfo {
}
