/*
 * Checks a download's media address and loads it in a web view. Mode 0 sends an HTTP HEAD request
 * to the preview's mediaUrl. It then hands the response code and web view back to the UI thread,
 * or reports an I/O failure there. Every other mode simply loads mediaUrl into the web view.
 */
package com.wellarix.ifbrowser;

import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PreviewLoadRunnable implements Runnable {
    public final int mode;
    public final DownloadPreview preview;
    public final DownloadPreview.ExWebView webView;

    public PreviewLoadRunnable(int i, DownloadPreview.ExWebView exWebView, DownloadPreview downloadPreview) {
        this.mode = i;
        this.preview = downloadPreview;
        this.webView = exWebView;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        DownloadPreview downloadPreview = this.preview;
        WebView webView = this.webView;
        switch (mode) {
            case 0:
                int responseCode;
                int i = DownloadPreview.DEFAULT_FLAGS;
                downloadPreview.getClass();
                // Check the media URL with a HEAD request before loading it
                try {
                    // HEAD fetches only the status line and headers. This call blocks on the
                    // network, so mode 0 has to run off the main thread, since Android rejects
                    // network calls there. Results return through runOnUiThread.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(downloadPreview.mediaUrl).openConnection();
                    httpURLConnection.setRequestMethod("HEAD");
                    httpURLConnection.connect();
                    responseCode = httpURLConnection.getResponseCode();
                    downloadPreview.runOnUiThread(new ActionRunnable4(downloadPreview, responseCode, webView, 0));
                } catch (IOException unused) {
                    downloadPreview.runOnUiThread(new PreviewTask(downloadPreview, 6));
                }
                return;
            case 1:
                webView.loadUrl(downloadPreview.mediaUrl);
                return;
            default:
                // Same as mode 1. WebView calls belong on the UI thread, so these modes must be
                // run there.
                webView.loadUrl(downloadPreview.mediaUrl);
                return;
        }
    }
}
