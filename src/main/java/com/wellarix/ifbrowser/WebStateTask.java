/*
 * Loads a URL into the given WebView for MainActivity, first removing whatever runnable tasks[0]
 * holds from webHandler. Unless the activity's customLoad flag is set, the load adds a
 * site-specific Referer header and a Cookie header from MainActivity.getCookies, then records the
 * URL in history. With customLoad set, it goes through loadInWebView instead. Code 0 relies on the
 * activity's urlFilterMatched flag and shows the toolbar again afterwards. Other codes test the
 * URL with matchesUrlFilter and leave the toolbar alone.
 */
package com.wellarix.ifbrowser;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Loads a URL into a WebView for MainActivity, adding referer and cookie headers;
 * action 0 also shows the toolbar again.
 */
public final class WebStateTask implements Runnable {

    public final MainActivity activity;
    public final Runnable[] tasks;
    public final String url;
    public final WebView webView;
    public final int action;

    public WebStateTask(MainActivity activity, Runnable[] tasks, String url, WebView webView, int action) {
        this.activity = activity;
        this.tasks = tasks;
        this.url = url;
        this.webView = webView;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // removeCallbacks drops tasks[0] only if it is still queued on webHandler, and
                // does nothing otherwise.
                this.activity.webHandler.removeCallbacks(this.tasks[0]);

                // An address TaskRunnable 10 matched to a block list is not loaded: the address
                // field says so, as PopupNoticeRunnable 1 refuses an app link.
                if (this.activity.urlFilterMatched) {
                    try {
                        if (this.activity.urlTextRef != null) {
                            TextView urlText = this.activity.urlTextRef.get();
                            if (urlText != null) {
                                // The address field reads the rbl string followed by the URL in
                                // brackets, and no load takes place.
                                urlText.setText(this.activity.getString(R.string.rbl) + " [" + this.url + "]");
                                this.activity.styleLabel(urlText);
                            }
                        }
                    } catch (Exception unused) {
                    }
                    return;
                }

                if (!this.activity.customLoad) {
                    try {
                        HashMap headers = new HashMap();
                        String urlStr = this.url;

                        // The Referer is added on a plain substring match, so any URL containing
                        // that host text gets it.
                        if (urlStr.contains("tiktok.com")) {
                            headers.put("Referer", "https://www.tiktok.com/");
                        }

                        String cookieStr = MainActivity.getCookies(urlStr);
                        // A Cookie header is sent only when getCookies returns a non-empty string.
                        if (!cookieStr.isEmpty()) {
                            headers.put("Cookie", cookieStr);
                        }

                        // A load failure is swallowed, and history is still written below.
                        this.webView.loadUrl(urlStr, headers);
                    } catch (Exception unused) {
                    }
                    try {
                        if (!this.url.isEmpty()) {
                            this.activity.addHistory(this.url);
                        }
                    } catch (Exception unused) {
                        // customLoad is reset only when addHistory throws.
                        this.activity.customLoad = false;
                    }
                } else {
                    try {
                        this.activity.loadInWebView(this.webView, this.url);
                    } catch (Exception unused) {
                    }
                }

                if (this.activity.toolbarRef != null) {
                    RelativeLayout relativeLayout = (RelativeLayout) this.activity.toolbarRef.get();
                    // The toolbar is shown only if it was GONE; an INVISIBLE toolbar is left as
                    // is, and the hiding and shown flags change only in the GONE case.
                    if (relativeLayout != null && relativeLayout.getVisibility() == View.GONE) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        this.activity.toolbarHiding = false;
                        this.activity.toolbarShown = true;
                    }
                }
                return;

            default:
                this.activity.webHandler.removeCallbacks(this.tasks[0]);

                try {
                    // A matched URL ends the run silently; if the filter check itself throws, the
                    // URL is loaded anyway.
                    if (this.activity.matchesUrlFilter(this.url)) {
                        return;
                    }
                } catch (Exception unused) {
                }

                // Same load route as case 0, without the toolbar step.
                if (!this.activity.customLoad) {
                    try {
                        HashMap headers = new HashMap();
                        String urlStr = this.url;

                        if (urlStr.contains("tiktok.com")) {
                            headers.put("Referer", "https://www.tiktok.com/");
                        }

                        String cookieStr = MainActivity.getCookies(urlStr);
                        if (!cookieStr.isEmpty()) {
                            headers.put("Cookie", cookieStr);
                        }

                        this.webView.loadUrl(urlStr, headers);
                    } catch (Exception unused) {
                    }
                    try {
                        if (!this.url.isEmpty()) {
                            this.activity.addHistory(this.url);
                        }
                    } catch (Exception unused) {
                        this.activity.customLoad = false;
                    }
                } else {
                    try {
                        this.activity.loadInWebView(this.webView, this.url);
                    } catch (Exception unused) {
                    }
                }
                return;
        }
    }
}
