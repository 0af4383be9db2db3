/*
 * Runs once the AppLovin SDK reports it is initialised and prepares an interstitial ad for one of
 * three activities chosen by kind: 0 for DownloadPreview, 1 for MainActivity, and any other value
 * for Pages. Each branch reuses the activity's weakly held MaxInterstitialAd or builds one with a
 * randomly chosen unit id. It registers the activity as the ad's listener, loads the ad when
 * loadNow is set, and then raises a flag on the activity.
 */
package com.wellarix.ifbrowser;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.lang.ref.WeakReference;
import java.util.Random;

public final class InterstitialInitListener implements AppLovinSdk.SdkInitializationListener {
	public final boolean loadNow;
	/**
	 * Cast to the concrete activity named by kind, so kind and target must match or a
	 * ClassCastException is thrown.
	 */
	public final app.base.BaseActivity target;
	public final int kind;

	public InterstitialInitListener(app.base.BaseActivity target, boolean loadNow, int kind) {
		this.kind = kind;
		this.target = target;
		this.loadNow = loadNow;
	}

	@Override
	public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

		if(kind==0) {
			DownloadPreview activity = (DownloadPreview) target;
			String iid = "YOUR_AD_UNIT_ID_1";
			MaxInterstitialAd adInstance;
			// Reuses the held instance; because the reference is weak, a collected instance is
			// replaced with a new one.
			adInstance = activity.interstitialRef != null ? (MaxInterstitialAd) activity.interstitialRef.get() : null;
			if (adInstance == null) {
				int abbs = 1;
				try {
					// nextInt(5) yields 0–4, so only 4 picks the second unit id, about one new
					// instance in five.
					abbs = new Random().nextInt(5);
				} catch (Exception e) {
				}

				if (abbs > 3) {
					iid = "YOUR_AD_UNIT_ID_2";
				} else {
					iid = "YOUR_AD_UNIT_ID_1";
				}
				adInstance = new MaxInterstitialAd(iid, activity);
				// The activity receives the ad callbacks, and the new instance is stored back on
				// the activity before any load.
				adInstance.setListener(activity);
				activity.interstitialRef = new WeakReference<>(adInstance);
			}
			if (loadNow) {
				adInstance.loadAd();
			}
			// Set after the load step, even when loadNow is false.
			activity.spareFlag2 = true;
		}else if(kind==1){
			MainActivity activity = (MainActivity) target;
			String iid = "YOUR_AD_UNIT_ID_1";
			MaxInterstitialAd adInstance;
			adInstance = activity.interstitialRef != null ? (MaxInterstitialAd) activity.interstitialRef.get() : null;
			if (adInstance == null) {
				int abbs = 1;
				try {
					abbs = new Random().nextInt(5);
				} catch (Exception e) {
				}

				if (abbs > 3) {
					iid = "YOUR_AD_UNIT_ID_2";
				} else {
					iid = "YOUR_AD_UNIT_ID_1";
				}
				adInstance = new MaxInterstitialAd(iid, activity);
				adInstance.setListener(activity);
				activity.interstitialRef = new WeakReference<>(adInstance);
			}
			if (loadNow) {
				adInstance.loadAd();
			}
			activity.sdkInitialized = true;
		}else{
			Pages activity = (Pages) target;
			String iid = "YOUR_AD_UNIT_ID_2";
			MaxInterstitialAd adInstance;
			adInstance = activity.interstitialAdRef != null ? (MaxInterstitialAd) activity.interstitialAdRef.get() : null;
			if (adInstance == null) {
				int abbs = 1;
				try {
					abbs = new Random().nextInt(5);
				} catch (Exception e) {
				}

				if (abbs > 3) {
					iid = "YOUR_AD_UNIT_ID_2";
				} else {
					// Pages uses a third unit id for draws 0–3.
					iid = "YOUR_AD_UNIT_ID_3";
				}
				adInstance = new MaxInterstitialAd(iid, activity);
				adInstance.setListener(activity);
				activity.interstitialAdRef = new WeakReference<>(adInstance);
			}
			if (loadNow) {
				adInstance.loadAd();
			}
			activity.autoDownload = true;
		}
	}
}
