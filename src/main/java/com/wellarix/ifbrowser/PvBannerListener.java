/*
 * Listens to Unity Ads banner events for the Pv activity. A click sets adPending and stores
 * "AdClicked" in the "ads" preferences, while a failed load or leaving the app clears adPending. A
 * failed load also hides the ad layout and possibly the adLayoutRef container. A load shows both,
 * colours the adTextRef text, sets adLoaded and records the time as "ULoadedBanner".
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.util.Calendar;

public final class PvBannerListener implements BannerView.IListener {
	public final Pv owner;
	public final LinearLayout adLayout;
	public PvBannerListener(Pv pageHolder, LinearLayout adLayout) {
		this.owner = pageHolder;
		this.adLayout = adLayout;
	}
	@Override
	public final void onBannerClick(BannerView bannerView) {
		owner.adPending = true;
		SharedPreferences adsPrefs = owner.getSharedPreferences("ads", Activity.MODE_PRIVATE);
		SharedPreferences.Editor adsEditor = adsPrefs.edit();
		adsEditor.putBoolean("AdClicked", true);
		// commit writes synchronously, so the flag is stored before the callback returns.
		adsEditor.commit();
	}
	@Override
	public final void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
		owner.adPending = false;
		adLayout.setVisibility(View.GONE);
		// The container stays as it is while adLoading is set, or when its weak reference is
		// missing or already cleared.
		if (owner.adLoading || owner.adLayoutRef == null || owner.adLayoutRef.get() == null) return;
		((RelativeLayout) owner.adLayoutRef.get()).setVisibility(View.GONE);
	}
	@Override
	public final void onBannerLeftApplication(BannerView bannerAdView) {
		owner.adPending = false;
	}
	@Override
	public final void onBannerLoaded(BannerView bannerAdView) {
		// adPending is set first, so it stays true even when this load is ignored below.
		owner.adPending = true;
		try {
			boolean z = false;
			// adBlocked overrides adLoading: a blocked owner always shows the banner, while an
			// unblocked one with adLoading set returns without changing anything else.
			if (!owner.adBlocked) {
				z = owner.adLoading;
			}
			if (z)
				return;
			
			adLayout.setVisibility(View.VISIBLE);
			
			if (owner.adTextRef != null) {
				TextView titleView = (TextView) owner.adTextRef.get();
				if (titleView != null) {
					titleView.setTextColor(Color.parseColor("#F44336"));
				}
			}
			
			// adLoading is cleared only after the layout is visible, so later loads pass the check
			// above.
			owner.adLoading = false;
			owner.adLoaded = true;
			if (owner.adLayoutRef != null && owner.adLayoutRef.get() != null) {
				((RelativeLayout) owner.adLayoutRef.get()).setVisibility(View.VISIBLE);
			}
			long nowTime = Calendar.getInstance().getTimeInMillis();
			SharedPreferences adsPrefs = owner.getSharedPreferences("ads", Activity.MODE_PRIVATE);
			SharedPreferences.Editor adsEditor = adsPrefs.edit();
			// The time is stored in epoch milliseconds, and "AdClicked" is dropped in the same
			// commit.
			adsEditor.putLong("ULoadedBanner", nowTime);
			adsEditor.remove("AdClicked");
			adsEditor.commit();
		} catch (Exception e) {
			
		}
	}
	@Override
	public final void onBannerShown(BannerView bannerAdView) {
	}
}
