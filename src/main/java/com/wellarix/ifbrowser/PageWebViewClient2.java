package com.wellarix.ifbrowser;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * 标签页 WebView 的 WebViewClient
 * 继承 WebViewClient 拦截请求、监控加载状态、处理 SSL 错误等
 */

public final class PageWebViewClient2 extends WebViewClient {
    /**
     * Each tab gets its own client; tabIndex ties callbacks to that tab.
     */
    public final ActivityHolder2 holder;
    public final int tabIndex;
    public PageWebViewClient2(ActivityHolder2 activityHolder, int index) {
        super();
        holder = activityHolder;
        tabIndex = index;
    }

    @Override
    public final void onLoadResource(WebView webView, String resourceUrl) {
        MainActivity activity = holder.activity;
        // Callbacks from background tabs are ignored so they cannot change the visible tab's
        // state.
        if (tabIndex == activity.currentTab && webView != null) {
            MainActivity.onResourceLoaded(webView, activity, resourceUrl);
        }
    }

    @Override
    public final void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        MainActivity activity = holder.activity;
        if (tabIndex == activity.currentTab && webView != null) {
            try {
                // Resetting progress to 0 hides the bar once content is visible, before the load
                // has fully finished.
                ProgressBar progressBar = activity.progressBarRef.get();
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                try {
                    if (activity.pageLayoutRef != null) {
                        RelativeLayout rl = activity.pageLayoutRef.get();
                        if (rl != null) {
                            rl.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignore) {}
                activity.onPageVisible();
            } catch (Exception ignore) {}
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        MainActivity activity = holder.activity;
        // A null URL skips all state updates, but the super call still runs.
        if (tabIndex == activity.currentTab && webView != null && url != null) {
            try {
                // A blank page is not kept in back history.
                if (url.contains("about:blank")) {
                    webView.clearHistory();
                }
            } catch (Exception ignore) {}
            try {
                String normalizedUrl = MainActivity.normalizeUrl(url);
                try {
                    activity.pageTitle = webView.getTitle();
                    activity.tabTitles.set(tabIndex, activity.pageTitle);
                } catch (Exception ignore) {}
                // Passes when checking is disabled, nothing is expected, or the normalized URL
                // equals the expected one; about:blank never matches.
                activity.urlMatched = (activity.ignoreUrlCheck || activity.skipUrlCheck || activity.expectedUrl.isEmpty() ||
                        (TextUtils.equals(normalizedUrl, activity.expectedUrl) && !url.contains("about:blank")));

                if (activity.firstLoad) {
                    activity.firstLoad = false;
                }
                ProgressBar progressBar = activity.progressBarRef.get();
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
                try {
                    if (activity.pageLayoutRef != null) {
                        RelativeLayout rl = activity.pageLayoutRef.get();
                        if (rl != null) {
                            rl.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ignore) {}
                // Cleared last, after the title and visibility updates, so observers see a
                // finished page.
                activity.isLoading = false;
            } catch (Exception ignore) {}
        }
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The connection is always refused; no certificate error can be bypassed from here.
        sslErrorHandler.cancel();
        try {
            String error01;
            // Maps the platform error code to a Chromium-style error name; unknown codes fall back
            // to ERR_CERT_INVALID.
            switch (sslError.getPrimaryError()) {
                case SslError.SSL_DATE_INVALID:
                    error01 = "ERR_CERT_DATE_INVALID";
                    break;
                case SslError.SSL_EXPIRED:
                    error01 = "ERR_CERT_EXPIRED";
                    break;
                case SslError.SSL_IDMISMATCH:
                    error01 = "ERR_CERT_COMMON_NAME_INVALID";
                    break;
                case SslError.SSL_INVALID:
                    error01 = "ERR_CERT_INVALID";
                    break;
                case SslError.SSL_NOTYETVALID:
                    error01 = "ERR_CERT_NOT_YET_VALID";
                    break;
                case SslError.SSL_UNTRUSTED:
                    error01 = "ERR_CERT_AUTHORITY_INVALID";
                    break;
                default:
                    error01 = "ERR_CERT_INVALID";
                    break;
            }
            String error_page = "<html><body style='padding:20px;font-family:sans-serif;'><h3 style='color:red;'>"
                    + holder.activity.getString(R.string.ssl0) + "</h3><p><b>"
                    + holder.activity.getString(R.string.ssl2) + "</b> " + error01 + "</p></body></html>";
            // A null base URL gives the error page no origin of its own.
            webView.loadDataWithBaseURL(null, error_page, "text/html", "utf-8", null);
        } catch (Exception ignore) {}
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        if (webView != null) {
            try {
                MainActivity activity = holder.activity;
                int rendererMode = activity.renderRecoveryMode;
                int index = tabIndex;
                // Mode 0 rebuilds the view because a WebView whose renderer died cannot be reused;
                // the parent is captured before removal so the new view can be reinserted.
                if (rendererMode == 0) {
                    ViewGroup wel = (ViewGroup) webView.getParent();
                    if (wel != null) {
                        wel.removeView(webView);
                    }
                    webView.destroy();
                    ConfiguredWebView newWebView = new ConfiguredWebView(activity, webView.getContext());
                    MainActivity.attachWebView(activity, index, null, newWebView);
                    newWebView.loadUrl(activity.tabUrls.get(index));
                    if (wel != null) {
                        wel.addView(newWebView);
                    }
                } else if (rendererMode == 1) {
                    // Mode 1 reloads the tab's saved URL in the same view.
                    webView.loadUrl(activity.tabUrls.get(index));
                } else {
                    webView.loadUrl("about:blank");
                }
            } catch (Exception ignore) {}
        }
        return true;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        try {
            String url = webResourceRequest.getUrl().toString();
            if (MainActivity.isBlockedUrl(holder.activity, url)) {
                // Blocked requests get an empty HTML body instead of a network load.
                return new WebResourceResponse("text/html", "utf-8", MainActivity.emptyStream);
            }
            return super.shouldInterceptRequest(webView, webResourceRequest);
        } catch (Exception ignore) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        MainActivity activity = holder.activity;
        if (tabIndex == activity.currentTab && webView != null) {
            String newUrl = webResourceRequest.getUrl().toString();
            try {
                activity.onUrlChanged(newUrl);
                activity.lastRequestUrl = newUrl;
            } catch (Exception ignore) {}
            String oldUrl = webView.getOriginalUrl();
            // Returning true cancels the WebView's own navigation; other tabs always load
            // normally.
            return MainActivity.handleUrlLoading(webView, activity, oldUrl, newUrl);
        }
        return false;
    }
}
