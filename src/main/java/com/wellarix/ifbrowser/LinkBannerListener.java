/*
 * Reacts to banner load, click, failure and leave-application callbacks for the link list screen.
 * It keeps the LinkList ad flags in step and stores click and load records in the ads preferences.
 * A load shows the banner layout and the shared ad container only when no other ad is showing or
 * the ad was dismissed. A failure always hides the layout, and hides the container only when no ad
 * is showing.
 */
package com.wellarix.ifbrowser;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;

import java.util.Calendar;

/**
 * Banner ad callbacks for the link list screen; records ad state in the "ads" preferences.
 */
public final class LinkBannerListener implements BannerView.IListener {
    public final LinkList links;
    public final LinearLayout layout;

    public LinkBannerListener(LinkList links, LinearLayout layout) {
        this.links = links;
        this.layout = layout;
    }

    @Override
    public final void onBannerClick(BannerView unityBannerViewAd) {

        links.adTwoEnabled = true;

        // AdClicked is written with commit, so it is stored before the callback returns; a later
        // load removes it.
        SharedPreferences.Editor editor = links.getSharedPreferences("ads", 0).edit();

        editor.putBoolean("AdClicked", true);
        editor.commit();
    }

    @Override
    public final void onBannerFailedToLoad(BannerView unityBannerViewAd, BannerErrorInfo unityBannerErrorInfo) {

        links.adTwoEnabled = false;
        layout.setVisibility(8);

        // The shared container is hidden only when no other ad is showing and the weak reference
        // still holds a view.
        if (!links.adShowing && links.adContainer != null && links.adContainer.get() != null) {
            ((RelativeLayout) links.adContainer.get()).setVisibility(8);
        }
    }

    @Override
    public final void onBannerLeftApplication(BannerView unityBannerViewAd) {
        links.adTwoEnabled = false;
    }

    @Override
    public final void onBannerLoaded(BannerView unityBannerViewAd) {

        links.adTwoEnabled = true;

        try {
            // Nothing changes when an ad is showing and was not dismissed.
            if (links.adDismissed || !links.adShowing) {
                if (links.adToggleText != null) {
                    if (links.adToggleText.get() != null) {
                        ((TextView) links.adToggleText.get()).setTextColor(Color.parseColor("#F44336"));
                    }
                }

                links.adShowing = false;
                links.adOneLoaded = true;

                if (links.adContainer != null && links.adContainer.get() != null) {
                    ((RelativeLayout) links.adContainer.get()).setVisibility(0);
                }

                layout.setVisibility(0);

                Calendar calendar = Calendar.getInstance();
                long tt = calendar.getTimeInMillis();

                SharedPreferences.Editor editor = links.getSharedPreferences("ads", 0).edit();

                // ULoadedBanner stores the load time in epoch milliseconds, and each new load
                // clears any earlier click record.
                editor.putLong("ULoadedBanner", tt);
                editor.remove("AdClicked");
                editor.commit();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onBannerShown(BannerView unityBannerViewAd) {
    }
}
