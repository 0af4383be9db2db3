/*
 * Unity Ads initialization callback for a DownloadPreview. On success it starts a PreviewPostTask
 * with action 2 on a new thread, holding the preview weakly, and sets unityInitialized to true. On
 * failure it sets the flag to false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.lang.ref.WeakReference;

public final class UnityInitListener2 implements IUnityAdsInitializationListener {
    public final DownloadPreview preview;
    public UnityInitListener2(DownloadPreview downloadPreview){
        this.preview = downloadPreview;
    }
    @Override
    public void onInitializationComplete() {
        final DownloadPreview d = this.preview;
        // A null preview throws NullPointerException here, before any thread starts.
        d.getClass();
        try {
            WeakReference<DownloadPreview> w = new WeakReference<>(d);
            final Runnable [] r = new Runnable[1];
            r[0] = new PreviewPostTask(d, w, 2);
            new Thread(r[0]).start();
        }catch (Exception ignored){}
        // The flag is set only after the thread has started, so the task may run while it is still
        // false.
        d.unityInitialized = true;
    }
    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
        preview.unityInitialized = false;
    }
}
