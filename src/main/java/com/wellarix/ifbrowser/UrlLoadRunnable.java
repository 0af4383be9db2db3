/*
 * Deferred step in opening a URL in a browser tab, with the mode set by the constructor used. Mode
 * 0, built from Pages with a weak activity reference, checks the activity is still alive and posts
 * a DelayedPageLoad after 360 ms. Mode 1, built from WebPagerAdapter, cancels the pending
 * callbacks[0], hides the loading view and rewrites the URL according to the tab's desktopFlags
 * entry. It then shows the URL in the field, starts the load through setAllowedUrl and
 * startDownload, and records history.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class UrlLoadRunnable implements Runnable {
    public final int position;
    public final int mode;

    public final String url;
    /**
     * Shared runnable array; in mode 1, callbacks[0] is removed from the main handler before
     * loading, and the array is handed to ClearCallbackRunnable.
     */
    public final Runnable[] callbacks;
    /**
     * Weak activity reference in mode 0, the loading view in mode 1.
     */
    public final Object target;
    public final Object owner;

    public final ImageView icon;
    public final WebView webView;
    public final EditText urlField;
    public final RelativeLayout layout;

    public UrlLoadRunnable(Pages owner, WeakReference target, Runnable[] callbacks, String url, int position, EditText urlField, CCWebView webView, RelativeLayout layout, ImageView icon) {
        this.mode = 0;
        this.owner = owner;
        this.target = target;
        this.callbacks = callbacks;
        this.url = url;
        this.position = position;
        this.urlField = urlField;
        this.webView = webView;
        this.layout = layout;
        this.icon = icon;
    }

    public UrlLoadRunnable(WebPagerAdapter owner, Runnable[] callbacks, LinearLayout target, String url, int position, EditText urlField, CCWebView webView, RelativeLayout layout, ImageView icon) {
        this.mode = 1;
        this.owner = owner;
        this.callbacks = callbacks;
        this.target = target;
        this.url = url;
        this.position = position;
        this.urlField = urlField;
        this.webView = webView;
        this.layout = layout;
        this.icon = icon;
    }

    @Override
    public void run() {
        Object target = this.target;
        Object owner = this.owner;
        Runnable[] callbacks = this.callbacks;
        String startUrl = this.url;
        int tabPosition = this.position;
        EditText field = this.urlField;
        WebView view = this.webView;
        RelativeLayout container = this.layout;
        ImageView favicon = this.icon;
        if (this.mode != 0) {
            WebPagerAdapter adapter = (WebPagerAdapter) owner;
            LinearLayout loadingView = (LinearLayout) target;
            CCWebView ccWebView = (CCWebView) view;
            Pages pages = adapter.pages;
            // Removing callbacks[0] first stops that pending runnable from running after the load
            // has started.
            pages.mainHandler.removeCallbacks(callbacks[0]);
            if (loadingView != null) {
                try {
                    loadingView.setVisibility(View.GONE);
                } catch (Exception ignored) {

                }
            }

            pages.loadStarted = true;
            boolean mobileMode = false;
            try {
                // The flag stays false if the tab has no entry or the entry is null, since the
                // lookup or unboxing then throws.
                mobileMode = (Boolean) pages.desktopFlags.get(tabPosition);
            } catch (Exception ignored) {
            }

            String loadUrl = startUrl;
            try {
                if (mobileMode) {
                    if (loadUrl.startsWith("https://m.")) {
                        loadUrl = loadUrl.replace("https://www.", "https://m.");
                        field.setText(loadUrl);
                        field.setCursorVisible(false);
                    }
                } else if (loadUrl.startsWith("http")) {
                    if (loadUrl.contains("https://www.youtube")) {
                        loadUrl = loadUrl.replace("https://www.youtube", "https://m.youtube");
                    }

                    if (loadUrl.contains("?app=desktop")) {
                        loadUrl = loadUrl.replace("?app=desktop", "");
                    }

                    field.setText(loadUrl);
                    field.setCursorVisible(false);
                }
            } catch (Exception ignored) {
            }

            // The rewritten URL is allowed and loaded, while the history entry below records the
            // original startUrl.
            pages.setAllowedUrl(loadUrl);
            pages.startDownload(loadUrl, false, tabPosition, field, ccWebView, container, favicon);
            // While pages.isLoadingFile is set after startDownload, neither the history entry nor
            // the callback cleanup is posted.
            if (!pages.isLoadingFile) {
                Pages.addToHistory(pages, startUrl);
                pages.mainHandler.post(new ClearCallbackRunnable(adapter, callbacks, 0));
            }
        } else {
            Pages pages = (Pages) owner;
            Reference reference = (WeakReference) target;

            // If the activity has been collected, nothing is posted and the load is dropped.
            if (((Activity) reference.get()) != null) {
                pages.mainHandler.postDelayed(new DelayedPageLoad(pages, callbacks, startUrl, tabPosition, field, view, container, favicon), 360L);
            }
        }

    }
}
