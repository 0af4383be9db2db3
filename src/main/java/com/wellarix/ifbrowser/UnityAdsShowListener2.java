/*
 * Show callbacks for a Unity Ads interstitial, tied to the preview activity of AdLoadListener2.
 * Click, complete and failure all reset unityRetryDone, and start does nothing. Click and complete
 * also destroy and drop any MAX interstitial held by weak reference. Click records AdClicked in
 * the "ads" preferences, and completion records the current time there under "mainInter". The
 * IShowOperation methods are empty stubs.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.operation.show.IShowOperation;
import com.unity3d.services.ads.operation.show.ShowOperationState;

import java.util.Calendar;

public final class UnityAdsShowListener2 implements IShowOperation {

    public final AdLoadListener2 holder;

    public UnityAdsShowListener2(AdLoadListener2 adLoadListener2) {
        this.holder = adLoadListener2;
    }


    public final void onUnityAdsShowStart(String str) {
    }

    public final void onUnityAdsShowClick(String str) {
        AdLoadListener2 adLoadListener2 = this.holder;
        adLoadListener2.preview.unityRetryDone = false;
        try {
            // The reference is nulled even when it was already cleared, so a later show does not
            // reach a destroyed ad.
            if (adLoadListener2.preview.interstitialRef != null) {
                MaxInterstitialAd interstitial = (MaxInterstitialAd) adLoadListener2.preview.interstitialRef.get();
                if (interstitial != null) {
                    interstitial.destroy();
                }
                adLoadListener2.preview.interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
        SharedPreferences.Editor edit = adLoadListener2.preview.getSharedPreferences("ads", 0).edit();
        edit.putBoolean("AdClicked", true);
        // commit writes synchronously on this thread, and its boolean result is ignored.
        edit.commit();
    }

    public final void onUnityAdsShowComplete(String str, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
        AdLoadListener2 adLoadListener2 = this.holder;
        adLoadListener2.preview.unityRetryDone = false;
        try {
            if (adLoadListener2.preview.interstitialRef != null) {
                MaxInterstitialAd interstitial = (MaxInterstitialAd) adLoadListener2.preview.interstitialRef.get();
                if (interstitial != null) {
                    interstitial.destroy();
                }
                adLoadListener2.preview.interstitialRef = null;
            }
        } catch (Exception ignored) {
        }
        try {
            SharedPreferences mysharedpref = adLoadListener2.preview.getSharedPreferences("ads", 0);
            // Stored as milliseconds since the epoch.
            long time = Calendar.getInstance().getTimeInMillis();
            SharedPreferences.Editor editor = mysharedpref.edit();
            editor.putLong("mainInter", time);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public final void onUnityAdsShowFailure(String str, UnityAds.UnityAdsShowError showError, String str2) {
        // A failure only resets the retry flag; any MAX interstitial is kept.
        this.holder.preview.unityRetryDone = false;
    }

    @Override
    public final void invoke(int i, Object... objArr) {

    }

    @Override
    public final ShowOperationState getShowOperationState() {
        return null;
    }

    @Override
    public final String getId() {
        return "";
    }
}
