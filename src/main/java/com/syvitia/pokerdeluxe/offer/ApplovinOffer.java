/*
 * An AppLovin offer channel. For a VIDEO request it creates an incentivized interstitial, preloads
 * it, and shows it once the ad arrives, passing the IGGID from the init params as the user
 * identifier. When a load fails, or the reward validation request fails, it reports completion to
 * the activity through onOfferComplete and shows a toast with the error code on the UI thread.
 * init must run first, because doOffer reads the params it stores. The lifecycle callbacks only
 * toggle the alive flag.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import java.util.HashMap;
import java.util.Map;

public class ApplovinOffer extends IOffer {

    /**
     * The APPLOVIN source code ("10") from CurrentOffers.
     */
    public static final String ID = CurrentOffers.APPLOVIN.value;
    /**
     * Set by init. adReceived reads "IGGID" from this map, so calling doOffer before init leads to
     * a NullPointerException when an ad loads.
     */
    HashMap<String, String> param;
    /**
     * init and onResume set this to true; onPause and onDestory set it to false.
     */
    boolean alive = true;
    AppLovinAdDisplayListener listener;

    @Override
    public void init(Context context, HashMap<String, String> param) {
        this.param = param;
        alive = true;
    }

    @Override
    public void onDestory() {
        alive = false;
    }

    @Override
    public void doOffer(final Activity activity, OfferType offertype) {
        // Only VIDEO is handled. Any other OfferType falls through the switch, so no ad is
        // requested and no completion is reported.
        switch (offertype) {
            case VIDEO:
                // A new interstitial is created on every call, so each doOffer starts its own
                // preload.
                final AppLovinIncentivizedInterstitial myIncentInter = AppLovinIncentivizedInterstitial.create(activity);
                myIncentInter.preload(new AppLovinAdLoadListener() {

                    @Override
                    public void adReceived(AppLovinAd ad) {
                        // Completion is reported as soon as the ad has loaded, before it is shown.
                        // For video offers this pairs with the OfferMgr.onStartLoadOffer call made
                        // by DialogOffers.
                        ApplovinOffer.this.onOfferComplete(activity);

                        // HashMap.get returns null when the key is missing, so the identifier may
                        // be null. It is set before show is called.
                        String iggId = param.get("IGGID");
                        myIncentInter.setUserIdentifier(iggId);
                        AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                            @Override
                            public void userRewardVerified(AppLovinAd ad, Map map) {
                                String currencyName = (String) map.get("currency");
                                String amountGivenStr = (String) map.get("amount");
                            }

                            @Override
                            public void validationRequestFailed(AppLovinAd ad, int responseCode) {
                                // The completion callback and the Toast are posted to the UI
                                // thread. The code is appended in brackets, so a response code of
                                // 500 ends the text with "(500)".
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApplovinOffer.this.onOfferComplete(activity);
                                        Toast.makeText(activity, "There are no offers available in your location, or you have already completed them all." + "(" + responseCode + ")", Toast.LENGTH_LONG).show();

                                    }
                                });
                            }

                            @Override
                            public void userOverQuota(AppLovinAd ad, Map map) {

                            }

                            @Override
                            public void userRewardRejected(AppLovinAd ad, Map map) {

                            }

                            @Override
                            public void userDeclinedToViewAd(AppLovinAd ad) {
                            }
                        };
                        AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                            @Override
                            public void videoPlaybackBegan(AppLovinAd ad) {
                            }

                            @Override
                            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            }
                        };

                        AppLovinAdDisplayListener listener = new AppLovinAdDisplayListener() {
                            @Override
                            public void adDisplayed(AppLovinAd ad) {

                            }

                            @Override
                            public void adHidden(AppLovinAd ad) {

                            }
                        };

                        // Any exception from show is caught and dropped, so a display failure
                        // shows no toast. Completion was already reported when the ad arrived.
                        try {
                            myIncentInter.show(activity, rewardListener, playbackListener, listener);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // On a failed load, completion is still reported so the activity's loading
                        // state can end. The user sees the error code appended in brackets.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ApplovinOffer.this.onOfferComplete(activity);
                                Toast.makeText(activity, "There are no offers available in your location, or you have already completed them all." + "(" + errorCode + ")", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    public void onPause() {
        alive = false;
    }

    @Override
    public void onResume() {
        alive = true;
    }

    @Override
    public CurrentOffers getId() {
        return CurrentOffers.APPLOVIN;
    }

}
