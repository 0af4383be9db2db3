/*
 * Receives the Unity Ads initialization result and passes it to the shared DownloadPr instance. On
 * success it starts the background load and then sets adLoadFailed to true; on failure it sets
 * adLoadFailed to false.
 */
package com.wellarix.ifbrowser;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class DownloadPrInitListener implements IUnityAdsInitializationListener {
    public final DownloadPr downloader;
    @Override
    public final void onInitializationComplete() {
        int initFlag = DownloadPr.DEFAULT_STATE;
        downloader.startBackgroundLoad();
        downloader.adLoadFailed = true;
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        downloader.adLoadFailed = false;
    }
    public DownloadPrInitListener(DownloadPr downloadPr) {
        downloader = downloadPr;
    }
}
