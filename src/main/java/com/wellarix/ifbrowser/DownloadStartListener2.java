/*
 * Receives download requests from one tab's WebView and acts only when the storage permission
 * check passes and that tab is the current one. It then probes the link on a new thread with
 * LinkProbeTask in mode 1, which treats the host as an ActivityHolder2 and posts its result to the
 * activity's mainHandler.
 */
package com.wellarix.ifbrowser;

import android.webkit.DownloadListener;

import java.lang.ref.WeakReference;

public final class DownloadStartListener2 implements DownloadListener {

    public final ActivityHolder2 host;
    public final int tabId;
    public final CCWebView webView;

    public DownloadStartListener2(ActivityHolder2 menuPagerAdapter, int tabId, CCWebView webView) {
        host = menuPagerAdapter;
        this.tabId = tabId;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        MainActivity activity = host.activity;
        // only the tab currently shown may start a download
        if (activity.checkStoragePermission(0) && tabId == activity.currentTab) {
            Runnable[] runnable = {new LinkProbeTask(host, new WeakReference(activity), url, userAgent, webView, contentDisposition, mimeType, contentLength, 1)};
            new Thread(runnable[0]).start();
        }
    }
}
