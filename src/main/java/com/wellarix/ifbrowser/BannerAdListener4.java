/*
 * Reacts to Unity banner events for the Music screen by showing or hiding the screen's banner
 * layout and bottom bar and by setting flags on the Music owner. The owner's interstitialShowing
 * and rewardShowing flags decide whether a loaded banner may appear. adInProgress and
 * bannerShowing record the banner's state for the rest of the screen. Clicks and loads are also
 * written to the "ads" preferences, and a load clears the click mark.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.util.Calendar;

// Unity banner listener for the Music screen
public final class BannerAdListener4 implements BannerView.IListener {
    public final Music owner;
    public final LinearLayout layout;

    public BannerAdListener4(Music owner, LinearLayout layout) { this.owner = owner; this.layout = layout; }

    @Override
    public final void onBannerClick(BannerView p0) {
        owner.adInProgress = true;
        SharedPreferences.Editor ed = owner.getSharedPreferences("ads", 0).edit();
        ed.putBoolean("AdClicked", true); ed.commit();
    }

    @Override
    public final void onBannerFailedToLoad(BannerView p0, BannerErrorInfo p1) {
        owner.adInProgress = false;
        // 8 is View.GONE. The bottom bar is hidden too only when no interstitial is on screen, and
        // its weak reference is checked because the bar may already be gone.
        layout.setVisibility(8);
        if (!owner.interstitialShowing && owner.bottomBarRef != null && owner.bottomBarRef.get() != null)
            ((RelativeLayout) owner.bottomBarRef.get()).setVisibility(8);
    }

    @Override
    public final void onBannerLeftApplication(BannerView p0) { owner.adInProgress = false; }

    @Override
    public final void onBannerLoaded(BannerView p0) {
        owner.adInProgress = true;
        try {
            // The banner is revealed only while a reward ad is showing or no interstitial is.
            // Otherwise the load is noted in adInProgress alone and nothing becomes visible.
            if (owner.rewardShowing || !owner.interstitialShowing) {
                if (owner.statusTextRef2 != null) {
                    TextView sr = (TextView) owner.statusTextRef2.get();
                    if (sr != null) sr.setTextColor(Color.parseColor("#F44336"));
                }
                owner.interstitialShowing = false; owner.bannerShowing = true;
                if (owner.bottomBarRef != null && owner.bottomBarRef.get() != null)
                    ((RelativeLayout) owner.bottomBarRef.get()).setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                long ct = Calendar.getInstance().getTimeInMillis();
                SharedPreferences.Editor ed = owner.getSharedPreferences("ads", 0).edit();
                // Stores the load time in milliseconds as "ULoadedBanner" and drops the
                // "AdClicked" mark set in onBannerClick, using commit so the write finishes before
                // returning.
                ed.putLong("ULoadedBanner", ct); ed.remove("AdClicked"); ed.commit();
            }
        } catch (Exception e) {}
    }

    @Override
    public final void onBannerShown(BannerView p0) {}
}
