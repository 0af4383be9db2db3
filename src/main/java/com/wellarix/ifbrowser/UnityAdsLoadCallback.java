/*
 * Handles the result of a Unity Ads load for MainActivity: a successful load sets unityAdLoaded
 * and shows the ad at once, a failed load clears the flag and destroys the MAX interstitial the
 * activity holds.
 */
package com.wellarix.ifbrowser;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads load callback.
 * <p>Shows the stored placement once it has loaded. When loading fails, the
 * pending MAX interstitial held by the activity is destroyed and released.</p>
 */
public final class UnityAdsLoadCallback implements IUnityAdsLoadListener {

    public final MainActivity  activity;
    private final String            placementId;

    public UnityAdsLoadCallback(final MainActivity activity, final String placementId) {
        this.activity     = activity;
        this.placementId  = placementId;
    }

    @Override
    public void onUnityAdsAdLoaded(final String placementId) {
        final MainActivity activity = this.activity;

        activity.unityAdLoaded = true;

        // Shows the placement stored at construction, not the one passed in, with a
        // UnityAdsShowListener that receives this callback.
        UnityAds.show(activity,
                this.placementId,
                new UnityAdsShowListener(this));
    }

    @Override
    public void onUnityAdsFailedToLoad(final String p, final UnityAds.UnityAdsLoadError unityAdsLoadError,
                                       final String msg) {
        final MainActivity activity = this.activity;

        activity.unityAdLoaded = false;

        try {
            if (activity.maxInterstitialRef != null) {
                final MaxInterstitialAd maxIA = (MaxInterstitialAd) activity.maxInterstitialRef.get();
                if (maxIA != null) {
                    maxIA.destroy();
                }
                // The reference is cleared even when it no longer held an ad, so the activity
                // keeps no pointer to the destroyed interstitial.
                activity.maxInterstitialRef = null;
            }
        } catch (Exception ignored) {
        }
    }
}
