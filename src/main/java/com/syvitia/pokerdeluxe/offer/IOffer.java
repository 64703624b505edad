/*
 * The abstract offer channel. It defines the lifecycle and show hooks each ad source implements,
 * the string-code enums that Offer and ForceOffer parse against, and a factory that builds a
 * channel for a source and registers it with OfferMgr. Channels report the end of an ad load
 * through onOfferComplete, which calls back into the activity.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public abstract class IOffer {
    /**
     * These abstract methods are package-private, so subclasses must live in this package to
     * override them.
     */
    abstract void init(Context context, HashMap<String, String> param);

    abstract void onDestory();

    abstract void doOffer(Activity activity, OfferType offertype);

    abstract void onPause();

    abstract void onResume();

    /**
     * Creates the channel for the id and adds it to OfferMgr. FLURRY has no IOffer channel (its ad
     * is ActivityOfferAd), so nothing is added for it.
     */
    public static void addOfferByType(Activity activity, CurrentOffers id, HashMap<String, String> param) {
        IOffer offer;
        switch (id) {
            case APPLOVIN:
                offer = new ApplovinOffer();
                break;
            case FACEBOOK:
                offer = new FacebookRewardVideoOffer();
                break;
            case TAYPOY:
                offer = new TapjoyOffer();
                break;
            default:
                return;
        }
        OfferMgr.getInstance().addOffer(activity, offer, param);
    }

    public enum CurrentOffers {
        /**
         * These values are the codes matched against the OfferSource field in offer JSON.
         */
        TAYPOY("1"), FLURRY("0"), APPLOVIN("10"), FACEBOOK("15");

        public String value;

        CurrentOffers(String value) {
            this.value = value;
        }

    }

    public enum OfferType {
        /**
         * VIDEO and LOBBY share "1". The parser decides which one a string becomes: Offer checks
         * NORMAL and VIDEO, and ForceOffer checks LOBBY, SLOT and RECEIVE_CHIP.
         */
        NORMAL("0"), VIDEO("1"), LOBBY("1"), SLOT("2"), RECEIVE_CHIP("3");

        public String value;

        OfferType(String value) {
            this.value = value;
        }
    }

    public enum OfferSwitch {
        /**
         * Values of the OfferControl field. In both parsers only ON enables a rule.
         */
        OFF("0"), ON("1");

        public String value;

        OfferSwitch(String value) {
            this.value = value;
        }
    }

    abstract CurrentOffers getId();

    /**
     * Calls a public no-argument onLoadOfferComplete on the activity by reflection, so this works
     * with any Activity class. If the method is missing, the NoSuchMethodException is printed and
     * ignored.
     */
    protected void onOfferComplete(Activity activity) {
        try {
            activity.getClass().getMethod("onLoadOfferComplete").invoke(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
