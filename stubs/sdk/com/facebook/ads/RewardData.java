/* Stand-in for the Facebook Audience Network SDK's RewardData: only the members this app calls. No reward is ever given, so nothing is kept. */
package com.facebook.ads;

public class RewardData {

	public RewardData(String userId, String currency) {
	}
}
