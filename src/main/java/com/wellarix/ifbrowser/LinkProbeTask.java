/*
 * Probes a link on a worker thread before a download goes on. It picks an HTTP or HTTPS connection
 * from the link's prefix, sends a HEAD request with the given user agent and any cookie it can
 * find, and reads the status code. The outcome goes out as a PageFinishTask posted on the
 * activity's mainHandler, together with the WebView, the URL and the download details passed in,
 * and PageFinishTask's mode matches this task's mode. The two branches differ only in the owner's
 * type and in how they reach the activity.
 */
package com.wellarix.ifbrowser;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends a HEAD request to a download link and reports to the UI thread whether it answered with 200.
 * Mode 0 runs for a {@link MainActivity}, any other mode for a {@link ActivityHolder2}.
 */
public final class LinkProbeTask implements Runnable {
    /**
     * Selects the branch in run(): 0 casts owner to MainActivity, any other value casts it to
     * ActivityHolder2, so a mismatched owner fails with ClassCastException.
     */
    public final int mode;

    /**
     * contentDisposition, mimeType, contentLength and webView play no part in the probe; they are
     * only passed on to PageFinishTask.
     */
    public final String contentDisposition;
    public final String mimeType;
    public final Object owner;
    public final String url;
    public final String userAgent;
    public final long contentLength;
    public final WebView webView;
    public final WeakReference activityRef;

    public LinkProbeTask(Object owner, WeakReference activityReference, String url, String userAgent, WebView webView, String contentDisposition, String mimeType, long contentLength, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activityRef = activityReference;
        this.url = url;
        this.userAgent = userAgent;
        this.webView = webView;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
    }

    @Override
    public final void run() {
        // Starts true and only turns false on a non-200 status; an exception during the probe
        // posts a failed result.
        boolean ok = true;
        switch (this.mode) {
            case 0: {
                MainActivity owner = (MainActivity) this.owner;
                WebView webView = this.webView;
                String contentDisposition = this.contentDisposition;
                String mimeType = this.mimeType;
                long contentLength = this.contentLength;
                // If the activity has been collected, the task ends without posting anything, so
                // no result of any kind is delivered.
                if (((Activity) activityRef.get()) != null) {
                    try {
                        // An unparsable URL throws here, and the catch below posts it as a failed
                        // result.
                        URL urlObj = new URL(this.url);
                        // The prefix test is case-sensitive, so a link starting with "HTTPS" takes
                        // the other branch, which still works because HttpsURLConnection extends
                        // HttpURLConnection.
                        if (this.url.startsWith("https")) {
                            HttpsURLConnection https = (HttpsURLConnection) urlObj.openConnection();
                            // HEAD asks for headers only, so the probe does not download the body.
                            https.setRequestMethod("HEAD");
                            https.setRequestProperty("User-Agent", this.userAgent);
                            // Cookie lookup failures are swallowed, and the probe then goes out
                            // without a Cookie header.
                            try {
                                CookieManager cookieManager = CookieManager.getInstance();
                                if (cookieManager != null) {
                                    String cookie = cookieManager.getCookie(this.url);
                                    // An empty cookie string counts as none, which triggers the
                                    // fallback lookup on the owner's cookieFallbackUrl() when it shares the link's origin.
                                    if (cookie != null && !cookie.isEmpty()) {
                                        https.setRequestProperty("Cookie", cookie);
                                    } else if (sameOrigin(owner.getCurrentUrl())) {
                                        String fallbackCookie = cookieManager.getCookie(owner.getCurrentUrl());
                                        if (fallbackCookie != null && !fallbackCookie.isEmpty()) {
                                            https.setRequestProperty("Cookie", fallbackCookie);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // getResponseCode sends the request and may throw into the outer
                            // catch; any status other than exactly 200, such as 204, 206 or a
                            // redirect the connection does not follow, counts as failure.
                            if (https.getResponseCode() != 200) {
                                ok = false;
                            }
                        } else {
                            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                            conn.setRequestMethod("HEAD");
                            conn.setRequestProperty("User-Agent", this.userAgent);
                            try {
                                CookieManager cookieManager = CookieManager.getInstance();
                                if (cookieManager != null) {
                                    String cookie = cookieManager.getCookie(this.url);
                                    if (cookie != null && !cookie.isEmpty()) {
                                        conn.setRequestProperty("Cookie", cookie);
                                    } else if (sameOrigin(owner.getCurrentUrl())) {
                                        String fallbackCookie = cookieManager.getCookie(owner.getCurrentUrl());
                                        if (fallbackCookie != null && !fallbackCookie.isEmpty()) {
                                            conn.setRequestProperty("Cookie", fallbackCookie);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (conn.getResponseCode() != 200) {
                                ok = false;
                            }
                        }
                        // Mode 0 tells PageFinishTask that its owner is a MainActivity.
                        owner.mainHandler.post(new PageFinishTask(owner, ok, webView, this.url, contentDisposition, mimeType, contentLength, 0));
                    } catch (Exception e) {
                        // Any exception, from parsing, connecting or reading the status, posts the
                        // same task with false.
                        owner.mainHandler.post(new PageFinishTask(owner, false, webView, this.url, contentDisposition, mimeType, contentLength, 0));
                    }
                }
                return;
            }
            default: {
                // Mirrors case 0, but the activity used for cookies and posting is the adapter's
                // activity field, and the weak reference is only checked for null.
                ActivityHolder2 pagerAdapter = (ActivityHolder2) this.owner;
                WebView webView = this.webView;
                String contentDisposition = this.contentDisposition;
                String mimeType = this.mimeType;
                long contentLength = this.contentLength;
                if (((Activity) activityRef.get()) != null) {
                    try {
                        URL urlObj = new URL(this.url);
                        boolean secure = this.url.startsWith("https");
                        MainActivity activity = pagerAdapter.activity;
                        if (secure) {
                            HttpsURLConnection https = (HttpsURLConnection) urlObj.openConnection();
                            https.setRequestMethod("HEAD");
                            https.setRequestProperty("User-Agent", this.userAgent);
                            try {
                                CookieManager cookieManager = CookieManager.getInstance();
                                if (cookieManager != null) {
                                    String cookie = cookieManager.getCookie(this.url);
                                    if (cookie != null && !cookie.isEmpty()) {
                                        https.setRequestProperty("Cookie", cookie);
                                    } else if (sameOrigin(activity.getCurrentUrl())) {
                                        String fallbackCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                        if (fallbackCookie != null && !fallbackCookie.isEmpty()) {
                                            https.setRequestProperty("Cookie", fallbackCookie);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (https.getResponseCode() != 200) {
                                ok = false;
                            }
                        } else {
                            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                            conn.setRequestMethod("HEAD");
                            conn.setRequestProperty("User-Agent", this.userAgent);
                            try {
                                CookieManager cookieManager = CookieManager.getInstance();
                                if (cookieManager != null) {
                                    String cookie = cookieManager.getCookie(this.url);
                                    if (cookie != null && !cookie.isEmpty()) {
                                        conn.setRequestProperty("Cookie", cookie);
                                    } else if (sameOrigin(activity.getCurrentUrl())) {
                                        String fallbackCookie = cookieManager.getCookie(activity.getCurrentUrl());
                                        if (fallbackCookie != null && !fallbackCookie.isEmpty()) {
                                            conn.setRequestProperty("Cookie", fallbackCookie);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                            if (conn.getResponseCode() != 200) {
                                ok = false;
                            }
                        }
                        // The adapter as owner, together with mode 1, selects PageFinishTask's
                        // ActivityHolder2 branch.
                        activity.mainHandler.post(new PageFinishTask(pagerAdapter, ok, webView, this.url, contentDisposition, mimeType, contentLength, 1));
                    } catch (Exception e) {
                        // pagerAdapter.activity is read again because the local activity variable
                        // is out of scope in the catch.
                        pagerAdapter.activity.mainHandler.post(new PageFinishTask(pagerAdapter, false, webView, this.url, contentDisposition, mimeType, contentLength, 1));
                    }
                }
                return;
            }
        }
    }

    /**
     * Compares only scheme and host, ignoring case, path and port: a link and a page on the same
     * https host with different paths or ports match, while http against https does not. A null or
     * unparsable page URL throws inside and yields false.
     */
    private boolean sameOrigin(String pageUrl) {
        try {
            URL link = new URL(this.url);
            URL page = new URL(pageUrl);
            return link.getProtocol().equalsIgnoreCase(page.getProtocol()) && link.getHost().equalsIgnoreCase(page.getHost());
        } catch (Exception e) {
            return false;
        }
    }
}
