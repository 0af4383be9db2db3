/*
 * Tracks a Unity banner's lifecycle for a GallaryA screen, keeping the owner's bannerActive,
 * bannerHidden and bannerShown flags in step with the banner layout and container. A successful
 * load shows the banner only when it is forced or not hidden by the user, and saves the load time
 * in the "ads" preferences. A click sets the AdClicked flag there. A failure hides the layout.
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

final public class BannerStateListener implements BannerView.IListener {

    public final GallaryA owner;
    public final LinearLayout bannerLayout;


    public BannerStateListener(GallaryA gallaryA, LinearLayout linearLayout) {
        owner = gallaryA;
        bannerLayout = linearLayout;
    }

    @Override
    public void onBannerLoaded(BannerView bannerAdView) {

        // Set before the visibility check, so a loaded banner counts as active even while it stays
        // hidden.
        owner.bannerActive = true;

        try {
            // When the banner is hidden and not forced, nothing else changes and the layout keeps
            // its current visibility.
            if (owner.bannerForced || !owner.bannerHidden) {
                bannerLayout.setVisibility(View.VISIBLE);
                if (owner.tipTextRef != null) {
                    TextView mTipText = owner.tipTextRef.get();
                    // Applies the given hex colour to the tip text while the banner is up.
                    if (mTipText != null) mTipText.setTextColor(Color.parseColor("#F44336"));
                }
                owner.bannerHidden = false;
                owner.bannerShown = true;
                if (owner.bannerContainerRef != null && owner.bannerContainerRef.get() != null)
                    owner.bannerContainerRef.get().setVisibility(View.VISIBLE);
                long lastClickTimestamp = Calendar.getInstance().getTimeInMillis();
                SharedPreferences sharedPreferences = owner.getSharedPreferences("ads", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("ULoadedBanner", lastClickTimestamp);
                // Removing AdClicked here resets the click flag that this class and AdShowListener
                // set, so the flag reflects clicks made since the last banner load.
                editor.remove("AdClicked");
                editor.commit();
            }

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onBannerClick(BannerView bannerAdView) {

        owner.bannerActive = true;
        SharedPreferences sharedPreferences = owner.getSharedPreferences("ads", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("AdClicked", true);
        editor.commit();
    }

    @Override
    public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        owner.bannerActive = false;
        // The layout is always hidden, but the outer container is hidden only when the user has
        // not hidden the banner.
        bannerLayout.setVisibility(View.GONE);
        if (!owner.bannerHidden) {
            if (owner.bannerContainerRef != null && owner.bannerContainerRef.get() != null)
                owner.bannerContainerRef.get().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerShown(BannerView bannerAdView) {

    }

    @Override
    public void onBannerLeftApplication(BannerView bannerAdView) {
        owner.bannerActive = false;
    }
}
