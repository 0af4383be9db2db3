/*
 * Runs on a handler and decides, for one page slot, whether to retry through Pages.startDownload
 * or to stop loading. Retries are counted in the shared Pages.retryCount. A reload can retry only
 * when popups are blocked and the address bar differs from the URL; otherwise it stops and hands
 * the URL to prepareDownload. A non-reload retries while the counter is below 5. Both give-up
 * paths reset the counter to -1.
 */
package com.wellarix.ifbrowser;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class PageLoadTask6 implements Runnable {
    public final String url;
    public final String userAgent;
    public final String referrer;
    public final CCWebView webView;
    public final RelativeLayout overlay;
    public final ImageView icon;
    public final EditText urlInput;
    public final ImageButton refreshButton;
    public final boolean isReload;
    public final AppCompatSeekBar progressBar;
    public final int position;
    public final long timestamp;
    public final WebPagerAdapter adapter;

    public PageLoadTask6(WebPagerAdapter mainActivity, boolean z, EditText editText, String str, CCWebView cCWebView, RelativeLayout relativeLayout, ImageButton imageButton, ImageView imageView, int i, AppCompatSeekBar appCompatSeekBar, String str2, String str3, long j) {
        this.adapter = mainActivity;
        this.isReload = z;
        this.urlInput = editText;
        this.url = str;
        this.webView = cCWebView;
        this.overlay = relativeLayout;
        this.refreshButton = imageButton;
        this.icon = imageView;
        this.position = i;
        this.progressBar = appCompatSeekBar;
        this.userAgent = str2;
        this.referrer = str3;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        EditText editText = this.urlInput;
        String str = this.url;
        CCWebView cCWebView = this.webView;
        RelativeLayout relativeLayout = this.overlay;
        ImageButton imageButton = this.refreshButton;
        ImageView imageView = this.icon;
        int i = this.position;
        String str2 = this.userAgent;
        String str3 = this.referrer;
        long j = this.timestamp;
        Pages pages = this.adapter.pages;
        // All pending callbacks and messages on reloadHandler are removed first, whatever this run
        // goes on to decide.
        pages.reloadHandler.removeCallbacksAndMessages(null);
        ProgressBar progressBar = this.progressBar;
        try {
            if (this.isReload) {
                // A reload retry needs popup blocking on and address-bar text that differs from
                // the URL. Otherwise loading stops at once.
                if (pages.blockPopups && !editText.getText().toString().equals(str)) {
                    int count = this.adapter.pages.retryCount;
                    // Only counts below 1 retry. Starting from -1, left by the last give-up, two
                    // retries happen (at -1 and 0) before the third call stops.
                    if (count < 1) {
                        this.adapter.pages.retryCount = count + 1;
                        this.adapter.pages.startDownload(str, false, i, editText, cCWebView, relativeLayout, imageView);
                        // After starting a retry, referrer, responseCode and lastDownloadName on
                        // Pages are cleared.
                        pages.referrer = "";
                        pages.responseCode = "";
                        pages.lastDownloadName = "";
                        return;
                    }
                }
                // loadStopped is set before stopLoading. The progress reset and refresh-button
                // reveal sit in their own try, so a failure there still lets prepareDownload run.
                pages.loadStopped = true;
                cCWebView.stopLoading();
                try {
                    progressBar.setProgress(0);
                    imageButton.setVisibility(0);
                } catch (Exception unused) {
                }
                // Both referrer and responseCode are set to the URL itself before prepareDownload
                // receives the user agent, the referrer string and the timestamp.
                this.adapter.pages.referrer = str;
                this.adapter.pages.responseCode = str;
                this.adapter.pages.prepareDownload(i, cCWebView, str, str2, str3, j);
                pages.retryCount = -1;
            } else {
                int count = this.adapter.pages.retryCount;
                // Starting from -1, six calls retry (at counts -1 through 4) and the seventh gives
                // up.
                if (count < 5) {
                    this.adapter.pages.retryCount = count + 1;
                    this.adapter.pages.startDownload(str, false, i, editText, cCWebView, relativeLayout, imageView);
                    pages.referrer = "";
                    pages.responseCode = "";
                    pages.lastDownloadName = "";
                } else {
                    // This give-up stops loading without calling prepareDownload, and it clears
                    // the same three Pages strings as a retry does.
                    this.adapter.pages.loadStopped = true;
                    cCWebView.stopLoading();
                    try {
                        progressBar.setProgress(0);
                        imageButton.setVisibility(0);
                    } catch (Exception unused2) {
                    }
                    pages.retryCount = -1;
                    pages.referrer = "";
                    pages.responseCode = "";
                    pages.lastDownloadName = "";
                }
            }
        } catch (Exception unused3) {
        }
    }
}
