/*
 * Receives the result of Unity Ads initialization and reports it to the activity. On success it
 * loads only the ad formats enabled at construction and then sets adsInitialized. On failure it
 * clears that flag.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class AdsInitListener2 implements IUnityAdsInitializationListener {
    public final boolean showBanner;
    
    public final boolean showInterstitial;
    
    public final MainActivity activity;
    
    
    public AdsInitListener2 (MainActivity activity, boolean banner, boolean interstitial) {
        this.activity=activity;
        this.showBanner=banner;
        this.showInterstitial=interstitial;
    }
    
    
    @Override
    public final void onInitializationComplete () {
        
        MainActivity mainActivity = activity;
        
        if (showBanner) mainActivity.loadBannerAd();
        if (showInterstitial) mainActivity.loadInterstitialAd();
        
        // The flag is raised only after the enabled load calls have returned, so code that checks
        // it sees the loads already requested.
        mainActivity.adsInitialized = true;
        
    }
    
    
    @Override
    public final void onInitializationFailed (UnityAds.UnityAdsInitializationError error, String str) {
        activity.adsInitialized = false;
    }
}
