/*
 * Runnable posted for a page in Pages, with two modes that both stop when the weakly referenced
 * activity is gone. Mode 0 posts a UiTask in mode 7 on loadHandler after 40 ms. Any other mode
 * splits the host string into an address and an extra payload. It then posts a BlobFetchTask on
 * uiHandler with both values and the WebView.
 */
package com.wellarix.ifbrowser;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class PageExtraLoader implements Runnable {
    public final int judge;
    public final Pages pages;
    public final WeakReference activityRef;
    public final String host;
    public final WebView webView;

    public PageExtraLoader(Pages pages, WeakReference activityRef, String host, WebView webView, int judge) {
        this.judge = judge;
        this.pages = pages;
        this.activityRef = activityRef;
        this.host = host;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.judge) {
            case 0: {
                Pages _this = this.pages;
                WebView webView = this.webView;
                String host = this.host;
                WeakReference activityRef = this.activityRef;
                if (activityRef.get() == null) {
                    return;
                }
                _this.loadHandler.postDelayed(new UiTask(_this, host, webView, 7), 40L);
                return;
            }
            default: {
                Pages _this2 = this.pages;
                String url = this.host;
                WebView webView = this.webView;
                WeakReference activityRef2 = this.activityRef;
                if (activityRef2.get() == null) {
                    return;
                }
                String url2 = "";
                try {
                    // A host like page#AAA...data-extra="a&amp;b yields address page and extra
                    // a&b. Without #AAA the address is unchanged and the extra stays empty.
                    if (url.contains("#AAA")) {
                        String substring = url.substring(0, url.indexOf("#AAA"));
                        String str = "";
                        try {
                            if (url.contains("data-extra=\"")) {
                                // Offset 12 is the length of data-extra=" so the extra starts
                                // after the quote and runs to the end of the string.
                                str = url.substring(url.indexOf("data-extra=\"") + 12);
                                try {
                                    // "&lt;" is removed rather than turned into "<", unlike the
                                    // other entities.
                                    str = str.replaceAll("amp;", "").replaceAll("&quot;", "\"").replaceAll("&gt;", ">").replaceAll("&lt;", "");
                                } catch (Exception ignored) {
                                }
                            }
                            url2 = str;
                        } catch (Exception e) {
                            url2 = str;
                        }
                        url = substring;
                    }
                } catch (Exception e) {
                }
                // Posted even when parsing failed, in which case it carries whatever address and
                // extra were reached before the failure.
                _this2.uiHandler.post(new BlobFetchTask(_this2, url2, webView, url));
            }
        }
    }
}
