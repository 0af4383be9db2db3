package com.applovin.impl;

import com.unity3d.ads.UnityAds;
import com.wellarix.ifbrowser.AdLoadListener2;
import com.wellarix.ifbrowser.DownloadPreview;

import java.util.Random;

/**
 * UI steps of the download preview's ads, chosen by mode. Mode 1 runs once Unity Ads is ready
 * (PreviewPostTask kind 2): when the last interstitial is at least 3 seconds old (cooldown) an
 * interstitial is loaded, picking the main ad unit four times in five, and AdLoadListener2 shows
 * it when loaded; as for the browser's pages (PagesInitTask kind 0). Not an AppLovin class: the
 * name is the one the app's code uses.
 */
public final class r8 implements Runnable {
    public final int mode;
    public final DownloadPreview preview;
    public final boolean cooldown;

    public r8(int mode, DownloadPreview preview, boolean cooldown) {
        this.mode = mode;
        this.preview = preview;
        this.cooldown = cooldown;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                this.preview.mainHandlerX.removeCallbacksAndMessages(null);
                if (!this.cooldown) {
                    return;
                }
                int adUnitIndex = 1;
                try {
                    adUnitIndex = new Random().nextInt(5);
                } catch (Exception ignored) {
                }
                try {
                    String adUnitId = adUnitIndex <= 3 ? "Interstitial_Android" : "InterLow";
                    UnityAds.load(adUnitId, new AdLoadListener2(this.preview, adUnitId));
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
