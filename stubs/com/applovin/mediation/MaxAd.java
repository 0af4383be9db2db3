// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (the SDK is not served here): the ad the
// stand-in MaxAdView and MaxInterstitialAd hand to their listeners.
package com.applovin.mediation;

public class MaxAd {
    public final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
