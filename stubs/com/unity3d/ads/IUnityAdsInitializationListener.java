// Stand-in for Unity Ads' com.unity3d.ads.IUnityAdsInitializationListener (the SDK is not served
// here); the stand-in UnityAds.initialize calls onInitializationComplete.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
