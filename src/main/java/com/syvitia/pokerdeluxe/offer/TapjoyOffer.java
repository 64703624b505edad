/*
 * Registers under CurrentOffers.TAYPOY as a provider whose init, pause, resume and doOffer hooks
 * do nothing; of its methods, only onDestory and onConnectFail change state, and both clear the
 * alive flag.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class TapjoyOffer extends IOffer {

    private boolean alive = false;
    private String currencyId;
    String notifyStr;

    public TapjoyOffer() {
    }

    @Override
    public void init(Context context, HashMap<String, String> config) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
        alive = false;
    }

    @Override
    public CurrentOffers getId() {
        // OfferMgr.addOffer uses this id to keep only one instance of this provider.
        return CurrentOffers.TAYPOY;
    }

    @Override
    public void doOffer(Activity activity, OfferType type) {
    }

    public void onConnectSuccess() {
    }

    public void onConnectFail() {
        alive = false;
    }
}
