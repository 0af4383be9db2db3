/*
 * Handles Unity Ads show callbacks for an interstitial flow owned by an AdLoadListener, changing
 * shared state on owner.pages and in the "ads" preferences file. A click or a completion clears
 * adRetried and releases the stored AppLovin interstitial. After that, a click sets the AdClicked
 * flag and a completion stores the current time. A failure only clears adRetried.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.IShowOperation;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.util.Calendar;

final public class AdShowListener implements IShowOperation {
    public final AdLoadListener owner;

    public AdShowListener(AdLoadListener adLoadListener) {
        owner = adLoadListener;
    }

    /**
     * getId returns an empty string, invoke does nothing and getShowOperationState returns null.
     */
    @Override
    public String getId() {
        return "";
    }

    @Override
    public void invoke(int index, Object... content) {
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {

        // Cleared first, outside any try block, so it is reset even if the preference write below
        // throws.
        owner.pages.adRetried = false;

        // Destroys the interstitial behind the weak reference if it has not been collected, then
        // drops the reference. Exceptions are swallowed so the click flag is still written.
        try {
            if (owner.pages.interstitialAdRef != null) {
                MaxInterstitialAd ad = owner.pages.interstitialAdRef.get();
                if (ad != null) ad.destroy();
                owner.pages.interstitialAdRef = null;
            }
        } catch (Exception ignored) {
        }

        SharedPreferences sharedPreferences = owner.pages.getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // commit writes synchronously. BannerStateListener removes this key when a banner loads.
        editor.putBoolean("AdClicked", true);
        editor.commit();
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

        owner.pages.adRetried = false;

        try {
            if (owner.pages.interstitialAdRef != null) {
                MaxInterstitialAd ad = owner.pages.interstitialAdRef.get();
                if (ad != null) ad.destroy();
                owner.pages.interstitialAdRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            SharedPreferences sharedPreferences = owner.pages.getSharedPreferences("ads", Context.MODE_PRIVATE);
            // Current epoch time in milliseconds, saved under "mainInter". Unlike the click path,
            // a failed write here is swallowed.
            long lastClickTimestamp = Calendar.getInstance().getTimeInMillis();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("mainInter", lastClickTimestamp);
            editor.commit();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        owner.pages.adRetried = false;
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {

    }

    @Override
    public ShowOperationState getShowOperationState() {
        return null;
    }
}
