/*
 * Reacts to the result of Unity Ads initialization for a Pages screen. On success it runs
 * resetAndPrefetch and/or startPrefetch, each chosen by its constructor flag and in that order,
 * then marks ads as initialized; on failure it only clears that mark.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class PagesAdsInitListener implements IUnityAdsInitializationListener {
    public final Pages pages;
    public final boolean switchVal;
    public final boolean postValue;
    public PagesAdsInitListener(Pages p, boolean a, boolean b) {
        pages = p;
        switchVal = a;
        postValue = b;
    }
    @Override
    public final void onInitializationComplete() {
        if (switchVal) {
            pages.resetAndPrefetch();
        }
        if (postValue) {
            pages.startPrefetch();
        }
        pages.adsInitialized = true;
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        pages.adsInitialized = false;
    }
}
