// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdViewAdListener (the SDK is not served
// here): the listener of a MaxAdView.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
