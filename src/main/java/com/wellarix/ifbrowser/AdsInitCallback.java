/*
 * Unity Ads startup listener that reports the result back to its Pv owner: on success it asks the
 * owner to load a native ad and then sets the owner's unityInitialized flag to true, and on
 * failure it sets that flag to false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class AdsInitCallback implements IUnityAdsInitializationListener {
    public final Pv owner;

    public AdsInitCallback(Pv owner) {
        this.owner = owner;
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
        owner.unityInitialized = false;
    }

    @Override
    public void onInitializationComplete() {
        int i16 = Pv.MODE_DEFAULT;
        Pv owner = this.owner;
        owner.loadNativeAd();
        owner.unityInitialized = true;
    }
}
