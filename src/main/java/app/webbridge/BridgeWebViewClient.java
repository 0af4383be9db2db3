/*
 * Routes WebView callbacks to one of three targets, chosen by the mode number given at
 * construction: 0 is a ScriptWebBridge, 1 a DownloadPreview and 2 a Pv. Each callback reads mode
 * and target, casts target to the class that mode expects, and falls back to the WebViewClient
 * default for modes it does not handle. Mode 1 can block requests that are not for files. Mode 2
 * hides menu items for HTML files, turns link taps into openLink calls and closes the target on
 * errors. Mode 0 drops the native bridge when the renderer dies.
 */
package app.webbridge;

import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.nativebridge.NativeBridgeHolder;

import com.wellarix.ifbrowser.DownloadPreview;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.Pv;

public final class BridgeWebViewClient extends WebViewClient {
    /**
     * Modes 0, 1 and 2 have their own handling in some callbacks; any other value gets the
     * WebViewClient defaults everywhere.
     */
    public int mode;
    /**
     * Must be the class the mode expects (ScriptWebBridge for 0, DownloadPreview for 1, Pv for 2),
     * because each branch casts it without checking.
     */
    public final Object target;

    public BridgeWebViewClient(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                ((DownloadPreview) obj).pageFinished = true;
                super.onPageFinished(webView, str);
                return;
            case 2:
                // A null from progressBarRef means there is nothing to hide. Any exception is
                // ignored so the state copy below still runs.
                try {
                    ProgressBar progressBar = (ProgressBar) ((Pv) obj).progressBarRef.get();
                    if (progressBar != null) {
                        // 8 is View.GONE.
                        progressBar.setVisibility(8);
                    }
                } catch (Exception unused) {
                }
                // Copies the current zoom, pages-per-view and page into their saved fields once
                // loading has finished. Any exception silently skips the rest.
                try {
                    ((Pv) obj).savedZoomScale = ((Pv) obj).zoomScale;
                    ((Pv) obj).savedPagesPerView = ((Pv) obj).pagesPerView;
                    ((Pv) obj).previousPage = ((Pv) obj).currentPage;
                    // Any path ending in html or htm matches, for example page.html or page.htm. A
                    // null currentFilePath throws and is swallowed by the catch below.
                    if (((Pv) obj).currentFilePath.endsWith("html") || ((Pv) obj).currentFilePath.endsWith("htm")) {
                        ((Pv) obj).qualityItem.setVisible(false);
                        ((Pv) obj).viewModeItem.setVisible(false);
                        ((Pv) obj).goToNotePadItem.setVisible(false);
                        ((Pv) obj).musicLayout.setVisibility(8);
                        ((Pv) obj).saveAsItem.setVisible(false);
                        return;
                    }
                    return;
                } catch (Exception unused2) {
                    return;
                }
            default:
                super.onPageFinished(webView, str);
                return;
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String str, String str2) {
        int i2 = this.mode;
        Object obj = this.target;
        switch (i2) {
            case 1:
                super.onReceivedError(webView, i, str, str2);
                return;
            case 2:
                try {
                    ((Pv) obj).finish();
                } catch (Exception unused) {
                }
                return;
            default:
                super.onReceivedError(webView, i, str, str2);
                return;
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            // Returning true tells WebView that the crash was handled, so the app process is not
            // killed. The dead WebView is destroyed either way.
            case 0:
                Log.w("NativeBridge", "WebView renderer gone: " + renderProcessGoneDetail.toString() + "for WebView: " + webView);
                ScriptWebBridge scriptWebBridge = (ScriptWebBridge) obj;
                // Only a crash of the bridge's own WebView replaces its holder, with one wrapping
                // null.
                if (scriptWebBridge.getWebView() == webView) {
                    Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                    scriptWebBridge.holder = new NativeBridgeHolder(null);
                }
                webView.destroy();
                return true;
            default:
                return super.onRenderProcessGone(webView, renderProcessGoneDetail);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 0:
                return super.shouldInterceptRequest(webView, str);
            case 1:
                if (((DownloadPreview) obj).blockRequests && !str.contains("file://")) {
                    return MainActivity.blockedResponse;
                }
                return super.shouldInterceptRequest(webView, str);
            default:
                return super.shouldInterceptRequest(webView, str);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            // Mode 2 always returns true, so the WebView never navigates by itself. Only a
            // non-null view with pagesPerView other than 1 passes the URL on to openLink.
            case 2:
                if (webView != null) {
                    String webResourceRequest2 = webResourceRequest.getUrl().toString();
                    if (((Pv) obj).pagesPerView != 1) {
                        try {
                            ProgressBar progressBar = (ProgressBar) ((Pv) obj).progressBarRef.get();
                            if (progressBar != null) {
                                progressBar.setVisibility(0);
                            }
                        } catch (Exception unused) {
                        }
                        Pv.openLink((Pv) obj, webResourceRequest2.replace("https://page", "").replace("/", ""), false);
                    }
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    /**
     * Same as the two-argument constructor with mode 1.
     */
    public BridgeWebViewClient(DownloadPreview downloadPreview) {
        this.mode = 1;
        this.target = downloadPreview;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 2:
                // Failures of subresources are ignored. A null request or a main-frame failure
                // closes the target, and any exception from finish is swallowed.
                if (webResourceRequest != null && !webResourceRequest.isForMainFrame()) {
                    return;
                }
                try {
                    ((Pv) obj).finish();
                } catch (Exception unused) {
                }
                return;
            default:
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        int i = this.mode;
        Object obj = this.target;
        switch (i) {
            case 1:
                // If reading the URL throws, str stays null and the request is never blocked.
                String str = null;
                try {
                    str = webResourceRequest.getUrl().toString();
                } catch (Exception unused) {
                }
                if (str != null && ((DownloadPreview) obj).blockRequests && !str.startsWith("file://")) {
                    try {
                        // Builds a new response around MainActivity.blockedResponseStream. If
                        // construction throws, the request falls through to the default handling.
                        return new WebResourceResponse("text/html", "utf-8", MainActivity.blockedResponseStream);
                    } catch (Exception unused2) {
                    }
                }
                return super.shouldInterceptRequest(webView, webResourceRequest);
            default:
                return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }
}
