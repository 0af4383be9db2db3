/*
 * Updates MainActivity's shared banner flags and the banner views when the banner SDK reports an
 * event. A load sets bannerLoaded and, unless the banner is hidden and forceShowBanner is off,
 * shows the layout and frame, colours the ad label and marks the banner shown. It also stores the
 * load time as "ULoadedBanner" in the "ads" preferences and removes "AdClicked". A click sets
 * "AdClicked" in that file, and this listener clears it again only on a load that shows the
 * banner.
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

public final class BannerAdListener implements BannerView.IListener {
    public final MainActivity activity;
    public final LinearLayout layout;

    public BannerAdListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void onBannerClick(BannerView bv) {
        activity.bannerLoaded = true;

        SharedPreferences.Editor editor = activity.getSharedPreferences("ads", 0).edit();

        editor.putBoolean("AdClicked", true);
        // commit() writes synchronously on the calling thread; its success result is ignored.
        editor.commit();
    }

    @Override
    public final void onBannerFailedToLoad(BannerView bv, BannerErrorInfo bei) {
        activity.bannerLoaded = false;
        layout.setVisibility(View.GONE);
        // The frame is hidden only while bannerHidden is false; a banner already marked hidden
        // leaves the frame as it is.
        if (!activity.bannerHidden) {
            if (activity.bannerFrameRef != null && activity.bannerFrameRef.get() != null) {
                activity.bannerFrameRef.get().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBannerLeftApplication(BannerView bv) {
        activity.bannerLoaded = false;
    }

    @Override
    public final void onBannerLoaded(BannerView bv) {
        activity.bannerLoaded = true;
        try {
            // forceShowBanner overrides a hidden banner, and bannerHidden is then cleared, so the
            // next load passes this check too.
            if (activity.forceShowBanner || !activity.bannerHidden) {
                layout.setVisibility(View.VISIBLE);

                if (activity.adLabelRef != null) {
                    TextView refbHN = activity.adLabelRef.get();

                    if (refbHN != null) {
                        refbHN.setTextColor(Color.parseColor("#1193FA"));
                    }
                }
                activity.bannerHidden = false;
                activity.bannerShown = true;

                if (activity.bannerFrameRef != null && activity.bannerFrameRef.get() != null) {
                    activity.bannerFrameRef.get().setVisibility(View.VISIBLE);
                }
                Calendar c = Calendar.getInstance();
                long millisecondsS = c.getTimeInMillis();
                SharedPreferences.Editor editor = activity.getSharedPreferences("ads", 0).edit();

                editor.putLong("ULoadedBanner", millisecondsS);
                editor.remove("AdClicked");
                editor.commit();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onBannerShown(BannerView bv) {
    }
}
