/*
 * Listens to Unity Ads banner events for the Pages activity and keeps its adPending, adLoading2
 * and adPending2 flags in step with them. It shows or hides the ad layout and the container held
 * by adContainerRef, and records clicks and load times in the "ads" shared preferences. A click
 * sets "AdClicked", and a successful load stores the load time as "ULoadedBanner" and removes
 * "AdClicked".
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

public final class PagesBannerListener implements BannerView.IListener {
	public final Pages pages;
	public final LinearLayout adLayout;
	public PagesBannerListener(Pages pageHolder, LinearLayout adLayout) {
		this.pages = pageHolder;
		this.adLayout = adLayout;
	}
	@Override
	public final void onBannerClick(BannerView bannerAdView) {
		Pages pages = this.pages;
		pages.adPending = true;
		// commit writes synchronously, so the flag is on disk before the callback returns.
		SharedPreferences adsPrefs = pages.getSharedPreferences("ads", Activity.MODE_PRIVATE);
		SharedPreferences.Editor adsEditor = adsPrefs.edit();
		adsEditor.putBoolean("AdClicked", true);
		adsEditor.commit();
	}
	@Override
	public final void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
		Pages pages = this.pages;
		pages.adPending = false;
		adLayout.setVisibility(View.GONE);
		// The outer container is left as is while adLoading2 is set, or when the weak reference is
		// missing or already cleared.
		if (pages.adLoading2 || pages.adContainerRef == null || pages.adContainerRef.get() == null) return;
		((RelativeLayout) pages.adContainerRef.get()).setVisibility(View.GONE);
	}
	@Override
	public final void onBannerLeftApplication(BannerView bannerAdView) {
		pages.adPending = false;
	}
	@Override
	public final void onBannerLoaded(BannerView bannerAdView) {
		Pages pages = this.pages;
		// adPending is set before the checks, so it stays true even when the load is ignored
		// below.
		pages.adPending = true;
		try {
			boolean z = false;
			// When blocked is set, adLoading2 is ignored and the banner is shown; otherwise a set
			// adLoading2 returns before any view or preference changes.
			if (!pages.blocked) {
				z = pages.adLoading2;
			}
			if (z)
				return;
			
			adLayout.setVisibility(View.VISIBLE);
			
			if (pages.titleViewRef != null) {
				TextView titleView = (TextView) pages.titleViewRef.get();
				if (titleView != null) {
					titleView.setTextColor(Color.parseColor("#1193FA"));
				}
			}
			
			// adLoading2 is cleared and adPending2 set only after the layout is visible, so a
			// later load event passes the check above again.
			pages.adLoading2 = false;
			pages.adPending2 = true;
			if (pages.adContainerRef != null && pages.adContainerRef.get() != null) {
				((RelativeLayout) pages.adContainerRef.get()).setVisibility(View.VISIBLE);
			}
			// The load time is stored in epoch milliseconds.
			long nowTime = Calendar.getInstance().getTimeInMillis();
			SharedPreferences adsPrefs = pages.getSharedPreferences("ads", Activity.MODE_PRIVATE);
			SharedPreferences.Editor adsEditor = adsPrefs.edit();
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
