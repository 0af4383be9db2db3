/*
 * Handles the Unity Ads load result for one placement on behalf of a Pages instance. A successful
 * load sets pages.adRetried and shows the placement right away. A failed load clears that flag,
 * destroys any AppLovin MAX interstitial still reachable through pages.interstitialAdRef, and then
 * drops the reference.
 */
package com.wellarix.ifbrowser;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class AdLoadListener implements IUnityAdsLoadListener {
   public final String placementId;
   public final Pages pages;

   public AdLoadListener(Pages pages, String placementId) {
      this.pages = pages;
      this.placementId = placementId;
   }

   @Override
   public final void onUnityAdsAdLoaded(final String loadedPlacementId) {
      this.pages.adRetried = true;
      // Shows the placement id stored at construction, not the id this callback received.
      UnityAds.show(this.pages, this.placementId, new AdShowListener(this));
   }

   @Override
   public final void onUnityAdsFailedToLoad(final String failedPlacementId, final UnityAds.UnityAdsLoadError error, final String message) {
      this.pages.adRetried = false;
      try {
         if (this.pages.interstitialAdRef != null) {
            MaxInterstitialAd interstitialAd = (MaxInterstitialAd) this.pages.interstitialAdRef.get();
            if (interstitialAd != null) {
               interstitialAd.destroy();
            }
            this.pages.interstitialAdRef = null;
         }
      } catch (final Exception ignored) {
      }
   }
}
