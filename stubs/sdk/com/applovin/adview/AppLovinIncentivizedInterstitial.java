/* Stand-in for the AppLovin SDK's AppLovinIncentivizedInterstitial: only the members this app calls. There is never an ad. */
package com.applovin.adview;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public class AppLovinIncentivizedInterstitial {

	/** AppLovin's "no fill" error code. */
	private static final int NO_FILL = 204;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	/** Always fails: no ad is available. */
	public void preload(AppLovinAdLoadListener listener) {
		// Calls back at once, inside preload; AppLovin answers asynchronously.
		listener.failedToReceiveAd(NO_FILL);
	}

	public void setUserIdentifier(String userIdentifier) {
	}

	/** Never reached, as no ad ever loads; shows nothing. */
	public void show(Activity activity, AppLovinAdRewardListener rewardListener,
			AppLovinAdVideoPlaybackListener playbackListener, AppLovinAdDisplayListener displayListener) {
	}
}
