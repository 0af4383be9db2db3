/*
 * Receives the Unity Ads start-up result for GallaryA. On success it loads the banner if
 * startAfterInit was set, then sets adsInitialized; on failure it clears that flag.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class AdsInitListener implements IUnityAdsInitializationListener {
    public final GallaryA activity;
    public final boolean startAfterInit;

    public AdsInitListener(GallaryA activity, boolean preloadBanner) {
        this.activity = activity;
        this.startAfterInit = preloadBanner;
    }

    @Override
    public final void onInitializationComplete() {
        // loadBannerAd runs before adsInitialized turns true, so during that call the flag still
        // holds its earlier value.
        if (startAfterInit) {
            activity.loadBannerAd();
        }
        activity.adsInitialized = true;
    }
    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        activity.adsInitialized = false;
    }
}
