/*
 * Handles the Unity banner lifecycle for a DownloadPr activity. Each callback updates the
 * activity's shared ad flags and shows or hides the banner container and the activity's ad
 * container. Events are recorded in the "ads" SharedPreferences file: a click stores an AdClicked
 * marker, and a successful load stores a timestamp and removes that marker.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.util.Calendar;

// ═══════════════════════════════════════════════════════════════════════════════
//  BannerAdListener3.java — مستمع Unity Banner لشاشة DownloadPr
// ═══════════════════════════════════════════════════════════════════════════════

public final class BannerAdListener3 implements BannerView.IListener {

    public final DownloadPr activity;
    public final LinearLayout bannerContainer;

    public BannerAdListener3(DownloadPr activity, LinearLayout bannerContainer) {
        this.activity        = activity;
        this.bannerContainer = bannerContainer;
    }

    @Override
    public final void onBannerShown(BannerView bannerView) {
    }

    @Override
    public final void onBannerClick(BannerView bannerView) {
        // A click marks the ad as ready and stores AdClicked=true; commit() writes synchronously,
        // so the flag is on disk before the callback returns.
        activity.applovinReady = true;
        final SharedPreferences.Editor editor = activity.getSharedPreferences("ads", 0).edit();
        editor.putBoolean("AdClicked", true);
        editor.commit();
    }

    @Override
    public final void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        // On any load failure the banner container is hidden, but the outer ad container is hidden
        // only while applovinShowing is false, so an ad shown on that path keeps its container.
        activity.applovinReady = false;
        bannerContainer.setVisibility(View.GONE);
        if (!activity.applovinShowing && activity.adContainer != null && activity.adContainer.get() != null) {
            ((View) activity.adContainer.get()).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBannerLeftApplication(BannerView bannerView) {
        activity.applovinReady = false;
    }

    @Override
    public final void onBannerLoaded(BannerView bannerView) {
        activity.applovinReady = true;
        try {
            // The banner is shown only if bannerVisible is set or applovinShowing is false;
            // otherwise the load just sets applovinReady and nothing on screen changes.
            if (activity.bannerVisible || !activity.applovinShowing) {
                bannerContainer.setVisibility(View.VISIBLE);
                if (activity.statusTextRef != null) {
                    TextView statusText = activity.statusTextRef.get();
                    if (statusText != null) {
                        statusText.setTextColor(Color.parseColor("#F44336"));
                    }
                }
                // The showing flags are swapped so that later callbacks, such as the failure check
                // above, see this banner as the one on screen.
                activity.applovinShowing = false;
                activity.unityShowing    = true;
                if (activity.adContainer != null && activity.adContainer.get() != null) {
                    ((View) activity.adContainer.get()).setVisibility(View.VISIBLE);
                }
                // Epoch milliseconds go under ULoadedBanner, and AdClicked is removed so that a
                // click recorded for an earlier banner is not carried over to this one.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                final SharedPreferences.Editor editor = activity.getSharedPreferences("ads", 0).edit();
                editor.putLong("ULoadedBanner", currentTime);
                editor.remove("AdClicked");
                editor.commit();
            }
        } catch (Exception ignored) {}
    }
}
