// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAdView (the SDK is not served here): an
// empty view of the format's size (or of the layout params the code sets). It shows no ad and makes
// no network call; loadAd() answers at once, on the main looper, as a banner that loaded and showed.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    public final String adUnitId;
    public final MaxAdFormat format;
    public MaxAdViewAdListener listener;
    public boolean autoRefresh = true;
    public boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdViewAdListener l = listener;
                if (destroyed || l == null) return;
                MaxAd ad = new MaxAd(adUnitId);
                l.onAdLoaded(ad);
                l.onAdDisplayed(ad);
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(format.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(format.heightDp * density), heightMeasureSpec));
    }
}
