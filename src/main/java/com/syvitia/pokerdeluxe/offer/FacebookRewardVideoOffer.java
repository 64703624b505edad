/*
 * Runs a Facebook rewarded video ad as an offer: doOffer saves the activity, then builds,
 * configures and loads a new ad, which onAdLoaded shows at once. init must run first, since the
 * placement and reward user values come from its param map. On completion, or on an error once a
 * toast has been posted to the UI thread, onOfferComplete gets the saved activity, which is then
 * cleared.
 */
package com.syvitia.pokerdeluxe.offer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import java.util.HashMap;

public class FacebookRewardVideoOffer extends IOffer implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedVideoAd;
    private HashMap<String, String> param;
    /**
     * Set by doOffer and nulled once the offer completes, so later errors show no toast.
     */
    private Activity activity;

    @Override
    void init(Context context, HashMap<String, String> param) {
        this.param = param;
    }

    @Override
    void doOffer(Activity activity, OfferType type) {
        this.activity = activity;
        loadRewardedVideoAd( activity);
    }

    @Override
    void onPause() {
    }

    @Override
    void onResume() {
    }

    @Override
    void onDestory() {
    }

    @Override
    CurrentOffers getId() {
        return CurrentOffers.FACEBOOK;
    }

    private void loadRewardedVideoAd(Context context) {
        // Each doOffer call makes a fresh ad object; the placement id comes from the map stored by
        // init.
        rewardedVideoAd = new RewardedVideoAd(context, param.get("FACEBOOK_PLACEMENT_ID"));
        rewardedVideoAd.setAdListener(this);
        // Pairs the user id from the param map with a fixed reward string.
        rewardedVideoAd.setRewardData(new RewardData(param.get("IGG_ID"), "YOUR_REWARD"));
        rewardedVideoAd.loadAd();
    }

    private void showAd() {
        // Skips showing when no ad exists or loading has not finished.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e("facebook_offer", "onRewardedVideoCompleted");
        onOfferComplete(activity);
        activity = null;
    }

    @Override
    public void onError(Ad ad, final AdError adError) {
        Log.e("facebook_offer", "onError"+adError.getErrorMessage()+adError.getErrorCode());

        // With no activity, or one finishing, the error neither toasts nor completes the offer.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "There are no offers available in your location, or you have already completed them all.("+adError.getErrorCode()+")", Toast.LENGTH_LONG)
                            .show();
                    // Errors end the offer through the same completion path, which also clears the
                    // activity.
                    onRewardedVideoCompleted();
                }
            });
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        showAd();
        Log.e("facebook_offer", "onAdLoaded");
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.e("facebook_offer", "onAdClicked");
    }


    @Override
    public void onLoggingImpression(Ad ad) {
        Log.e("facebook_offer", "onLoggingImpression");
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.e("facebook_offer", "onRewardedVideoClosed");
    }
}
