/* Stand-in for the AppLovin SDK's AppLovinAd: only the members this app calls (none). The stand-in never has an ad. */
package com.applovin.sdk;

public interface AppLovinAd {
}
