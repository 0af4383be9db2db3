/*
 * Keeps the flags on mynote (bannerActive, adPending, bannerReady) in step with the Unity Ads
 * banner's lifecycle callbacks. It shows or hides the banner layout and an optional border view
 * reached through weak references. A load or a click is recorded in the "ads" SharedPreferences. A
 * click sets AdClicked, and the next displayed load clears it and stores the load time.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.util.Calendar;

public final class BannerListener implements BannerView.IListener {
    public final mynote activity;
    public final LinearLayout bannerLayout;

    public BannerListener(mynote activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.bannerLayout = linearLayout;
    }

    @Override
    public void onBannerClick(BannerView bannerView) {
        this.activity.bannerActive = true;
        // commit() writes synchronously, so the flag is on disk before the callback returns.
        SharedPreferences clickPrefs = this.activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor clickEditor = clickPrefs.edit();
        clickEditor.putBoolean("AdClicked", true);
        clickEditor.commit();
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
        this.activity.bannerActive = false;
        this.bannerLayout.setVisibility(View.GONE);
        // While adPending is true, the border is left as it is and only the banner layout is
        // hidden.
        if (!this.activity.adPending) {
            if (this.activity.adBorderRef != null && null != this.activity.adBorderRef.get()) {
                this.activity.adBorderRef.get().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBannerLeftApplication(BannerView bannerView) {
        this.activity.bannerActive = false;
    }

    @Override
    public void onBannerLoaded(BannerView bannerView) {
        this.activity.bannerActive = true;
        try {
            // With adPending true and forceShow false, a loaded banner stays hidden. Only
            // bannerActive changes, and no timestamp is stored.
            if (this.activity.forceShow || !this.activity.adPending) {
                this.bannerLayout.setVisibility(View.VISIBLE);
                if (this.activity.adTextRef != null) {
                    TextView adLabel = this.activity.adTextRef.get();
                    if (adLabel != null) {
                        // Marks the ad label red once a banner is actually displayed.
                        adLabel.setTextColor(Color.parseColor("#F44336"));
                    }
                }
                // Clearing adPending lets later loads display without forceShow. It also lets a
                // later failure hide the border.
                this.activity.adPending = false;
                this.activity.bannerReady = true;
                if (this.activity.adBorderRef != null && null != this.activity.adBorderRef.get()) {
                    this.activity.adBorderRef.get().setVisibility(View.VISIBLE);
                }
                // Remember when the banner last loaded and reset the click marker
                long ts = Calendar.getInstance().getTimeInMillis();
                SharedPreferences adPrefs = this.activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
                SharedPreferences.Editor adEditor = adPrefs.edit();
                adEditor.putLong("ULoadedBanner", ts);
                adEditor.remove("AdClicked");
                adEditor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Left empty on purpose, because visibility is already handled when the banner loads.
     */
    @Override
    public void onBannerShown(BannerView bannerView) {
    }
}
