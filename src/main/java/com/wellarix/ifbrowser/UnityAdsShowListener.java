/*
 * Reacts to the end of a Unity Ads show for the activity held by holder. A click or a completed
 * show clears adShowing, destroys any AppLovin MAX interstitial still referenced and drops that
 * reference. A click then sets AdClicked in the ads preferences, while completion stores the
 * current time as mainInter. A failure only clears adShowing, and the remaining interface methods
 * do nothing or return empty values.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.IShowOperation;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.util.Calendar;

public final class UnityAdsShowListener implements IShowOperation {

    public final UnityAdsLoadCallback holder;

    public UnityAdsShowListener(UnityAdsLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onUnityAdsShowClick(String placementId) {
        UnityAdsLoadCallback adPlayer = this.holder;
        adPlayer.activity.adShowing = false;
        try {
            // The interstitial is held by a reference that may be cleared; destroy runs only on a
            // live ad, but the reference is dropped either way.
            if (adPlayer.activity.interstitialAdRef != null) {
                MaxInterstitialAd ad1 = (MaxInterstitialAd) adPlayer.activity.interstitialAdRef.get();
                if (ad1 != null) {
                    ad1.destroy();
                }
                adPlayer.activity.interstitialAdRef = null;
            }
        } catch (Exception ea) {
        }
        SharedPreferences agreePrefs = adPlayer.activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = agreePrefs.edit();
        editor.putBoolean("AdClicked", true);
        editor.commit();

    }

    @Override
    public final void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        UnityAdsLoadCallback adPlayer = this.holder;
        adPlayer.activity.adShowing = false;
        try {
            if (adPlayer.activity.interstitialAdRef != null) {
                MaxInterstitialAd ad1 = (MaxInterstitialAd) adPlayer.activity.interstitialAdRef.get();
                if (ad1 != null) {
                    ad1.destroy();
                }
                adPlayer.activity.interstitialAdRef = null;
            }
        } catch (Exception e) {
        }
        try {
            SharedPreferences kz = adPlayer.activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
            long l = Calendar.getInstance().getTimeInMillis();
            SharedPreferences.Editor kl = kz.edit();
            // Stored in epoch milliseconds as read from Calendar.
            kl.putLong("mainInter", l);
            kl.commit();
        } catch (Exception e) {
        }

    }

    @Override
    public final void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // Failure leaves the interstitial and the stored preferences untouched.
        this.holder.activity.adShowing = false;
    }

    @Override
    public final void onUnityAdsShowStart(String placementId) {
    }

    @Override
    public final void invoke(int i, Object... args) {
    }

    @Override
    public final ShowOperationState getShowOperationState() {
        // No operation state is tracked; callers get null.
        return null;
    }

    @Override
    public final String getId() {
        return "";
    }
}
