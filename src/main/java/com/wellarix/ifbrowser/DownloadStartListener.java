/*
 * Receives download requests from a web view. Once checkStoragePermission(0) passes, it hands
 * every request detail to a LinkProbeTask run on a new thread; when the check fails, nothing
 * happens.
 */
package com.wellarix.ifbrowser;

import android.webkit.DownloadListener;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class DownloadStartListener implements DownloadListener {

    public final WebView webView;
    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity, ConfiguredWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebView wview0 = this.webView;
        if (activity.checkStoragePermission(0)) {
            WeakReference actfr = new WeakReference<MainActivity>(activity);
            Runnable[] ldr0 = {null};
            // The task gets the activity both directly and through a weak reference, along with
            // the stored web view and mode 0.
            ldr0[0] = new LinkProbeTask(activity, actfr, url, userAgent, wview0, contentDisposition, mimeType, contentLength, 0);
            Thread di0 = new Thread(ldr0[0]);
            di0.start();
        }
    }

}
