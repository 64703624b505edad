/*
 * Hosts a bottom banner ad from the Flurry SDK for the rewarded ad space. Started with the boolean
 * extra showOffer, onStart shows a progress dialog, opens a Flurry session, attaches the stored
 * user id as a cookie and requests the ad into the bannerframe layout. onStop closes that session
 * and onDestroy removes the ad. Coming back to this activity after it was stopped finishes it, so
 * the screen lasts a single visit.
 */
package com.syvitia.pokerdeluxe.modules.advertisement;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAgent;
import com.syvitia.pokerdeluxe.BaseActivity;
import com.syvitia.pokerdeluxe.PreferencesMgr;
import com.syvitia.pokerdeluxe.R;

import java.util.HashMap;

public class ActivityOfferAd extends BaseActivity {

    /** banner需要放在一个layout */
    private FrameLayout fViewGroup;
    /**
     * True only between a session opened in onStart and its close in onStop, so onEndSession is
     * never called without a matching onStartSession.
     */
    boolean sessionStart = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offer);
        fViewGroup = (FrameLayout) findViewById(R.id.bannerframe);
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning after being stopped, for example after leaving through the ad, closes this
        // screen instead of showing it again.
        finish();
    }

    @Override
    protected void onStart() {
        if (getIntent().getBooleanExtra("showOffer", false)) {
            // Removing the extra means a later onStart on the same intent requests no second ad
            // and opens no second session.
            getIntent().removeExtra("showOffer");

            showProgressDialog();
            sessionStart = true;

            FlurryAgent.initializeAds(this.getApplicationContext());
            FlurryAgent.onStartSession(this.getApplicationContext(), "YOUR_FLURRY_API_KEY");

            HashMap<String, String> userCookies = new HashMap<String, String>();
            // The value saved under the igg_id preference goes to Flurry as the uid cookie.
            String iggId = PreferencesMgr.getInstance().getString(getApplicationContext(), "igg_id");
            userCookies.put("uid", iggId);
            FlurryAgent.setUserCookies(userCookies);

            FlurryAgent.getAd(this,
                    "Poker Deluxe Android Rewarded Space", // adSpace,
                    fViewGroup, // viewGroup,
                    FlurryAdSize.BANNER_BOTTOM, //adSize,
                    0L);//timeout
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if(sessionStart) {
            hideProgressDialog();
            FlurryAgent.onEndSession(this.getApplicationContext());
            sessionStart = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Runs whether or not an ad was requested, detaching the ad space from fViewGroup.
        FlurryAgent.removeAd(this.getApplicationContext(),
                "Poker Deluxe Android Rewarded Space", // adSpace,
                fViewGroup);//ViewGroup parent
        sessionStart = false;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Logs each Flurry ad callback to standard output; shouldDisplayAd answers false for every
     * space and type.
     */
    public class MyAdListener implements FlurryAdListener{
        public void onAdClosed(String myAdSpaceName) {
            System.out.println("onAdClosed");
        }

        public void onApplicationExit(String myAdSpaceName) {
            System.out.println("onApplicationExit");
        }

        public void onRenderFailed(String adSpace) {
            System.out.println("onRenderFailed");
        }

        public boolean shouldDisplayAd(String myAdSpaceName, FlurryAdType type) {
            System.out.println("shouldDisplayAd");
            return false;
        }

        public void spaceDidFailToReceiveAd(String adSpace) {
            System.out.println("spaceDidFailToReceiveAd");
        }

        public void spaceDidReceiveAd(String adSpace) {
            System.out.println("spaceDidReceiveAd");
        }
    }
}
