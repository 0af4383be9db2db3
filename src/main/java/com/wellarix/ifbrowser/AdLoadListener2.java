/*
 * Handles the Unity Ads load outcome for a DownloadPreview. A successful load sets the preview's
 * flag and at once shows the placement with a UnityAdsShowListener2 that points back here. A
 * failed load clears the flag and destroys any still-referenced MaxInterstitialAd.
 */
package com.wellarix.ifbrowser;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class AdLoadListener2 implements IUnityAdsLoadListener {

    public final DownloadPreview preview;
    public final String placement;

    public AdLoadListener2(DownloadPreview preview, String placement) {
        this.preview = preview;
        this.placement = placement;
    }

    @Override public final void onUnityAdsAdLoaded(String placementId) {
        DownloadPreview p = preview;
        p.unityRetryDone = true;
        UnityAdsShowListener2 showListener = new UnityAdsShowListener2(this);
        UnityAds.show(p, placement, showListener);
    }

    @Override public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String msg) {
        DownloadPreview p = preview;
        p.unityRetryDone = false;
        // The weak reference is nulled after destroy so later code sees no interstitial, and any
        // exception during teardown is swallowed.
        try {
            if (p.interstitialRef != null) {
                MaxInterstitialAd ref = (MaxInterstitialAd) p.interstitialRef.get();
                if (ref != null) ref.destroy();
                p.interstitialRef = null;
            }
        } catch (Exception ex) {}
    }
}
