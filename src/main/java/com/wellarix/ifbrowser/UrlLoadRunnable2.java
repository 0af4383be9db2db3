/*
 * Decides, when run, whether a tab loads the given URL again or stops, using Pages.redirectCount
 * as a shared reload counter. With loadFlag set, it reloads at most once and, when it stops, hands
 * the URL to prepareDownload. Without loadFlag, it reloads up to five times and then only stops.
 * Each reload clears the stored referrer, response code and download name, and stopping resets the
 * counter to -1.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class UrlLoadRunnable2 implements Runnable {
    public final Pages pages;
    /**
     * True allows one reload and then prepares a download; false allows several reloads and then
     * stops.
     */
    public final boolean loadFlag;
    public final EditText urlField;
    public final String url, title, extra;
    public final WebView webView;
    public final AppCompatSeekBar progressBar;
    public final ImageButton indicator;
    public final int tabIndex;
    public final long timestamp;

    public UrlLoadRunnable2(Pages pages, boolean loadFlag, EditText urlField, String url, WebView webView, AppCompatSeekBar progressBar, ImageButton indicator, int tabIndex, String title, String extra, long timestamp) {
        this.pages = pages;
        this.loadFlag = loadFlag;
        this.urlField = urlField;
        this.url = url;
        this.webView = webView;
        this.progressBar = progressBar;
        this.indicator = indicator;
        this.tabIndex = tabIndex;
        this.title = title;
        this.extra = extra;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // A null token removes every pending callback and message on reloadHandler, so only this
        // run acts on the tab.
        pages.reloadHandler.removeCallbacksAndMessages(null);
        try {
            if (loadFlag) {
                // Reload at most once while the field text differs from the URL
                Pages pages = this.pages;
                int n = pages.redirectCount;
                // A reload needs blockPopups, field text that differs from the URL, and a counter
                // below 1. For example, counter 0 reloads and becomes 1, so the next run takes the
                // stop branch.
                if (pages.blockPopups && !this.urlField.getText().toString().equals(this.url) && n < 1) {
                    final int n2 = n + 1;
                    pages.redirectCount = n2;
                    this.urlField.setText(this.url);
                    this.webView.loadUrl(this.url);
                    pages.referrer = "";
                    pages.responseCode = "";
                    pages.lastDownloadName = "";
                } else {
                    pages.loadStopped = true;
                    this.webView.stopLoading();
                    // Failures while updating the progress bar or indicator are ignored, so the
                    // stop still completes.
                    try {
                        this.progressBar.setProgress(0);
                        this.indicator.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }

                    // Both referrer and responseCode hold the URL when prepareDownload is called.
                    pages.referrer = this.url;
                    pages.responseCode = this.url;
                    pages.prepareDownload(this.tabIndex, this.webView, this.url, this.title, this.extra, this.timestamp);
                    // Resetting to -1 restarts the count; since -1 is below 1, a later run may
                    // reload once more.
                    this.pages.redirectCount = -1;
                }
            } else {
                Pages pages = this.pages;
                int n = pages.redirectCount;
                // Counts -1 through 4 all reload, so after a reset six runs reload before the run
                // that finds 5 stops loading.
                if (n < 5) {
                    final int n2 = n + 1;
                    pages.redirectCount = n2;
                    this.urlField.setText(this.url);
                    this.webView.loadUrl(this.url);
                    pages.referrer = "";
                    pages.responseCode = "";
                    pages.lastDownloadName = "";
                } else {
                    pages.loadStopped = true;
                    this.webView.stopLoading();
                    try {
                        this.progressBar.setProgress(0);
                        this.indicator.setVisibility(View.VISIBLE);
                    } catch (Exception ignored) {
                    }

                    this.pages.redirectCount = -1;
                    pages.referrer = "";
                    pages.responseCode = "";
                    pages.lastDownloadName = "";
                }
            }
        } catch (Exception ignored) {
        }
    }
}
