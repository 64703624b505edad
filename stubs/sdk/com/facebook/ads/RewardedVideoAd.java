/* Stand-in for the Facebook Audience Network SDK's RewardedVideoAd: only the members this app calls. There is never an ad. */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

	private RewardedVideoAdListener listener;

	public RewardedVideoAd(Context context, String placementId) {
	}

	public void setAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void setRewardData(RewardData rewardData) {
	}

	/** Always fails with NO_FILL. */
	public void loadAd() {
		// onError runs before loadAd returns, on the calling thread; the SDK reports later.
		listener.onError(this, AdError.NO_FILL);
	}

	public boolean isAdLoaded() {
		return false;
	}

	/** Never reached, as no ad ever loads; shows nothing. */
	public void show() {
	}
}
